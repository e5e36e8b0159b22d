package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.test_series.CompetitiveTestSeriesDataDto;

import com.google.gson.reflect.TypeToken;

/**
 * A subclass keeps the full generic type through erasure, so Gson can build data as
 * CompetitiveTestSeriesDataDto.
 */
class CompetitiveLearnFragment$8 extends TypeToken<ApiResponseDto<CompetitiveTestSeriesDataDto>> {
    public CompetitiveLearnFragment$8() {}
}
