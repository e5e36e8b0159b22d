/*
 * Handles the score request for MockTestAnalysisActivity as both the Volley success and error
 * listener. The action code only affects error handling; onResponse ignores it. A successful reply
 * fills in the message, the score and, when boardSwitch is on, the rank. Any failure while doing
 * so hides the shimmer and closes the loading dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.UserScore;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class UserScoreListener implements Response.Listener, Response.ErrorListener {
    public final int action;
    public final MockTestAnalysisActivity activity;

    public UserScoreListener(MockTestAnalysisActivity mockTestAnalysisActivity, int i) {
        this.action = i;
        this.activity = mockTestAnalysisActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int i = this.action;
        MockTestAnalysisActivity mockTestAnalysisActivity = this.activity;
        switch (i) {
            // Actions 1 and 2 dismiss the dialog without a null check, so it must already exist
            // for them.
            case 1:
                mockTestAnalysisActivity.loadingDialog.dismiss();
                return;
            case 2:
                mockTestAnalysisActivity.loadingDialog.dismiss();
                return;
            // The default path also hides the shimmer and only dismisses a dialog that exists and
            // is showing.
            default:
                mockTestAnalysisActivity.shimmerLayout.setVisibility(View.GONE);
                Dialog dialog = mockTestAnalysisActivity.loadingDialog;
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                mockTestAnalysisActivity.loadingDialog.dismiss();
                return;
        }
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        int i = MockTestAnalysisActivity.DEFAULT_COUNT;
        MockTestAnalysisActivity mockTestAnalysisActivity = this.activity;
        try {
            UserScore userScore = (UserScore) mockTestAnalysisActivity.gson.fromJson(jSONObject.toString(), new MockTestUserScoreTypeToken().getType());
            mockTestAnalysisActivity.titleText.setText(userScore.getMessage());
            // Shows the precision score, as formatted by AppUtils.toNumberIfWhole, then a slash
            // and the total score, e.g. "<score>/50".
            mockTestAnalysisActivity.subtitleText.setText(AppUtils.toNumberIfWhole(userScore.getPrecisionUserScore()) + "/" + userScore.getTotalScore());
            userScore.getPrecisionUserScore();
            // The rank line "rank/total users" appears only when boardSwitch is on and both values
            // are non-empty; otherwise both rank labels are hidden.
            if (MyApplication.getBoolean("boardSwitch")) {
                if (StringUtils.isNotEmpty(userScore.getUserRank()) && StringUtils.isNotEmpty(userScore.getTotalUser())) {
                    mockTestAnalysisActivity.attemptLabel.setText(userScore.getUserRank() + "/" + userScore.getTotalUser());
                } else {
                    mockTestAnalysisActivity.attemptLabel.setVisibility(View.GONE);
                    mockTestAnalysisActivity.scoreSummaryLabel.setVisibility(View.GONE);
                }
            } else {
                mockTestAnalysisActivity.attemptLabel.setVisibility(View.GONE);
                mockTestAnalysisActivity.scoreSummaryLabel.setVisibility(View.GONE);
            }
            // The content is revealed only on this path. A failure leaves it hidden and removes
            // just the shimmer.
            mockTestAnalysisActivity.contentLayout.setVisibility(View.VISIBLE);
            mockTestAnalysisActivity.shimmerLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("getUserScore: ", e.toString());
            mockTestAnalysisActivity.shimmerLayout.setVisibility(View.GONE);
            Dialog dialog = mockTestAnalysisActivity.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
