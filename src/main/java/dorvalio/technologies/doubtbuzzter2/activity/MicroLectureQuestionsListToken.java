/*
 * Captures the generic List of MicroLectureQuestionsAnsDto, which erasure would otherwise lose, so
 * Gson can deserialize JSON arrays into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MicroLectureQuestionsListToken extends TypeToken<List<MicroLectureQuestionsAnsDto>> {
    public MicroLectureQuestionsListToken() {
    }
}
