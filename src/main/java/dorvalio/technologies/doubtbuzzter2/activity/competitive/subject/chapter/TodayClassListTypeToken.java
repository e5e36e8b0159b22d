package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import dorvalio.technologies.doubtbuzzter2.model.todo.TodayClassListModel;

import com.google.gson.reflect.TypeToken;

// Gson type for the today's class list model
class TodayClassListTypeToken extends TypeToken<TodayClassListModel> {
    /**
     * The subclass keeps TodayClassListModel as a resolvable type for Gson deserialization.
     */
    public TodayClassListTypeToken() {}
}
