/*
 * Subclassing TypeToken keeps UserDto as the type Gson reads from JSON at run time.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class ProfileUserDtoTypeToken extends TypeToken<UserDto> {
    public ProfileUserDtoTypeToken() {
    }
}
