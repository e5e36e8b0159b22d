/*
 * Gson TypeToken for List<TestSeriesModel>, so getType() keeps the element type for JSON array
 * parsing.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import dorvalio.technologies.doubtbuzzter2.model.TestSeriesModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TestSeriesListTypeToken extends TypeToken<List<TestSeriesModel>> {
    }
