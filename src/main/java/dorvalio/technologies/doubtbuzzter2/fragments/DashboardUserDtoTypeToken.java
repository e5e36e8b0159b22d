/*
 * Gives Gson the UserDto type, read from this subclass's generic superclass.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class DashboardUserDtoTypeToken extends TypeToken<UserDto> {
    public DashboardUserDtoTypeToken() {
    }
}
