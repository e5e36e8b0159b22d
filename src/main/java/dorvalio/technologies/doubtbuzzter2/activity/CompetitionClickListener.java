/*
 * Handles clicks for CompetitionActivity, with kind choosing the action: restyling the confirm
 * button from the agreement checkbox, showing or dismissing its dialogs, registering for a game,
 * fetching its question, or opening history. Registration (kind 4) requires the checkbox to be
 * ticked, and the question fetch (kind 7) requires isStarted; otherwise the user gets an error
 * snackbar or the confirm dialog. Both requests send responseText as the gameId query parameter,
 * route replies to CompetitionResponseHandler and failures to CompetitionErrorHandler, each with
 * its own kind.
 */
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

public final class CompetitionClickListener implements View.OnClickListener {
    public final int kind;
    public final CompetitionActivity activity;
    public CompetitionClickListener(CompetitionActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // Each click sets the confirm text colour and background drawable to match the
                // checkbox, so the button's look tracks the same condition that kind 4 checks
                // before registering.
                if (activity.agreeCheckBox.isChecked()) { activity.confirmText.setTextColor(Color.parseColor("#8AFCFD")); activity.confirmLayout.setBackgroundResource(2131231427); } else { activity.confirmText.setTextColor(activity.getResources().getColor(2131099861)); activity.confirmLayout.setBackgroundResource(2131231428); }
                break;
            }
            case 1: { activity.startDialog.dismiss(); break; }
            case 2: { activity.confirmDialog.dismiss(); break; }
            case 3: { activity.leaderboardDialog.dismiss(); break; }
            case 4: {
                // The timer views are hidden and the progress bar shown before the request is
                // queued, so loading stays visible until one of the handlers reacts.
                if (activity.agreeCheckBox.isChecked()) {
                    activity.timerText.setVisibility(View.GONE);
                    activity.timerLayout.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    HashMap params = new HashMap();
                    params.put("gameId", activity.responseText);
                    // Registration replies go to response handler kind 2, and failures go to error
                    // handler kind 1.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/competition/register", params), null, new CompetitionResponseHandler(activity, 2), new CompetitionErrorHandler(activity, activity, 1));
                    BridgeHost.getInstance(activity).addToRequestQueue(request);
                } else {
                    AppUtils.showErrorSnackbarLong(activity.questionLayout, activity.getString(2132018882));
                }
                break;
            }
            // The start dialog is shown first and does not wait for the result. The device is also
            // subscribed to a messaging topic named by responseText, and the outcome only reaches
            // the topic listeners.
            case 5: { activity.startDialog.show(); FirebaseMessaging.getInstance().subscribeToTopic(activity.responseText).addOnSuccessListener(new TopicSuccessListener(activity.responseText, 0)).addOnFailureListener(new TopicFailureListener(activity.responseText, 0)); break; }
            case 6: { activity.leaderboardDialog.show(); break; }
            case 7: {
                // Before the game has started, the click opens the confirm dialog instead of
                // fetching. After it starts, the question fetch uses response handler kind 1 and
                // error handler kind 2.
                if (activity.isStarted) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.timerLayout.setVisibility(View.GONE);
                    HashMap params = new HashMap();
                    params.put("gameId", activity.responseText);
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/competition/question", params), null, new CompetitionResponseHandler(activity, 1), new CompetitionErrorHandler(activity, activity, 2));
                    BridgeHost.getInstance(activity).addToRequestQueue(request);
                } else {
                    activity.confirmDialog.show();
                }
                break;
            }
            // Any kind above 7 opens HistoryActivity.
            default: {
                activity.startActivity(new Intent(activity, HistoryActivity.class));
                break;
            }
        }
    }
}
