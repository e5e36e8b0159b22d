package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.RankListDto;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for reading a single RankListDto object.
 */
class MockTestLeaderBoard$7 extends TypeToken<RankListDto> {
    public MockTestLeaderBoard$7() {
    }
}
