package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;

import com.google.gson.reflect.TypeToken;

class DoubtChatScreen$24 extends TypeToken<DoubtChatLimitationCheckDto> {
    public DoubtChatScreen$24() {
    }
}
