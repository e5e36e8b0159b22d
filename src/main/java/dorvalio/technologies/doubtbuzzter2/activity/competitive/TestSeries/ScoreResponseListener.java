/*
 * Serves as both the success and error listener for Volley requests on the analysis screen.
 * onResponse parses a UserScore into the header texts and reveals the content, the same way for
 * every type. onErrorResponse uses the type passed at construction to pick which loading
 * indicators to dismiss.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.UserScore;

import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class ScoreResponseListener implements Response.ErrorListener, Response.Listener {

    public final CompetitiveTestAnalysisActivity activity;
    /**
     * Only onErrorResponse reads this: 1 hides the first shimmer and dismisses the progress
     * dialog, 2 only dismisses the dialog, and any other value stops the section shimmer and logs
     * the error.
     */
    public final int type;

    public ScoreResponseListener(CompetitiveTestAnalysisActivity competitiveTestAnalysisActivity, int type) {
        this.type = type;
        activity = competitiveTestAnalysisActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (type) {
            case 1 -> {
                CompetitiveTestAnalysisActivity activity = this.activity;
                activity.firstShimmerLayout.setVisibility(View.GONE);
                // Dismisses the activity's progress dialog without a null check, so the dialog
                // must exist for type 1 errors.
                activity.progressDialog.dismiss();
            }
            case 2 -> this.activity.progressDialog.dismiss();
            default -> {
                CompetitiveTestAnalysisActivity activity = this.activity;
                activity.shimmerLayout.stopShimmer();
                activity.shimmerLayout.setVisibility(View.GONE);
                Log.e("getUserScore: ", error.toString());
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        int defaultType = CompetitiveTestAnalysisActivity.DEFAULT_TYPE;
        CompetitiveTestAnalysisActivity activity = this.activity;
        try {
            TypeToken<UserScore> userScoreToken = new TypeToken<UserScore>() {};
            UserScore userScore = activity.gson.fromJson(response.toString(), userScoreToken.getType());
            activity.titleText.setText(userScore.getMessage());
            // Shows the user's score over the total, e.g. a score of 42 out of 100 as "42/100",
            // with the score formatted by AppUtils.toNumberIfWhole.
            activity.subheadingText.setText(AppUtils.toNumberIfWhole(userScore.getPrecisionUserScore()) + "/" + userScore.getTotalScore());
            userScore.getPrecisionUserScore();

            // The rank line appears only when the "boardSwitch" setting is on and both rank and
            // total user count are non-empty, e.g. "12/340"; otherwise the rank text and its
            // header are hidden.
            if (MyApplication.getBoolean("boardSwitch")) {

                if (StringUtils.isNotEmpty(userScore.getUserRank()) && StringUtils.isNotEmpty(userScore.getTotalUser())) {
                    activity.summaryText.setText(userScore.getUserRank() + "/" + userScore.getTotalUser());
                } else {
                    activity.summaryText.setVisibility(View.GONE);
                    activity.headerText.setVisibility(View.GONE);
                }

            } else {
                activity.summaryText.setVisibility(View.GONE);
                activity.headerText.setVisibility(View.GONE);

            }

            // Reached only on success. After a parse failure the catch block hides the first shimmer.
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.firstShimmerLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            activity.firstShimmerLayout.setVisibility(View.GONE);
            Log.e("getUserScore: ", e.toString());
        }
    }
}
