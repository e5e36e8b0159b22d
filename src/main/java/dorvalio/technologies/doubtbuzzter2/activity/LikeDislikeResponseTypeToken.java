/*
 * Subclassing Gson's TypeToken records LikeDislikeResponse as a runtime type, so Gson can
 * deserialize JSON responses into that class.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.microlecture.LikeDislikeResponse;

import com.google.gson.reflect.TypeToken;

class LikeDislikeResponseTypeToken extends TypeToken<LikeDislikeResponse> {
    public LikeDislikeResponseTypeToken() {
    }
}
