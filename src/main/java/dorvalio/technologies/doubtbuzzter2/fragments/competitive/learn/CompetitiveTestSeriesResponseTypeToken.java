/*
 * Subclassing TypeToken keeps the full generic type ApiResponseDto<CompetitiveTestSeriesDataDto>
 * at runtime; LearnResponseListener passes its getType() to Gson for test-series responses.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.test_series.CompetitiveTestSeriesDataDto;

import com.google.gson.reflect.TypeToken;

class CompetitiveTestSeriesResponseTypeToken extends TypeToken<ApiResponseDto<CompetitiveTestSeriesDataDto>> {
    public CompetitiveTestSeriesResponseTypeToken() {}
}
