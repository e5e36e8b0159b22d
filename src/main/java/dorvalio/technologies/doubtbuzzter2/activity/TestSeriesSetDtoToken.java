/*
 * Captures TestSeriesSetDto as a Gson TypeToken for typed JSON deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;

import com.google.gson.reflect.TypeToken;

class TestSeriesSetDtoToken extends TypeToken<TestSeriesSetDto> {
}
