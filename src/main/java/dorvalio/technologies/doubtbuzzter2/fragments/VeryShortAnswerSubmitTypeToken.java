/*
 * Gives Gson the ShortLongAnswerSubmitResponse type through the generic argument of this TypeToken
 * subclass.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;

import com.google.gson.reflect.TypeToken;

class VeryShortAnswerSubmitTypeToken extends TypeToken<ShortLongAnswerSubmitResponse> {
    public VeryShortAnswerSubmitTypeToken() {
    }
}
