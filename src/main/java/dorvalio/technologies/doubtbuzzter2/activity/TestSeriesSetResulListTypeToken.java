/*
 * Gson type token for TestSeriesSetResulList, so a JSON response can be parsed into that result
 * model.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetResulList;

import com.google.gson.reflect.TypeToken;

class TestSeriesSetResulListTypeToken extends TypeToken<TestSeriesSetResulList> {
    public TestSeriesSetResulListTypeToken() {
    }
}
