/*
 * Gson TypeToken subclass capturing QuickNotesModel as the type to deserialize into.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.QuickNotesModel;

import com.google.gson.reflect.TypeToken;

class QuickNotesTypeToken extends TypeToken<QuickNotesModel> {
    public QuickNotesTypeToken() {
    }
}
