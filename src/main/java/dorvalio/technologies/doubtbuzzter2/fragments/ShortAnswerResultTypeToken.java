/*
 * Captures ShortAnswerResult so Gson can deserialize a JSON object into that model.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ShortAnswerResult;

import com.google.gson.reflect.TypeToken;

class ShortAnswerResultTypeToken extends TypeToken<ShortAnswerResult> {
    public ShortAnswerResultTypeToken() {
    }
}
