package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.WebChatMessageDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DoubtChatScreen$16 extends TypeToken<List<WebChatMessageDto>> {
    public DoubtChatScreen$16() {
    }
}
