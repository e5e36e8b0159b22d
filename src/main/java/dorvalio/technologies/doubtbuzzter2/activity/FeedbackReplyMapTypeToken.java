/*
 * Gson type token that keeps Map<String, List<DoubtBotResponse>> at runtime for deserialization.
 * It has the same shape as DislikeReplyMapTypeToken.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class FeedbackReplyMapTypeToken extends TypeToken<Map<String, List<DoubtBotResponse>>> {
    public FeedbackReplyMapTypeToken() {
    }
}
