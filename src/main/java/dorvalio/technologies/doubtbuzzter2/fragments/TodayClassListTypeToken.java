/*
 * Captures TodayClassListModel, a single object type, so Gson can deserialize into it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.todo.TodayClassListModel;

import com.google.gson.reflect.TypeToken;

class TodayClassListTypeToken extends TypeToken<TodayClassListModel> {
    public TodayClassListTypeToken() {
    }
}
