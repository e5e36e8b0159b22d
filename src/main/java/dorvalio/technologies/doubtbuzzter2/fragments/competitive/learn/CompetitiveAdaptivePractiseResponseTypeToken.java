/*
 * Captures the full generic type ApiResponseDto<CompetitiveAdaptivePractiseDataDto>, so Gson can
 * deserialize the data field into that DTO instead of a generic map.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.adaptive.CompetitiveAdaptivePractiseDataDto;

import com.google.gson.reflect.TypeToken;

class CompetitiveAdaptivePractiseResponseTypeToken extends TypeToken<ApiResponseDto<CompetitiveAdaptivePractiseDataDto>> {
}
