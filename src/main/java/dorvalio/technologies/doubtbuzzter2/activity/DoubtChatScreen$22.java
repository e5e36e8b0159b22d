package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DoubtChatScreen$22 extends TypeToken<List<DoubtBotResponse>> {
    public DoubtChatScreen$22() {
    }
}
