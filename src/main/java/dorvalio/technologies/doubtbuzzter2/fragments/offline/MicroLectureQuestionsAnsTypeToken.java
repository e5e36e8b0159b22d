/*
 * Captures the List of MicroLectureQuestionsAnsDto type so Gson parses QuestionsResponseListener's
 * JSON array into typed elements.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MicroLectureQuestionsAnsTypeToken extends TypeToken<List<MicroLectureQuestionsAnsDto>> {
    public MicroLectureQuestionsAnsTypeToken() {
    }
}
