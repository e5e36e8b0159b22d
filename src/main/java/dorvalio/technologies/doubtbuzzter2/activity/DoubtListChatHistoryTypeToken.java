/*
 * Gson type token that exposes DoubtChatHistoryData as a reflective Type, for Gson calls that take
 * a Type rather than a class.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;

import com.google.gson.reflect.TypeToken;

class DoubtListChatHistoryTypeToken extends TypeToken<DoubtChatHistoryData> {
    public DoubtListChatHistoryTypeToken() {
    }
}
