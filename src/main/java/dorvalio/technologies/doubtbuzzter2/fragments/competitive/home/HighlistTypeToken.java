/*
 * Gson TypeToken capturing List<HighlistModel>, used to parse the highlight videos array into
 * typed elements.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HighlistTypeToken extends TypeToken<List<HighlistModel>> {
    public HighlistTypeToken() {
    }
}
