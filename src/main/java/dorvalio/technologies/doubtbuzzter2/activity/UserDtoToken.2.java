package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for reading a UserDto from JSON.
 */
class UserDtoToken extends TypeToken<UserDto> {
    public UserDtoToken() {
    }
}
