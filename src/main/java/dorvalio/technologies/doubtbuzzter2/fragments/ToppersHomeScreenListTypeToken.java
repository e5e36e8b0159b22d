/*
 * Keeps List<ToppersHomeScreenModel> at runtime so Gson can deserialize a JSON array into that
 * typed list.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ToppersHomeScreenListTypeToken extends TypeToken<List<ToppersHomeScreenModel>> {
    public ToppersHomeScreenListTypeToken() {
    }
}
