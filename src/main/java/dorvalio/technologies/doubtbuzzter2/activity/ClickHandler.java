/*
 * Handles clicks for several screens through one View.OnClickListener. The constructor stores a
 * host activity, an untyped payload and an integer action code. onClick switches on the code,
 * casts host and payload to the types that branch expects, and then changes that screen's views,
 * queues requests through BridgeHost, or starts another activity. Callers must pair each code with
 * the matching host subclass and payload type, because a mismatch only appears as a
 * ClassCastException when the click happens. Branches read and write fields on the host itself, so
 * all state lives in that activity rather than here.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.MLResponse;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;
import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;


import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** Click listener shared by several screens; {@link #action} selects which handler runs. */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Codes 0 to 12 have their own cases, and any other value falls
     * to default, which treats the host as a VideoPlayerActivity.
     */
    public final int action;
    /**
     * Every branch downcasts this to the activity subclass it was written for, so it must be that
     * subclass.
     */
    public final BaseActivity host;
    /**
     * Runtime type depends on action: a LinearLayout for 0, a SubscriptionCheckDto for 2, 5 and 8,
     * a language code String for 9, a Dialog for 4, and so on.
     */
    public final Object payload;

    /**
     * Parameter order is host, payload, action, which differs from the field order. Nothing is
     * checked here, so a wrong pairing fails only at click time.
     */
    public ClickHandler(BaseActivity host, Object payload, int action) {
        this.action = action;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Only case 8 assigns this, either from a class name resolved by reflection or from the
        // fallback screen.
        Intent intent = null;
        Object payload = this.payload;
        BaseActivity host = this.host;
        switch (action) {
            // Reveals the full answer of a match-these question. It hides the payload layout,
            // rebuilds the right column from the stored answer key, and marks every left item as
            // correctly matched.
            case 0:
                boolean isAnswerLocked = ((BoardQuestionActivity) host).isAnswerLocked;
                ((BoardQuestionActivity) host).getClass();
                ((LinearLayout) payload).setVisibility(View.GONE);
                // The answer key is comma-separated "left-right" pairs. For "1-3,2-1" the right
                // numbers are 3 and 1, and because they are 1-based, 3 selects
                // getAnswers().get(2).
                String[] split = ((BoardQuestionActivity) host).currentContent.getAnswer().split(",");
                ((BoardQuestionActivity) host).matchRightItems.clear();
                // Pair i marks left item i, so the pairs must be listed in left-item order.
                // matchLeftItems needs at least as many entries as there are pairs.
                for (int i = 0; i < split.length; i++) {
                    ((BoardQuestionActivity) host).matchRightItems.add(new MatchTheseRightOption(Integer.parseInt(split[i].split("-")[1]), ((BoardQuestionActivity) host).currentContent.getAnswers().get(Integer.parseInt(split[i].split("-")[1]) - 1), true));
                    ((BoardQuestionActivity) host).matchLeftItems.get(i).setCorrectlyMatched(true);
                }
                // Either adapter may not exist yet, so each one is refreshed only when present.
                // Both columns must redraw after the lists change.
                RecyclerView.Adapter<?> x = ((BoardQuestionActivity) host).leftOptionsAdapter;
                if (x != null) {
                    x.notifyDataSetChanged();
                }
                RecyclerView.Adapter<?> x2 = ((BoardQuestionActivity) host).rightOptionsAdapter;
                if (x2 != null) {
                    x2.notifyDataSetChanged();
                }
                // The solution card appears only when an explanation text exists, and its click is
                // routed to BoardQuestionClickListener with code 15.
                if (StringUtils.isNotEmpty(((BoardQuestionActivity) host).currentContent.getAnswerEx())) {
                    LinearLayout linearLayout = (LinearLayout) ((BoardQuestionActivity) host).findViewById(R.id.solution_card);
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout.setOnClickListener(new BoardQuestionClickListener((BoardQuestionActivity) host, 15));
                    return;
                }
                return;
            // Copies the explanation from the ShortLongAnswerSubmitResponse payload to the
            // clipboard, labelled with a resource string, then confirms with a long toast.
            case 1:
                boolean isAnswerLocked2 = ((BoardQuestionActivity) host).isAnswerLocked;
                Context context = (BoardQuestionActivity) host;
                ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText(context.getString(R.string.explanationtext), ((ShortLongAnswerSubmitResponse) payload).getExplanation()));
                android.widget.Toast.makeText(context.getApplicationContext(), context.getString(R.string.copied_successfully), android.widget.Toast.LENGTH_LONG).show();
                return;
            // Subscription navigation for the chapter list is left to the host's own
            // openSubscriptionTarget; case 5 does the same for microlectures.
            case 2:
                int i2 = ChapterListActivity.DEFAULT_RESULT;
                ((ChapterListActivity) host).openSubscriptionTarget((SubscriptionCheckDto) payload);
                return;
            // Deletes the account. It shows the progress bar, then sends a DELETE with the typed
            // reason as a URL parameter.
            case 3:
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) host;
                deleteAccountActivity.progressBar.setVisibility(View.VISIBLE);
                AppCompatEditText appCompatEditText = (TextInputEditText) payload;
                try {
                    // The reason becomes an empty string when the field, its text or the typed
                    // content is missing, so the "reason" key is always sent.
                    String obj = (appCompatEditText == null || appCompatEditText.getText() == null || !StringUtils.isNotEmpty(appCompatEditText.getText().toString())) ? "" : appCompatEditText.getText().toString();
                    HashMap hashMap = new HashMap();
                    hashMap.put("reason", obj);
                    // On success, ResponseDispatcher code 2 runs and also receives the edit text;
                    // on error, ErrorResponseHandler code 14 runs.
                    BridgeHost.getInstance(deleteAccountActivity).addToRequestQueue(new JsonObjectRequest(Request.Method.DELETE, AppUtils.buildUrlWithParams("/secure/user/delete", hashMap), null, new ResponseDispatcher(deleteAccountActivity, appCompatEditText, 2), new ErrorResponseHandler(deleteAccountActivity, 14)));
                    return;
                } catch (Exception unused) {
                    return;
                }
            // Cancels and dismisses the payload dialog, then opens CampaignSubscriptionActivity
            // from an application context.
            case 4:
                int i3 = DoubtChatScreen.DEFAULT_RESULT;
                Context context2 = (DoubtChatScreen) host;
                context2.getClass();
                Dialog dialog = (Dialog) payload;
                dialog.cancel();
                dialog.dismiss();
                context2.startActivity(new Intent(context2.getApplicationContext(), (Class<?>) CampaignSubscriptionActivity.class));
                return;
            case 5:
                int i4 = MicrolectureListActivity.SENTINEL_ZERO;
                ((MicrolectureListActivity) host).openSubscriptionTarget((SubscriptionCheckDto) payload);
                return;
            // Toggles the leaderboard between periods. When isOpenerNew is true, the flag clears,
            // the labels swap to weekly and daily, and DAILY rankings load behind a shimmer. The
            // else path does the reverse and loads WEEKLY.
            case 6:
                if (((MockTestLeaderBoard) host).isOpenerNew) {
                    ((MockTestLeaderBoard) host).isOpenerNew = false;
                    ((MockTestLeaderBoard) host).rankText.setText(R.string.weekly);
                    ((MockTestLeaderBoard) host).rankText.startAnimation((Animation) payload);
                    ((MockTestLeaderBoard) host).percentileText.startAnimation((Animation) payload);
                    ((MockTestLeaderBoard) host).percentileText.setText(R.string.daily);
                    ((MockTestLeaderBoard) host).shimmerFrameLaout.setVisibility(View.VISIBLE);
                    ((MockTestLeaderBoard) host).loadRanking("DAILY");
                    // The stored category message shows as a snackbar at most once, because
                    // showRankings is cleared on first display.
                    if (StringUtils.isNotEmpty(((MockTestLeaderBoard) host).lastRankCategory) && ((MockTestLeaderBoard) host).showRankings) {
                        ((MockTestLeaderBoard) host).showRankings = false;
                        AppUtils.showInfoSnackbarShort(((MockTestLeaderBoard) host).referralCard, ((MockTestLeaderBoard) host).lastRankCategory);
                        return;
                    }
                    return;
                }
                ((MockTestLeaderBoard) host).isOpenerNew = true;
                ((MockTestLeaderBoard) host).rankText.setText(R.string.daily);
                ((MockTestLeaderBoard) host).rankText.startAnimation((Animation) payload);
                ((MockTestLeaderBoard) host).percentileText.startAnimation((Animation) payload);
                ((MockTestLeaderBoard) host).percentileText.setText(R.string.weekly);
                ((MockTestLeaderBoard) host).shimmerFrameLaout.setVisibility(View.VISIBLE);
                ((MockTestLeaderBoard) host).loadRanking("WEEKLY");
                // Weekly counterpart of the one-shot message, using lastQuery guarded by
                // showReferral.
                if (StringUtils.isNotEmpty(((MockTestLeaderBoard) host).lastQuery) && ((MockTestLeaderBoard) host).showReferral) {
                    ((MockTestLeaderBoard) host).showReferral = false;
                    AppUtils.showInfoSnackbarShort(((MockTestLeaderBoard) host).referralCard, ((MockTestLeaderBoard) host).lastQuery);
                    return;
                }
                return;
            // Reports a problem with the practice question on the current tab and shows the doubt
            // container while the request runs.
            case 7:
                PracticeProblemsActivity practiceProblemsActivity = (PracticeProblemsActivity) host;
                practiceProblemsActivity.doubtContainer.setVisibility(View.VISIBLE);
                String valueOf = String.valueOf(((EditText) payload).getText());
                JSONObject jSONObject = new JSONObject();
                try {
                    // currentTab must be a valid index into qnaList, since the question ID is read
                    // from that entry.
                    jSONObject.put("description", "Question ID :: " + ((PracticeProblemsActivity) host).qnaList.get(((PracticeProblemsActivity) host).currentTab).getQuestionId());
                    String str = ((PracticeProblemsActivity) host).selectedAnswer;
                    // A selected answer, when present, takes priority; the typed text is sent only
                    // when selectedAnswer is null.
                    jSONObject.put("issue", str == null ? valueOf : str);
                    jSONObject.put("mockTest", false);
                    jSONObject.put("microLectureId", ((PracticeProblemsActivity) host).microLectureId);
                    // Success goes to ApiResponseHandler code 25 and errors to
                    // PracticeResponseErrorListener code 1. The request is tagged before queueing.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "/secure/testSeries/report/question", jSONObject, new ApiResponseHandler(practiceProblemsActivity, 25), new PracticeResponseErrorListener(practiceProblemsActivity, practiceProblemsActivity.getApplicationContext(), 1));
                    jsonObjectRequest.setTag("PracticeProblemsDebug");
                    BridgeHost.getInstance(practiceProblemsActivity.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
                    return;
                } catch (JSONException e) {
                    // A JSON build failure is rethrown unchecked, so it ends the click with a
                    // crash rather than being ignored.
                    throw new java.lang.RuntimeException(e);
                }
            // Closes the dialog if it is showing, then opens the activity named in the DTO. It
            // falls back to CampaignSubscriptionActivity when the name is null, empty or not
            // loadable.
            case 8:
                TestSeriesListActivity testSeriesListActivity = (TestSeriesListActivity) host;
                Dialog dialog2 = testSeriesListActivity.dialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    testSeriesListActivity.dialog.dismiss();
                }
                SubscriptionCheckDto subscriptionCheckDto = (SubscriptionCheckDto) payload;
                String className = subscriptionCheckDto != null ? subscriptionCheckDto.getClassName() : null;
                if (className != null && !className.isEmpty()) {
                    try {
                        intent = new Intent(testSeriesListActivity, Class.forName(className));
                    } catch (ClassNotFoundException e2) {
                        Log.e("SubscriptionClick", "Class not found: ".concat(className), e2);
                    }
                }
                if (intent == null) {
                    intent = new Intent(testSeriesListActivity, (Class<?>) CampaignSubscriptionActivity.class);
                }
                Map<String, Object> map = testSeriesListActivity.activityParams;
                if (map != null) {
                    // Every activityParams entry is copied onto the intent through
                    // IntentExtraConsumer mode 1.
                    map.forEach(new IntentExtraConsumer(intent, 1));
                }
                Map<String, Object> map2 = testSeriesListActivity.activityParams;
                // When navigate_to equals "home_screen", ignoring case, a persisted flag records
                // that home navigation is wanted. String.valueOf turns any value type, including
                // null, into text for the comparison.
                if (map2 != null && map2.containsKey("navigate_to") && "home_screen".equalsIgnoreCase(String.valueOf(testSeriesListActivity.activityParams.get("navigate_to")))) {
                    MyApplication.saveData(Boolean.TRUE, "navigate_to_home_screen");
                }
                testSeriesListActivity.startActivity(intent);
                return;
            // Applies a chosen language in order: it deletes the routine, saves and applies the
            // locale, requests language data, updates the checkmarks and closes the dialog. It
            // then either checks the phone number or restarts at home.
            case 9:
                VernacularActivity vernacularActivity = (VernacularActivity) host;
                String str2 = vernacularActivity.TAG;
                try {
                    // Any failure building or queueing this request is swallowed, so the language
                    // switch continues regardless.
                    BridgeHost.getInstance(vernacularActivity.getApplication()).addToRequestQueue(new JsonObjectRequest(Request.Method.DELETE, AppUtils.buildUrlWithParams("/secure/home/delete/routine", null), null, new ResponseDispatcher2(0), new ApiFailureListener(vernacularActivity.getApplication(), 13)));
                } catch (Exception unused2) {
                }
                String str3 = (String) payload;
                MyApplication.saveData(str3, "My_Lang");
                // The payload string is used directly as the locale's language. Locale.setDefault
                // changes the process-wide default.
                Locale locale = new Locale(str3);
                Locale.setDefault(locale);
                Configuration configuration = vernacularActivity.getBaseContext().getResources().getConfiguration();
                configuration.setLocale(locale);
                vernacularActivity.createConfigurationContext(configuration);
                try {
                    JsonObjectRequest jsonObjectRequest2 = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/language", null), null, new ResponseDispatcher2(1), new ApiFailureListener(vernacularActivity, 14));
                    jsonObjectRequest2.setTag(str2);
                    BridgeHost.getInstance(vernacularActivity).addToRequestQueue(jsonObjectRequest2);
                } catch (Throwable unused3) {
                }
                // After this loop, only items whose id equals the chosen code are checked; if none
                // match, every item is unchecked.
                Iterator<VernacularItem> it = vernacularActivity.languageItems.iterator();
                while (it.hasNext()) {
                    VernacularItem next = it.next();
                    next.setChecked(next.getId().equals(str3));
                }
                RecyclerView.Adapter<?> x3 = vernacularActivity.languageAdapter;
                if (x3 != null) {
                    x3.notifyDataSetChanged();
                }
                vernacularActivity.dialog.dismiss();
                // Coming from phone verification, it clears the saved OTP and asks the server
                // about the phone number from the intent. It also stores that number on the
                // activity for the response listener.
                if (vernacularActivity.getIntent().getBooleanExtra("fromVerificationFragment", false)) {
                    MyApplication.saveData(null, "OTP");
                    HashMap hashMap2 = new HashMap();
                    String stringExtra = vernacularActivity.getIntent().getStringExtra("phoneNumber");
                    hashMap2.put("phoneNumber", stringExtra);
                    hashMap2.put("key", "YOUR_API_KEY");
                    vernacularActivity.phoneNumber = stringExtra;
                    Log.i("VERNACUALARLOG", "checkUserExistence");
                    JsonObjectRequest jsonObjectRequest3 = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", hashMap2), null, new VernacularResponseListener(vernacularActivity, 1), new VernacularErrorListener(vernacularActivity, vernacularActivity.getApplicationContext(), 1));
                    jsonObjectRequest3.setTag(str2);
                    BridgeHost.getInstance(vernacularActivity).addToRequestQueue(jsonObjectRequest3);
                    return;
                }
                // Otherwise it refreshes the view model and starts HomeScreen with NEW_TASK and
                // CLEAR_TASK, which empties the back stack so Back does not return here.
                vernacularActivity.viewModel.refresh();
                Intent intent2 = new Intent(vernacularActivity, (Class<?>) HomeScreen.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                vernacularActivity.startActivity(intent2);
                return;
            // Handles a voice-query result. The recognised text is read first, and the fallback
            // dialog is then dismissed.
            case 10:
                String sb = ((VideoPlayerActivity) host).partialResultsBuilder.toString();
                ((VideoPlayerActivity) host).fallbackDialog.dismiss();
                MLResponse mLResponse = (MLResponse) payload;
                // The "fallback" intent id opens the name dialog prefilled with the recognised
                // text and focused for editing.
                if (mLResponse.getIntentid().equalsIgnoreCase("fallback")) {
                    ((VideoPlayerActivity) host).nameDialog.show();
                    ((VideoPlayerActivity) host).nameEditText.setText(sb);
                    ((VideoPlayerActivity) host).nameEditText.setFocusable(true);
                    ((VideoPlayerActivity) host).nameEditText.requestFocus();
                    return;
                }
                String contentUrl = mLResponse.getContentUrl();
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) host;
                // Plays the matched segment from position to position plus length. For example,
                // position 30 and length 15 give the range 30 to 45.
                videoPlayerActivity.playClip(mLResponse.getPosition(), mLResponse.getPosition() + mLResponse.getLength(), contentUrl);
                // Shows a reading-doubt message dialog tied to the loading shimmer view.
                new dialog.DialogTask((VideoPlayerActivity) host, ((VideoPlayerActivity) host).getString(R.string.sa_info_reading_doubt), ((VideoPlayerActivity) host).loadingShimmer).show();
                return;
            // Dismisses the rating dialog, then has the payload update and reload.
            case 11:
                ((VideoPlayerActivity) host).ratingDialog.dismiss();
                ((VideoPlaybackToggle) payload).updateAndReload();
                return;
            // Dismisses the feedback dialog before the payload's back handling runs.
            case 12:
                ((VideoPlayerActivity) host).feedbackDialog.dismiss();
                ((feedback.BackHandler) payload).handleBack();
                return;
            // Any unlisted code dismisses the feedback dialog and asks the VideoPlaybackToggle
            // payload to update its state.
            default:
                ((VideoPlayerActivity) host).feedbackDialog.dismiss();
                ((VideoPlaybackToggle) payload).updateState();
                return;
        }
    }
}
