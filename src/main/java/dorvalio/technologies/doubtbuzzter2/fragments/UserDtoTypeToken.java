/*
 * Gson type token for deserializing JSON into one UserDto.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class UserDtoTypeToken extends TypeToken<UserDto> {}
