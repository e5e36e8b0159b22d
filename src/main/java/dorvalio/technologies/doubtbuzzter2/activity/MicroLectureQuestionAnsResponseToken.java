/*
 * Captures the MicroLectureQuestionAnsResponseDto type so Gson can deserialize a JSON response
 * into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;

import com.google.gson.reflect.TypeToken;

class MicroLectureQuestionAnsResponseToken extends TypeToken<MicroLectureQuestionAnsResponseDto> {
    public MicroLectureQuestionAnsResponseToken() {
    }
}
