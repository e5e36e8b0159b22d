package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps List<ToppersHomeScreenModel> at runtime so Gson builds typed list elements.
 */
class MainDashboard$43 extends TypeToken<List<ToppersHomeScreenModel>> {
    public MainDashboard$43() {
    }
}
