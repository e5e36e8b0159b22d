package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.gson.reflect.TypeToken;

import dorvalio.technologies.doubtbuzzter2.model.UserScore;

/**
 * Gson type token for the mock test score reply (UserScoreListener).
 */
class MockTestUserScoreTypeToken extends TypeToken<UserScore> {
    public MockTestUserScoreTypeToken() {
    }
}
