/*
 * Gson type token for UserDto, the same type as UserDtoTypeToken.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class UserDtoTypeToken2 extends TypeToken<UserDto> {}
