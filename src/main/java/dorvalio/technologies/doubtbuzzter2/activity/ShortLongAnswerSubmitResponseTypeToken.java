/*
 * Captures the generic type ShortLongAnswerSubmitResponse so Gson can deserialize JSON into that
 * class.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;

import com.google.gson.reflect.TypeToken;

class ShortLongAnswerSubmitResponseTypeToken extends TypeToken<ShortLongAnswerSubmitResponse>
{
    public ShortLongAnswerSubmitResponseTypeToken() {
    }
}
