/*
 * Gson TypeToken capturing List<ToppersHomeScreenModel>, so the toppers array parses into typed
 * elements rather than generic maps.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ToppersHomeScreenListTypeToken extends TypeToken<List<ToppersHomeScreenModel>> {
    public ToppersHomeScreenListTypeToken() {
    }
}
