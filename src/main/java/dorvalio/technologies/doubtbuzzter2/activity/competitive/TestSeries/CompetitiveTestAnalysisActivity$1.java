package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import dorvalio.technologies.doubtbuzzter2.model.UserScore;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the generic type UserScore so Gson can parse it.
 */
class CompetitiveTestAnalysisActivity$1 extends TypeToken<UserScore> {
    public CompetitiveTestAnalysisActivity$1() {}
}
