package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing keeps UserDto as the runtime type Gson reads.
 */
class MainDashboard$45 extends TypeToken<UserDto> {
    public MainDashboard$45() {
    }
}
