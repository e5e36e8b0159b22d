package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

class DoubtChatScreen$18 extends TypeToken<ImageTextExtractionResponse> {
    public DoubtChatScreen$18() {
    }
}
