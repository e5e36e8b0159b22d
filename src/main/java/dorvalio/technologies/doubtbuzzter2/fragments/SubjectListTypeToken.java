/*
 * Keeps List<SubjectModel> available at runtime so Gson deserializes a JSON array into that list.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubjectListTypeToken extends TypeToken<List<SubjectModel>> {
    public SubjectListTypeToken() {
    }
}
