/*
 * Gson type token capturing UserDto, so Gson can deserialize JSON into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class ExploreUserDtoTypeToken extends TypeToken<UserDto> {
    public ExploreUserDtoTypeToken() {
    }
}
