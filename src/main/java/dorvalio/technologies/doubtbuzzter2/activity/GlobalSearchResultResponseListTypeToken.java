/*
 * Gson TypeToken that captures ArrayList<SearchResultResponse> so a JSON array keeps its element
 * type.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SearchResultResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GlobalSearchResultResponseListTypeToken extends TypeToken<ArrayList<SearchResultResponse>> {
    public GlobalSearchResultResponseListTypeToken() {}
}
