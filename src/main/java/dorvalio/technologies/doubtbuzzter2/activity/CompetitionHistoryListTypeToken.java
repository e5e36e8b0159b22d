/*
 * Gson TypeToken subclass that captures List<CompetitionHistory>, so JSON arrays can be parsed
 * into typed lists at runtime.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.CompetitionHistory;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CompetitionHistoryListTypeToken extends TypeToken<List<CompetitionHistory>> {
    public CompetitionHistoryListTypeToken() {}
}
