/*
 * Gson TypeToken naming UserDto; its constructor is package-private, so only this package creates
 * it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class CustomFormUserDtoTypeToken extends TypeToken<UserDto> {
    CustomFormUserDtoTypeToken() {
    }
}
