/*
 * Gson TypeToken that captures ArrayList<SearchResult> so array elements deserialize as
 * SearchResult.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SearchResult;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SearchResultListTypeToken extends TypeToken<ArrayList<SearchResult>> {
    public SearchResultListTypeToken() {}
}
