/*
 * Captures UserTopicSummary as a Gson TypeToken for typed JSON deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserTopicSummary;

import com.google.gson.reflect.TypeToken;

class UserTopicSummaryToken extends TypeToken<UserTopicSummary> {
}
