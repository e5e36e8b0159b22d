/*
 * Captures the generic type List of TestSeriesQuestionDto so Gson can deserialize into that list.
 */
package dorvalio.technologies.doubtbuzzter2.converters;

import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TestSeriesQuestionTypeToken extends TypeToken<List<TestSeriesQuestionDto>> {
}
