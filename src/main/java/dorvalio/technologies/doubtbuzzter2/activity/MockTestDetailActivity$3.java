package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;

import com.google.gson.reflect.TypeToken;

/**
 * Captures TestSeriesSetDto as a Gson type token so parsing keeps the type.
 */
class MockTestDetailActivity$3 extends TypeToken<TestSeriesSetDto> {
    public MockTestDetailActivity$3() {
    }
}
