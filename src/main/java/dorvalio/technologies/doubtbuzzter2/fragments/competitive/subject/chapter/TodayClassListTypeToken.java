/*
 * TypeToken subclass that TodayClassResponseListener uses to parse TodayClassListModel replies.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import dorvalio.technologies.doubtbuzzter2.model.todo.TodayClassListModel;

import com.google.gson.reflect.TypeToken;

class TodayClassListTypeToken extends TypeToken<TodayClassListModel> {
}
