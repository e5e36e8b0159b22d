/*
 * Subclassing TypeToken keeps the full generic type ApiResponseDto<ContinueLearningDataDto> at
 * runtime; LearnResponseListener passes its getType() to Gson for continue-learning responses.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.continue_learning.ContinueLearningDataDto;

import com.google.gson.reflect.TypeToken;

class ContinueLearningResponseTypeToken extends TypeToken<ApiResponseDto<ContinueLearningDataDto>> {
    public ContinueLearningResponseTypeToken() {}
}
