/*
 * Subclassing TypeToken keeps the full generic type ApiResponseDto<OneShotLectureDataDto> at
 * runtime; LearnResponseListener passes its getType() to Gson for one-shot responses.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.lecture.OneShotLectureDataDto;

import com.google.gson.reflect.TypeToken;

class OneShotLectureResponseTypeToken extends TypeToken<ApiResponseDto<OneShotLectureDataDto>> {
    public OneShotLectureResponseTypeToken() {}
}
