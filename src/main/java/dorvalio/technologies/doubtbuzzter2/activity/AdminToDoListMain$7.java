package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import com.google.gson.reflect.TypeToken;

class AdminToDoListMain$7 extends TypeToken<ToDoResponse> {
    public AdminToDoListMain$7() {
    }
}
