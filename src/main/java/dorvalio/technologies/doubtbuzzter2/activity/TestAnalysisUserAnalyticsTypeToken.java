/*
 * Gson type token whose getType() yields UserDetailTestAnalyticsModel, usable with Gson's fromJson
 * to parse analytics JSON.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserDetailTestAnalyticsModel;

import com.google.gson.reflect.TypeToken;

class TestAnalysisUserAnalyticsTypeToken extends TypeToken<UserDetailTestAnalyticsModel> {
    public TestAnalysisUserAnalyticsTypeToken() {
    }
}
