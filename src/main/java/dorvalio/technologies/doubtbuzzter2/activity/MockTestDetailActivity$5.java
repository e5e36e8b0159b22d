package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.RankListDto;

import com.google.gson.reflect.TypeToken;

/**
 * Captures RankListDto as a Gson type token so parsing keeps the type.
 */
class MockTestDetailActivity$5 extends TypeToken<RankListDto> {
    public MockTestDetailActivity$5() {
    }
}
