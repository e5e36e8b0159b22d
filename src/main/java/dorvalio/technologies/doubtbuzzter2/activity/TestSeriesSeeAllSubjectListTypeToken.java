/*
 * Gson type token for List<SubjectModel>, preserving the generic element type past erasure for
 * Gson parsing.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TestSeriesSeeAllSubjectListTypeToken extends TypeToken<List<SubjectModel>> {
}
