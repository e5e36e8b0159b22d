package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponse;

import com.google.gson.reflect.TypeToken;

class DoubtChatScreen$10 extends TypeToken<ApiResponse> {
    public DoubtChatScreen$10() {
    }
}
