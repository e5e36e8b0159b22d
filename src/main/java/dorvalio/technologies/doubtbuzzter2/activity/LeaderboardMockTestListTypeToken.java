/*
 * Subclassing TypeToken keeps the type List<LeaderboardMockTestModel> at runtime, so Gson can
 * parse a JSON array into that list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.LeaderboardMockTestModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LeaderboardMockTestListTypeToken extends TypeToken<List<LeaderboardMockTestModel>> {
    public LeaderboardMockTestListTypeToken() {
    }
}
