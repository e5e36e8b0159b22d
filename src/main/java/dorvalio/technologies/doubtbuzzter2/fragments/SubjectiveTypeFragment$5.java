package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for reading an ImageTextExtractionResponse from JSON.
 */
class SubjectiveTypeFragment$5 extends TypeToken<ImageTextExtractionResponse> {
    public SubjectiveTypeFragment$5() {
    }
}
