/*
 * Captures ImageTextExtractionResponse as a runtime Type, letting Gson parse a JSON object into
 * it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

class VeryShortExtractionTypeToken extends TypeToken<ImageTextExtractionResponse> {
    public VeryShortExtractionTypeToken() {
    }
}
