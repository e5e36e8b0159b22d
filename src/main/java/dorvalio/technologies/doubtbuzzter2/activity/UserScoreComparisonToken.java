/*
 * Captures UserScoreComparison as a Gson TypeToken for typed JSON deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserScoreComparison;

import com.google.gson.reflect.TypeToken;

class UserScoreComparisonToken extends TypeToken<UserScoreComparison> {
}
