package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.RankListDto;

import com.google.gson.reflect.TypeToken;

/**
 * Captures RankListDto as a Gson type token so parsing keeps the type.
 */
class MockTestDetailRankListTypeToken extends TypeToken<RankListDto> {
    public MockTestDetailRankListTypeToken() {
    }
}
