/*
 * Lets Gson read a JSON object as ConfigurationResult through the TypeToken subclass pattern.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;

import com.google.gson.reflect.TypeToken;

class MockTestLeaderBoardConfigurationResultTypeToken extends TypeToken<ConfigurationResult> {
    public MockTestLeaderBoardConfigurationResultTypeToken() {
    }
}
