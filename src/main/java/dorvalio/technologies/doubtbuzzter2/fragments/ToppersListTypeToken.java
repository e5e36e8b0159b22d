/*
 * Gson type token that keeps ArrayList<ToppersHomeScreenModel>, so parsed JSON arrays come back as
 * that concrete type.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ToppersListTypeToken extends TypeToken<ArrayList<ToppersHomeScreenModel>> {
}
