/*
 * Gives Gson the ShortLongAnswerSubmitResponse type, read from this subclass's generic superclass,
 * for parsing a single JSON object.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;

import com.google.gson.reflect.TypeToken;

class SubjectiveAnswerSubmitTypeToken extends TypeToken<ShortLongAnswerSubmitResponse> {
    public SubjectiveAnswerSubmitTypeToken() {
    }
}
