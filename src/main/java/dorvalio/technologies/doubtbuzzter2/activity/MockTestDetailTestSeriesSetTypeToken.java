package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;

import com.google.gson.reflect.TypeToken;

/**
 * Captures TestSeriesSetDto as a Gson type token so parsing keeps the type.
 */
class MockTestDetailTestSeriesSetTypeToken extends TypeToken<TestSeriesSetDto> {
    public MockTestDetailTestSeriesSetTypeToken() {
    }
}
