package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import dorvalio.technologies.doubtbuzzter2.helper.firebase.TopicFailureListener;
import dorvalio.technologies.doubtbuzzter2.helper.firebase.TopicSuccessListener;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import java.util.HashMap;

/**
 * kind selects the action, and every kind needs a CompetitionActivity. Kinds above 7 open
 * HistoryActivity.
 */
public final class CompetitionClickListener implements View.OnClickListener {
    public final int kind;
    public final CompetitionActivity activity;
    public CompetitionClickListener(CompetitionActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void onClick(View v) {
        CompetitionActivity competitionActivity = activity;
        switch (kind) {
            case 0: {
                // Restyles the confirm button to match the agreement checkbox on each toggle.
                if (competitionActivity.agreeCheckBox.isChecked()) { competitionActivity.confirmText.setTextColor(Color.parseColor("#8AFCFD")); competitionActivity.confirmLayout.setBackgroundResource(2131231427); } else { competitionActivity.confirmText.setTextColor(competitionActivity.getResources().getColor(2131099861)); competitionActivity.confirmLayout.setBackgroundResource(2131231428); }
                break;
            }
            case 1: { competitionActivity.startDialog.dismiss(); break; }
            case 2: { competitionActivity.confirmDialog.dismiss(); break; }
            case 3: { competitionActivity.leaderboardDialog.dismiss(); break; }
            case 4: {
                // Registration needs the agreement box ticked. Otherwise only a snackbar shows and
                // nothing is requested.
                if (competitionActivity.agreeCheckBox.isChecked()) {
                    competitionActivity.timerText.setVisibility(View.GONE);
                    competitionActivity.timerLayout.setVisibility(View.GONE);
                    competitionActivity.progressBar.setVisibility(View.VISIBLE);
                    HashMap params = new HashMap();
                    // responseText is sent as the gameId query parameter.
                    params.put("gameId", competitionActivity.responseText);
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/competition/register", params), null, new CompetitionResponseHandler(competitionActivity, 2), new CompetitionErrorHandler(competitionActivity, competitionActivity, 1));
                    BridgeHost.getInstance(competitionActivity).addToRequestQueue(request);
                } else {
                    AppUtils.showErrorSnackbarLong(competitionActivity.questionLayout, competitionActivity.getString(2132018882));
                }
                break;
            }
            // Subscribes to the topic named by responseText, the same value sent as gameId.
            case 5: { competitionActivity.startDialog.show(); FirebaseMessaging.getInstance().subscribeToTopic(competitionActivity.responseText).addOnSuccessListener(new TopicSuccessListener(competitionActivity.responseText, 0)).addOnFailureListener(new TopicFailureListener(competitionActivity.responseText, 0)); break; }
            case 6: { competitionActivity.leaderboardDialog.show(); break; }
            case 7: {
                // Before the game starts, the confirm dialog shows instead of a question being
                // fetched.
                if (competitionActivity.isStarted) {
                    competitionActivity.progressBar.setVisibility(View.VISIBLE);
                    competitionActivity.timerLayout.setVisibility(View.GONE);
                    HashMap params = new HashMap();
                    params.put("gameId", competitionActivity.responseText);
                    // This is the same gameId GET as registration, but with response handler kind
                    // 1 and error kind 2 instead of 2 and 1.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/competition/question", params), null, new CompetitionResponseHandler(competitionActivity, 1), new CompetitionErrorHandler(competitionActivity, competitionActivity, 2));
                    BridgeHost.getInstance(competitionActivity).addToRequestQueue(request);
                } else {
                    competitionActivity.confirmDialog.show();
                }
                break;
            }
            default: {
                competitionActivity.startActivity(new Intent(competitionActivity, HistoryActivity.class));
                break;
            }
        }
    }
}
