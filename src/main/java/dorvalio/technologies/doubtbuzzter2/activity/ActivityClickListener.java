/*
 * Click handling for many screens lives in this one class: the constructor stores a target object
 * and an integer kind, and onClick switches on kind to choose which type to cast the target to and
 * what to do. Most branches only dismiss a dialog, go back or start a screen. Kind 2 runs the chat
 * send flow: it checks the network, applies the session and message limits held in the activity's
 * limitation data, and otherwise posts the typed prompt to the chat endpoint. Each kind must be
 * paired with its matching target type, because a mismatch throws ClassCastException on the first
 * click.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.ChatRequestDto;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; values 0 to 9 have their own cases, and any other value falls to
     * the default branch, which expects a ToppersNotesActivity.
     */
    public final int kind;
    /**
     * Untyped receiver of the action; every branch casts it to a different class, so it must agree
     * with kind.
     */
    public final Object target;
    public ActivityClickListener(Object target, int kind) { this.kind = kind; this.target = target; }


    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: { AdminEditRoutineActivity adminEditRoutineActivity = (AdminEditRoutineActivity) target; adminEditRoutineActivity.optionsDialog.dismiss(); break; }
            // Kind 1 expects a ResponseHandler whose own target is a BoardQuestionActivity, and
            // only shows a long toast built from a string resource.
            case 1: { ResponseHandler responseHandler = (ResponseHandler) target; Toast.makeText(((BoardQuestionActivity) responseHandler.target).getApplicationContext(), ((BoardQuestionActivity) responseHandler.target).getResources().getString(2132019446), Toast.LENGTH_LONG).show(); break; }
            case 2: {
                ChatSupportActivity chatSupportActivity = (ChatSupportActivity) target;
                // With no network the click only shows a short toast; no limit check, local
                // message or request happens.
                if (!MyApplication.isNetworkAvailable()) {
                    Toast.makeText(chatSupportActivity.getApplicationContext(), 2132017379, Toast.LENGTH_SHORT).show();
                } else {
                    // If no limitation data is present yet, an empty DTO is put in place so the
                    // checks below can read it, and checkSubscription is called to load the real
                    // values.
                    if (chatSupportActivity.limitationCheck == null) {
                        chatSupportActivity.limitationCheck = new DoubtChatLimitationCheckDto();
                        chatSupportActivity.checkSubscription();
                    }
                    // There are three ways to hit a limit: an unsubscribed user whose session
                    // count reached the per-user session limit, an unsubscribed user whose
                    // messageCount reached the per-session limit, or a subscribed user whose
                    // messageCount reached the subscribed per-session limit. For example, an
                    // unsubscribed user with a message limit of 5 and messageCount 5 is blocked,
                    // and the limit bar is built instead of sending.
                    if ((!chatSupportActivity.limitationCheck.isSubscriptionStatus() && chatSupportActivity.limitationCheck.getChatSessionsCount() >= chatSupportActivity.limitationCheck.getSessionsLimitPerUser()) || ((!chatSupportActivity.limitationCheck.isSubscriptionStatus() && chatSupportActivity.messageCount >= chatSupportActivity.limitationCheck.getMessageLimitPerSession()) || (chatSupportActivity.limitationCheck.isSubscriptionStatus() && chatSupportActivity.messageCount >= chatSupportActivity.limitationCheck.getMessageLimitPerSessionForSubscribedUser()))) {
                        // The new-chat bar is emptied and pinned to the bottom of its
                        // RelativeLayout at wrap_content size (-2 for both sides) before the limit
                        // view goes into it.
                        chatSupportActivity.newChatBar.removeAllViews();
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                        layoutParams.setMargins(24, 8, 24, 8);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        chatSupportActivity.newChatBar.setLayoutParams(layoutParams);
                        View limitView = LayoutInflater.from(chatSupportActivity.getApplicationContext()).inflate(2131559129, null);
                        // The arguments are -1 (match_parent) for width and -2 (wrap_content) for
                        // height.
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
                        itemParams.gravity = Gravity.END;
                        itemParams.setMargins(0, 16, 0, 8);
                        limitView.setLayoutParams(itemParams);
                        // Subscribed users get the new-chat card, wired to SupportClickListener
                        // kind 0. Other users get a changed title, a hidden new-chat card and a
                        // visible subscribe button wired to kind 1. Both listeners receive this
                        // listener object as their target.
                        if (chatSupportActivity.limitationCheck.isSubscriptionStatus()) {
                            ((CardView) limitView.findViewById(R.id.newChatCard)).setOnClickListener(new SupportClickListener(this, 0));
                        } else {
                            ((TextView) limitView.findViewById(R.id.newChattitle)).setText(2132017836);
                            ((CardView) limitView.findViewById(R.id.newChatCard)).setVisibility(View.GONE);
                            CardView cardView = (CardView) limitView.findViewById(R.id.subscribeButton);
                            cardView.setVisibility(View.VISIBLE);
                            cardView.setOnClickListener(new SupportClickListener(this, 1));
                        }
                        // While the chat container still holds the messages recycler, the limit
                        // view is built but never added, and the method returns without scrolling.
                        if (chatSupportActivity.chatContainer.findViewById(R.id.chatMessagesRecycler) != null) {
                            return;
                        }
                        chatSupportActivity.newChatBar.addView(limitView);
                        chatSupportActivity.scrollToBottom();
                        return;
                    }
                    // This point is reached only when no limit applies; empty input gets a toast
                    // and nothing is sent.
                    String message = chatSupportActivity.messageInput.getText().toString();
                    if (message.isEmpty()) {
                        Toast.makeText(chatSupportActivity.getApplicationContext(), chatSupportActivity.getResources().getString(2132018051), Toast.LENGTH_SHORT).show();
                    } else {
                        // The message is shown locally and the loading view is turned on before
                        // the request is built, so the prompt appears even if the request later
                        // fails.
                        chatSupportActivity.addUserMessage(message);
                        chatSupportActivity.loadingView.setVisibility(View.VISIBLE);
                        // The request carries the prompt, the current session id, the mock-test
                        // flag and the doubtId extra from the launching intent; for mock tests the
                        // question and its answer are added as well.
                        ChatRequestDto requestDto = ChatRequestDto.builder().prompt(message).chatSessionId(chatSupportActivity.sessionId).isMockTestDoubt(chatSupportActivity.isMockTest).doubtId(chatSupportActivity.getIntent().getStringExtra("doubtId")).build();
                        if (chatSupportActivity.isMockTest) {
                            requestDto.setMockQuestion(chatSupportActivity.mockQuestion);
                            requestDto.setMockQuestionAnswer(chatSupportActivity.mockAnswer);
                        }
                        try {
                            // The DTO is serialised with the activity's Gson and posted.
                            // ChatResponseListener kind 2 handles replies and ErrorCallback kind 3
                            // handles failures. On a JSONException nothing is sent, but the input
                            // is still cleared and the count still raised below.
                            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "/secure/bot/chatrequest/v2", new JSONObject(chatSupportActivity.gson.toJson(requestDto)), new ChatResponseListener(chatSupportActivity, 2), new ErrorCallback((Object) chatSupportActivity, chatSupportActivity.getApplicationContext(), 3));
                            BridgeHost.getInstance(chatSupportActivity.getApplicationContext()).getRequestQueue().add(request);
                            // The arguments are a 60-second timeout, one retry and a backoff
                            // multiplier of 1.
                            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                        } catch (JSONException ignored) {
                        }
                        // Clearing the input and raising messageCount here feeds the limit check
                        // on the next click.
                        chatSupportActivity.messageInput.setText("");
                        chatSupportActivity.messageCount++;
                        chatSupportActivity.scrollToBottom();
                        return;
                    }
                }
                break;
            }
            case 3: { CurrentDoubtActivity currentDoubtActivity = (CurrentDoubtActivity) target; currentDoubtActivity.onBackPressed(); break; }
            case 4: { Dialog dialog = (Dialog) target; dialog.dismiss(); break; }
            // Dismisses the day picker only when it exists and is currently showing.
            case 5: { EditRoutineActivity editRoutineActivity = (EditRoutineActivity) target; if (editRoutineActivity.dayPickerDialog != null && editRoutineActivity.dayPickerDialog.isShowing()) { editRoutineActivity.dayPickerDialog.dismiss(); } return; }
            case 6: { MockTestDetailActivity mockTestDetailActivity = (MockTestDetailActivity) target; mockTestDetailActivity.onBackPressed(); break; }
            case 7: { NotificationActivity notificationActivity = (NotificationActivity) target; notificationActivity.onBackPressed(); break; }
            case 8: { StreakHomePage streakHomePage = (StreakHomePage) target; streakHomePage.dialog.dismiss(); break; }
            case 9: {
                TestSeriesListActivity testSeriesListActivity = (TestSeriesListActivity) target;
                Intent intent = testSeriesListActivity.isHalfYearly ? new Intent(testSeriesListActivity, CampaignSubscriptionActivity.class) : new Intent(testSeriesListActivity, CampaignSubscriptionActivity.class);
                // The overlay is hidden before the subscription screen is started.
                testSeriesListActivity.hideOverlay();
                testSeriesListActivity.startActivity(intent);
                break;
            }
            // Any kind above 9 lands here and dismisses the subscribe dialog of a
            // ToppersNotesActivity.
            default: { ToppersNotesActivity toppersNotesActivity = (ToppersNotesActivity) target; toppersNotesActivity.subscribeDialog.dismiss(); break; }
        }
    }
}
