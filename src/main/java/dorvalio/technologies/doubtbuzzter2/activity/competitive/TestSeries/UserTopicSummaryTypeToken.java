/*
 * Gson TypeToken subclass that captures UserTopicSummary as a type, for reading that model from
 * JSON.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import dorvalio.technologies.doubtbuzzter2.model.UserTopicSummary;

import com.google.gson.reflect.TypeToken;

class UserTopicSummaryTypeToken extends TypeToken<UserTopicSummary> {
    public UserTopicSummaryTypeToken() {}
}
