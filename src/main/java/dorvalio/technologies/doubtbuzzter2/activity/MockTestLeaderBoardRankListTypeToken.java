/*
 * TypeToken subclass that gives Gson the RankListDto type for deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.RankListDto;

import com.google.gson.reflect.TypeToken;

class MockTestLeaderBoardRankListTypeToken extends TypeToken<RankListDto> {
    public MockTestLeaderBoardRankListTypeToken() {
    }
}
