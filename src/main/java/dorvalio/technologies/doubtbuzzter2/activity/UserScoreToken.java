/*
 * Captures UserScore as a Gson TypeToken for typed JSON deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserScore;

import com.google.gson.reflect.TypeToken;

class UserScoreToken extends TypeToken<UserScore> {
}
