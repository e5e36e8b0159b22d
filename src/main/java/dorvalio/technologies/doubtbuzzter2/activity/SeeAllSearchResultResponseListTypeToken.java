/*
 * Gson type token for ArrayList of SearchResultResponse; the subclass keeps the list's element
 * type, which a plain Class object loses to erasure.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SearchResultResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SeeAllSearchResultResponseListTypeToken extends TypeToken<ArrayList<SearchResultResponse>> {
    public SeeAllSearchResultResponseListTypeToken() {
    }
}
