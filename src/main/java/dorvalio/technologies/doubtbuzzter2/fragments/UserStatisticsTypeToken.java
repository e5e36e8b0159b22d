/*
 * Subclassing TypeToken keeps UserStatisticsDto as the type Gson builds when it deserialises JSON.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.UserStatisticsDto;

import com.google.gson.reflect.TypeToken;

class UserStatisticsTypeToken extends TypeToken<UserStatisticsDto> {
    public UserStatisticsTypeToken() {
    }
}
