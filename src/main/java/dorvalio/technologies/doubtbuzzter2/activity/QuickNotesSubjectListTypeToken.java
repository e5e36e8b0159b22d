/*
 * Captures List<SubjectModel> as a generic type so Gson can parse a JSON array into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class QuickNotesSubjectListTypeToken extends TypeToken<List<SubjectModel>> {
    public QuickNotesSubjectListTypeToken() {
    }
}
