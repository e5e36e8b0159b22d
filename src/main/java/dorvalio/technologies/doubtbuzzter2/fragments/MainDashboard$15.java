package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import com.google.gson.reflect.TypeToken;

class MainDashboard$15 extends TypeToken<ToDoResponse> {
    public MainDashboard$15() {
    }
}
