/*
 * Gson type token for UserDto, used to parse JSON into that model.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class TestSeriesListUserDtoTypeToken extends TypeToken<UserDto> {
}
