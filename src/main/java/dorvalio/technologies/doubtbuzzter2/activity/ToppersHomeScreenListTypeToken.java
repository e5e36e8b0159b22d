/*
 * Gson type token keeping the generic List<ToppersHomeScreenModel> type, which erasure would
 * otherwise lose at runtime.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ToppersHomeScreenListTypeToken extends TypeToken<List<ToppersHomeScreenModel>> {
    public ToppersHomeScreenListTypeToken() {
    }
}
