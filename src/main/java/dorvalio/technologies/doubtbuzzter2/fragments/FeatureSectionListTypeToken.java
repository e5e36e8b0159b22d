/*
 * Subclassing keeps List<FeatureSectionModel> available at runtime, so Gson can deserialize a JSON
 * array into that element type.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.competitive.FeatureSectionModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FeatureSectionListTypeToken extends TypeToken<List<FeatureSectionModel>> {
    public FeatureSectionListTypeToken() {
    }
}
