/*
 * Captures List<HighlistModel> as a Gson type token for deserializing highlight arrays.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HighlistTypeToken extends TypeToken<List<HighlistModel>> {
}
