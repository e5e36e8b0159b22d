package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for reading a UserDto from JSON.
 * Subclass fixes UserDto as the type argument, so Gson sees the full type at runtime.
 */
class UserDtoToken extends TypeToken<UserDto> {
    public UserDtoToken() {}
}
