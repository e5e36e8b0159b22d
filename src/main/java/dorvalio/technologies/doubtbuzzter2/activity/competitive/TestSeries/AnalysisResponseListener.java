/*
 * Handles Volley JSON responses for three analysis sections of a test attempt, selected by the
 * type given at construction. 0 parses a UserScoreComparison, 1 a UserTopicSummary, and any other
 * value a SectionalSummary. Each parsed result is stored in the matching activity cache under the
 * test attempt id, then shown through the activity's show methods while shimmer placeholders are
 * hidden. Parse failures are caught and logged, so a bad response never propagates out of
 * onResponse.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import com.android.volley.Response;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.ChapterSummaryDetail;
import dorvalio.technologies.doubtbuzzter2.model.SectionalSummary;
import dorvalio.technologies.doubtbuzzter2.model.UserScoreComparison;
import dorvalio.technologies.doubtbuzzter2.model.UserTopicSummary;

import com.google.gson.reflect.TypeToken;

import java.util.Iterator;

import org.json.JSONObject;

import util.CollectionUtils;

public final class AnalysisResponseListener implements Response.Listener {

    public final int type;
    /**
     * The test attempt id; it is the cache key for every result type.
     */
    public final String key;
    public final CompetitiveTestAnalysisActivity activity;

    public AnalysisResponseListener(CompetitiveTestAnalysisActivity competitiveTestAnalysisActivity, String testAttemptId, int i) {
        type = i;
        activity = competitiveTestAnalysisActivity;
        key = testAttemptId;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        String key = this.key;
        int type = this.type;
        CompetitiveTestAnalysisActivity activity = this.activity;
        switch (type) {
            case 0 -> {
                int defaultType = CompetitiveTestAnalysisActivity.DEFAULT_TYPE;
                try {
                    TypeToken<UserScoreComparison> typeToken = new TypeToken<UserScoreComparison>() {};
                    UserScoreComparison scoreComparison = activity.gson.fromJson(response.toString(), typeToken.getType());
                    activity.scoreCache.put(key, scoreComparison);
                    // Resetting the flag lets AnalysisScrollListener animate the score bars again
                    // for the new data.
                    activity.scoreChartShown = false;
                    activity.userScoreComparison = scoreComparison;
                    activity.showScoreComparison(scoreComparison);
                    activity.scoreLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("getUserScore: ", e.toString());
                }
                // Outside the try, so the first shimmer is hidden on parse failure as well as on
                // success.
                activity.firstShimmerLayout.setVisibility(View.GONE);
            }
            case 1 -> {
                int defaultType = CompetitiveTestAnalysisActivity.DEFAULT_TYPE;
                try {
                    TypeToken<UserTopicSummary> typeToken = new TypeToken<UserTopicSummary>() {};
                    UserTopicSummary topicSummary = activity.gson.fromJson(response.toString(), typeToken.getType());
                    Log.i("CHAPTERSUM", topicSummary.toString());
                    // Only a non-empty chapter list is cached; an empty list hides the topic
                    // section instead.
                    if (!CollectionUtils.isEmpty(topicSummary.getList())) {
                        activity.topicCache.put(key, topicSummary);
                        Iterator<ChapterSummaryDetail> iterator = topicSummary.getList().iterator();
                        // The section is shown, and the first shimmer hidden, only when at least
                        // one chapter has a non-empty data list; the break makes that happen once.
                        // If every chapter is empty the summary is still cached but neither view
                        // changes.
                        while (iterator.hasNext()) {
                            ChapterSummaryDetail chapterListItem = iterator.next();
                            if(CollectionUtils.isEmpty(chapterListItem.getDataList())){
                                continue;
                            }
                            activity.showTopicSummary(topicSummary, key);
                            activity.firstShimmerLayout.setVisibility(View.GONE);
                            activity.topicLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    } else {
                        activity.topicLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("getUserScore: ", e.toString());
                }
            }
            default -> {
                int defaultType = CompetitiveTestAnalysisActivity.DEFAULT_TYPE;
                try {
                    // The dialog is dismissed before parsing so it also closes when parsing fails;
                    // the catch dismisses it again.
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    TypeToken<SectionalSummary> typeToken = new TypeToken<SectionalSummary>() {};
                    SectionalSummary sectionalSummary = activity.gson.fromJson(response.toString(), typeToken.getType());
                    Log.d("CompetitiveTestAnalysisActivity", "getSectionalSummary: " + sectionalSummary);
                    activity.shimmerLayout.stopShimmer();
                    activity.shimmerLayout.setVisibility(View.GONE);
                    activity.sectionCache.put(key, sectionalSummary);
                    activity.showSectionalSummary(sectionalSummary);
                    // Cleared before the chart is drawn so AnalysisScrollListener replays its
                    // start animation when the chart next scrolls into view.
                    activity.sectionChartShown = false;
                    activity.showSectionChart(sectionalSummary);
                    activity.sectionTabsLayout.setVisibility(View.VISIBLE);
                    activity.firstShimmerLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    activity.shimmerLayout.stopShimmer();
                    activity.shimmerLayout.setVisibility(View.GONE);
                    Log.e("getUserScore: ", e.toString());
                }
            }
        }
    }
}
