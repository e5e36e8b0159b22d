/*
 * Gson TypeToken capturing List<FeatureSectionModel>, so the feature-section array parses into
 * typed elements rather than generic maps.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.model.competitive.FeatureSectionModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FeatureSectionListTypeToken extends TypeToken<List<FeatureSectionModel>> {
    public FeatureSectionListTypeToken() {
    }
}
