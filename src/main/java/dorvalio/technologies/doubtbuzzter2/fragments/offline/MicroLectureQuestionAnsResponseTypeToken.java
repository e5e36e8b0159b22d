/*
 * Supplies Gson with the MicroLectureQuestionAnsResponseDto type used when
 * QuestionAnswerResponseListener parses each answer-check response.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;

import com.google.gson.reflect.TypeToken;

class MicroLectureQuestionAnsResponseTypeToken extends TypeToken<MicroLectureQuestionAnsResponseDto> {
    public MicroLectureQuestionAnsResponseTypeToken() {
    }
}
