package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import com.google.gson.reflect.TypeToken;

class AdminRangeToDoResponseTypeToken extends TypeToken<ToDoResponse> {
    public AdminRangeToDoResponseTypeToken() {
    }
}
