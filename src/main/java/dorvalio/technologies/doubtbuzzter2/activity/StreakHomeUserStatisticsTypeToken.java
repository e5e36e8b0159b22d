/*
 * Gson type token capturing UserStatisticsDto, for parsing a statistics JSON object into that
 * class.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserStatisticsDto;

import com.google.gson.reflect.TypeToken;

class StreakHomeUserStatisticsTypeToken extends TypeToken<UserStatisticsDto> {
    public StreakHomeUserStatisticsTypeToken() {
    }
}
