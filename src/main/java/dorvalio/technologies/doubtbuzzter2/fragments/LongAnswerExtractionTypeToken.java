/*
 * Captures ImageTextExtractionResponse so Gson can parse a JSON object straight into that model
 * type.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

class LongAnswerExtractionTypeToken extends TypeToken<ImageTextExtractionResponse> {
    public LongAnswerExtractionTypeToken() {
    }
}
