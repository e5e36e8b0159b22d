/*
 * Gson TypeToken subclass that captures UserScoreComparison as a type, for reading that model from
 * JSON.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import dorvalio.technologies.doubtbuzzter2.model.UserScoreComparison;

import com.google.gson.reflect.TypeToken;

class UserScoreComparisonTypeToken extends TypeToken<UserScoreComparison> {
    public UserScoreComparisonTypeToken() {}
}
