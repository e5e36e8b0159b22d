/*
 * Captures List<SubjectGroupModel> so Gson can turn a JSON array into typed SubjectGroupModel
 * elements.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.SubjectGroupModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubjectGroupListTypeToken extends TypeToken<List<SubjectGroupModel>> {
    public SubjectGroupListTypeToken() {
    }
}
