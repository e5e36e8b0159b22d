/*
 * Gson type token whose subclass captures ImageTextExtractionResponse as a runtime Type, for
 * parsing a JSON reply into that class.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

class DoubtImageTextExtractionTypeToken extends TypeToken<ImageTextExtractionResponse> {
    public DoubtImageTextExtractionTypeToken() {
    }
}
