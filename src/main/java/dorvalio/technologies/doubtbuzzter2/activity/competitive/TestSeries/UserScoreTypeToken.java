/*
 * Gson TypeToken subclass that captures UserScore as a type for JSON reading.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import dorvalio.technologies.doubtbuzzter2.model.UserScore;

import com.google.gson.reflect.TypeToken;

class UserScoreTypeToken extends TypeToken<UserScore> {
    public UserScoreTypeToken() {}
}
