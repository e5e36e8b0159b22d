/*
 * Captures the generic type List<NotificationModel> so Gson can map a JSON array into that list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.NotificationModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NotificationListTypeToken extends TypeToken<List<NotificationModel>> {
    public NotificationListTypeToken() {}
}
