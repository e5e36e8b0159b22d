/*
 * Parses one summary reply for the analysis screen and hands it to the activity. The kind chosen
 * at construction picks the Gson target type, the activity cache map and the display method. The
 * key names the cache entry and, for topic and chapter replies, is also passed to the display
 * call. Parsing, caching and display all run inside one try, so a malformed reply is only logged,
 * and the dialog check after it runs in every case.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import dorvalio.technologies.doubtbuzzter2.model.SectionalSummary;
import dorvalio.technologies.doubtbuzzter2.model.UserChapterSummary;
import dorvalio.technologies.doubtbuzzter2.model.UserTopicSummary;
import dorvalio.technologies.doubtbuzzter2.model.UserScoreComparison;

/**
 * Summary responses of the mock test analysis for one tab id: kind 0 the sectional summary, 1 the
 * topic summary, 2 the chapter summary, 3 the score comparison. Each is cached under the id and shown; the loading dialog
 * closes either way.
 */
public final class MockTestResponseListener implements Response.Listener {
    public final MockTestAnalysisActivity activity;
    public final String key;
    /**
     * Selects the reply type, but only 0, 1 and 3 are matched explicitly, so 2 and every other
     * value fall to the chapter branch.
     */
    public final int kind;

    public MockTestResponseListener(MockTestAnalysisActivity activity, String key, int kind) {
        this.activity = activity;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Object response) {
        MockTestAnalysisActivity activity = this.activity;
        String json = response.toString();
        Gson gson = new Gson();
        try {
            switch (kind) {
                case 0: {
                    SectionalSummary summary = gson.fromJson(json, new TypeToken<SectionalSummary>() {}.getType());
                    // Caching comes before display, so a summary that parses is stored even if a
                    // display call then throws; a parse failure stores nothing.
                    activity.sectionalCache.put(key, summary);
                    activity.showSectionalSummary(summary);
                    activity.updateSectionChart(summary);
                    break;
                }
                case 3: {
                    UserScoreComparison comparison = gson.fromJson(json, new TypeToken<UserScoreComparison>() {}.getType());
                    activity.scoreCache.put(key, comparison);
                    activity.showScoreComparison(comparison);
                    break;
                }
                case 1: {
                    UserTopicSummary summary = gson.fromJson(json, new TypeToken<UserTopicSummary>() {}.getType());
                    activity.topicCache.put(key, summary);
                    activity.showTopicSummary(summary, key);
                    break;
                }
                // Reached for kind 2 and for any value other than 0, 1 or 3; for example kind 7 is
                // parsed as a chapter summary.
                default: {
                    UserChapterSummary summary = gson.fromJson(json, new TypeToken<UserChapterSummary>() {}.getType());
                    activity.chapterCache.put(key, summary);
                    activity.showChapterSummary(summary, key);
                }
            }
        } catch (Exception e) {
            Log.e("MockTestAnalysisActivity", "summary response: " + e);
        }
        // This sits outside the try, so the dialog closes after a success and after a logged
        // failure alike. The null check covers a screen that never created a dialog.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
