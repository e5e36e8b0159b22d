/*
 * Gson TypeToken for a List of SubjectModel, with only the default constructor.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GlobalSearchSubjectListTypeToken extends TypeToken<List<SubjectModel>> {
}
