/*
 * Captures List<QuickNotesModel> as a generic type so Gson can parse a JSON array into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.QuickNotesModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class QuickNotesListTypeToken extends TypeToken<List<QuickNotesModel>> {
    public QuickNotesListTypeToken() {
    }
}
