package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.gson.reflect.TypeToken;

import dorvalio.technologies.doubtbuzzter2.model.UserScore;

/**
 * Gson type token for the mock test score reply (UserScoreListener).
 */
class MockTestAnalysisActivity$7 extends TypeToken<UserScore> {
    public MockTestAnalysisActivity$7() {
    }
}
