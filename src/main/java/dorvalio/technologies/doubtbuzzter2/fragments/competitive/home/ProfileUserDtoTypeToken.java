/*
 * Gson TypeToken for UserDto, used to parse the profile response that starts the home screen
 * loads.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class ProfileUserDtoTypeToken extends TypeToken<UserDto> {
    public ProfileUserDtoTypeToken() {
    }
}
