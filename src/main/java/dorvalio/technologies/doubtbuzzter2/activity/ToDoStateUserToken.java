package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ToDoStateUser;

import com.google.gson.reflect.TypeToken;

class ToDoStateUserToken extends TypeToken<ToDoStateUser> {
    public ToDoStateUserToken() {}
}
