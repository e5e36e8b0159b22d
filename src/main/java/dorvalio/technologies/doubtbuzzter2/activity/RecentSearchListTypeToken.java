/*
 * Gson TypeToken that captures ArrayList<String> for recent-search JSON.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RecentSearchListTypeToken extends TypeToken<ArrayList<String>> {
    public RecentSearchListTypeToken() {}
}
