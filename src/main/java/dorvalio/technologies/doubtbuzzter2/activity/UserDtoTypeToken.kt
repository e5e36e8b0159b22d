/*
 * A Gson type token that names UserDto as the JSON deserialisation target.
 */
package dorvalio.technologies.doubtbuzzter2.activity

import dorvalio.technologies.doubtbuzzter2.model.UserDto

import com.google.gson.reflect.TypeToken

class UserDtoTypeToken : TypeToken<UserDto>()
