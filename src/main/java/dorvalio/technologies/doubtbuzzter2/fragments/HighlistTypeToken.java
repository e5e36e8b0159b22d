/*
 * Keeps List<HighlistModel> after erasure, so Gson can deserialize a JSON array into that list.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HighlistTypeToken extends TypeToken<List<HighlistModel>> {
    public HighlistTypeToken() {
    }
}
