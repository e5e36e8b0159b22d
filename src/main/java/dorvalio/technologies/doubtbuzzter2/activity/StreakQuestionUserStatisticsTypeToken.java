/*
 * Same target type as StreakHomeUserStatisticsTypeToken: a Gson token capturing UserStatisticsDto
 * for parsing statistics JSON.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserStatisticsDto;

import com.google.gson.reflect.TypeToken;

class StreakQuestionUserStatisticsTypeToken extends TypeToken<UserStatisticsDto> {
    public StreakQuestionUserStatisticsTypeToken() {
    }
}
