package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for reading a ShortLongAnswerSubmitResponse from JSON.
 */
class SubjectiveTypeFragment$7 extends TypeToken<ShortLongAnswerSubmitResponse> {
    public SubjectiveTypeFragment$7() {
    }
}
