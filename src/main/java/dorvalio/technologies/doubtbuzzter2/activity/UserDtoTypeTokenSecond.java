/*
 * Gson type token that lets a response be deserialised into a UserDto.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class UserDtoTypeTokenSecond extends TypeToken<UserDto> {
}
