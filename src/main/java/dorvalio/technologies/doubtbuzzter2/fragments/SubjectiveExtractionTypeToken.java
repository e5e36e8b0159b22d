/*
 * Captures ImageTextExtractionResponse as a runtime Type so Gson parses a JSON object into that
 * model.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

class SubjectiveExtractionTypeToken extends TypeToken<ImageTextExtractionResponse> {
    public SubjectiveExtractionTypeToken() {
    }
}
