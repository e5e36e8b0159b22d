package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing TypeToken keeps ShortLongAnswerSubmitResponse available to Gson at run time.
 */
class VeryShortFragment$5 extends TypeToken<ShortLongAnswerSubmitResponse> {
    public VeryShortFragment$5() {
    }
}
