/*
 * Captures the generic type List of MicroLectureQuestionAnsResponseDto so Gson can build that list
 * at runtime.
 */
package dorvalio.technologies.doubtbuzzter2.converters;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MicroLectureQuestionAnsResponseTypeToken
        extends TypeToken<List<MicroLectureQuestionAnsResponseDto>> {
}
