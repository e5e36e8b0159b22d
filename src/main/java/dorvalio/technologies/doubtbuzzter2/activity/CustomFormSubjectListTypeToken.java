/*
 * Captures List<SubjectModel> in a Gson TypeToken subclass so that a JSON array parses into
 * SubjectModel objects.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CustomFormSubjectListTypeToken extends TypeToken<List<SubjectModel>> {
    public CustomFormSubjectListTypeToken() {
    }
}
