package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;

import com.google.gson.reflect.TypeToken;

class DoubtChatScreen$14 extends TypeToken<DoubtChatHistoryData> {
    public DoubtChatScreen$14() {
    }
}
