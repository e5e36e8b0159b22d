package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import com.google.gson.reflect.TypeToken;

class ToDoResponseTypeToken extends TypeToken<ToDoResponse> {
    public ToDoResponseTypeToken() {
    }
}
