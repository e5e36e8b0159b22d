/*
 * Supplies UserDto to Gson as a Type read from the TypeToken superclass.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class LanguageSelectionUserDtoTypeToken extends TypeToken<UserDto> {
    LanguageSelectionUserDtoTypeToken() {
    }
}
