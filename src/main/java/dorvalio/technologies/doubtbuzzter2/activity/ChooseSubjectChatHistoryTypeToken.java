/*
 * Captures the DoubtChatHistoryData type so Gson can deserialize chat history JSON into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;

import com.google.gson.reflect.TypeToken;

class ChooseSubjectChatHistoryTypeToken extends TypeToken<DoubtChatHistoryData> {
    public ChooseSubjectChatHistoryTypeToken() {
    }
}
