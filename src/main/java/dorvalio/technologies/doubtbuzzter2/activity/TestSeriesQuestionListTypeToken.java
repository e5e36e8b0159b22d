/*
 * Gson TypeToken subclass that captures List<TestSeriesQuestionDto>, so JSON arrays can be parsed
 * into typed lists at runtime.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TestSeriesQuestionListTypeToken extends TypeToken<List<TestSeriesQuestionDto>> {
    public TestSeriesQuestionListTypeToken() {}
}
