/*
 * Captures the UserDto type so Gson can deserialize into it through getType().
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class UserDtoTypeToken extends TypeToken<UserDto> {
    public UserDtoTypeToken() {}
}
