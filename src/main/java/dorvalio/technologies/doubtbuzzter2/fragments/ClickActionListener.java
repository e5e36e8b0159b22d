/*
 * Routes clicks from two kinds of screens through one listener, and the constructor used decides
 * the path. A non-null matchFragment sends every click to onMatchClick; otherwise the action value
 * picks a branch that works on the AsatFragment. Neither method keeps state of its own: both read
 * and write the fragment's public fields directly, such as the expanded flags, reviewMode,
 * userAnswers and the question model. The call-back branch sends a POST through the BridgeHost
 * queue and passes the response and the error to callback objects. The submit branch writes the
 * joined answer onto the question and reports it to the hosting PracticeProblemsActivity.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.util.Log;
import android.view.View;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import util.DateUtils;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.content.Intent;
import android.os.Handler;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseLeftOption;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONObject;

/**
 * One click listener for several AsatFragment controls. Action 0 toggles the rules card, 1 the
 * syllabus card, and 2 requests a call-back. Any other value shows an info snackbar.
 * Built with a QuestionFragment, it handles the match-the-following page instead (onMatchClick).
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch inside onClick or onMatchClick; the meaning of each value depends on
     * which constructor set it.
     */
    public final int action;
    /**
     * Null when the QuestionFragment constructor is used, so it must only be read after the
     * matchFragment check in onClick.
     */
    public final AsatFragment fragment;
    /**
     * Set by the QuestionFragment constructor (a match-the-following page); null for AsatFragment.
     */
    public QuestionFragment matchFragment;

    public ClickActionListener(AsatFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Leaves fragment null and sets matchFragment, which is what makes onClick hand every click to
     * onMatchClick.
     */
    public ClickActionListener(QuestionFragment questionFragment, int i) {
        this.action = i;
        this.fragment = null;
        this.matchFragment = questionFragment;
    }

    @Override
    public final void onClick(View view) {
        // This check has to come first, because fragment is null on this path and the AsatFragment
        // branches below would throw.
        if (matchFragment != null) {
            onMatchClick(view);
            return;
        }
        AsatFragment f = fragment;
        switch (action) {
            case 0:
                // toggleExpand gets the current flag and returns the new one, and storing it back
                // is what lets the next click reverse it. The event is logged only when the card
                // opens.
                f.rulesExpanded = AsatFragment.toggleExpand(f, f.topCard, f.rulesArrow, f.rulesExpanded);
                if (f.rulesExpanded) {
                    MyApplication.logFirebaseEvent("asat_rules_regulations_click");
                }
                return;
            case 1:
                f.syllabusExpanded = AsatFragment.toggleExpand(f, f.syllabusCard, f.syllabusArrow, f.syllabusExpanded);
                if (f.syllabusExpanded) {
                    MyApplication.logFirebaseEvent("asat_syllabus_click");
                }
                return;
            case 2:
                AsatFragment f2 = f;
                String lastCallTimeStr = MyApplication.getString2("asat_last_call_back_time");
                // Throttles repeat requests: if a previous call-back time is stored and the
                // elapsed time since then is at most syllabusTextSize, one of two snackbar
                // messages is shown instead. Which message appears depends on
                // DateUtils.isWithinRange(callLabel, toppersLabel).
                if (lastCallTimeStr != null && DateUtils.elapsedSince(lastCallTimeStr) <= f2.syllabusTextSize) {
                    if (DateUtils.isWithinRange(f2.callLabel, f2.toppersLabel)) {
                        AppUtils.showInfoSnackbarDuration(3000, f2.headerLayout, f2.getString(2132017640));
                    } else {
                        AppUtils.showInfoSnackbarDuration(3000, f2.headerLayout, f2.getString(2132017642));
                    }
                    return;
                }
                try {
                    // Disables the card and shows the loader before sending, so the card cannot be
                    // tapped again while the request is pending.
                    f2.whatsappCard.setClickable(false);
                    f2.whatsappCard.setFocusable(false);
                    f2.whatsappCard.setEnabled(false);
                    f2.loadingBar.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    HashMap<String, String> header = new HashMap<>();
                    // The body carries the stored phone number and user id, an empty userComment
                    // and the source "ASAT".
                    JSONObject params = new JSONObject();
                    params.put("phoneNumber", MyApplication.getString2("number"));
                    params.put("userComment", "");
                    params.put("userId", MyApplication.getString2("userId"));
                    params.put("raisedFrom", "ASAT");
                    Log.d("d", "Request Body: " + params.toString());
                    // Sends a POST to the "/call/me" URL built from an empty header map. Responses
                    // go to ResponseCallback with code 0 and failures go to ErrorCallback with
                    // code 26.
                    JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, AppUtils.buildUrlWithParams("/call/me", header),
                            params, new ResponseCallback(f2, gson, 0),
                            new ErrorCallback(f2, f2.requireContext(), 26));
                    jsonRequest.setTag("d");
                    BridgeHost.getInstance(f2.requireContext()).addToRequestQueue(jsonRequest);
                    // Logged only after the request is queued; an exception earlier in the block
                    // skips this line.
                    MyApplication.logFirebaseEvent("asat_guidance_click");
                    return;
                } catch (Exception e) {
                    // Any exception while building or queueing the request restores the card and
                    // hides the loader, so the user can try again.
                    f2.whatsappCard.setClickable(true);
                    f2.whatsappCard.setFocusable(true);
                    f2.whatsappCard.setEnabled(true);
                    f2.loadingBar.setVisibility(View.GONE);
                    return;
                }
            default:
                try {
                    StringBuilder sb = new StringBuilder();
                    // The share text uses the discount only on the result screen, when the
                    // discount is above zero and the info status is not "PENDING". For example,
                    // 15.0f plus "%" gives "15.0%", which fills syllabusTitle.
                    if (f.isResultScreen
                            && f.processInfo.getUserAsatInfo() != null
                            && f.processInfo.getUserAsatInfo().getResultInfo() != null
                            && f.processInfo.getUserAsatInfo().getResultInfo().getPercentDiscount() > 0.0f
                            && !f.processInfo.getUserAsatInfo().getResultInfo().getInfoStatus().equals("PENDING")) {
                        sb.append(MessageFormat.format(f.syllabusTitle, f.processInfo.getUserAsatInfo().getResultInfo().getPercentDiscount() + "%"));
                    } else {
                        // Otherwise, the date list is joined with newlines and placed into
                        // rulesTitle. For example, ["a", "b"] becomes "a\nb", and an empty list
                        // gives "".
                        ArrayList<String> list = AsatFragment.buildDateList((int) f.rulesTextSize, f.whatsappLabel);
                        StringBuilder sb2 = new StringBuilder();
                        Iterator<String> it = list.iterator();
                        if (it.hasNext()) {
                            sb2.append((CharSequence) it.next());
                            while (it.hasNext()) {
                                sb2.append((CharSequence) "\n").append((CharSequence) it.next());
                            }
                        }
                        sb.append(MessageFormat.format(f.rulesTitle, sb2.toString()));
                    }
                    // The text is handed to the fragment's shareOnWhatsApp, whatever the value of
                    // action beyond 2.
                    f.shareOnWhatsApp(sb.toString());
                } catch (Exception e) {
                    // Any exception in this branch, including a null in the result chain, is only
                    // printed, and nothing is shared.
                    e.printStackTrace();
                }
                return;
        }
    }

    public final void onMatchClick(View view) {
        QuestionFragment questionFragment = this.matchFragment;
        switch (this.action) {
            case 0:
                // Shows the user's own matches: the typed-answer side is highlighted in visaBlue
                // and the answer side is dimmed. The list is then refilled from userAnswers before
                // the matches are marked again.
                questionFragment.showCorrectAnswer = false;
                questionFragment.typedAnswerText.setTextColor(questionFragment.getContext().getResources().getColor(R.color.visaBlue));
                questionFragment.optionsHeader.setBackgroundColor(questionFragment.getContext().getResources().getColor(R.color.visaBlue));
                questionFragment.answerEditText.setTextColor(questionFragment.getContext().getResources().getColor(R.color.color_gray_main_subject));
                questionFragment.answersHeader.setBackgroundColor(questionFragment.getContext().getResources().getColor(R.color.paw));
                questionFragment.showAnswerList(questionFragment.userAnswers);
                questionFragment.markCorrectMatches();
                return;
            case 1:
                // Mirror of case 0: highlights the answer side and refills the list from
                // correctAnswers.
                questionFragment.showCorrectAnswer = true;
                questionFragment.typedAnswerText.setTextColor(questionFragment.getContext().getResources().getColor(R.color.color_gray_main_subject));
                questionFragment.optionsHeader.setBackgroundColor(questionFragment.getContext().getResources().getColor(R.color.paw));
                questionFragment.answerEditText.setTextColor(questionFragment.getContext().getResources().getColor(R.color.visaBlue));
                questionFragment.answersHeader.setBackgroundColor(questionFragment.getContext().getResources().getColor(R.color.visaBlue));
                questionFragment.showAnswerList(questionFragment.correctAnswers);
                questionFragment.markCorrectMatches();
                return;
            case 2:
                // Opens the solution image in dialog mode 2; case 3 opens the question image in
                // mode 1.
                new FullScreenImageDialog(2, questionFragment.requireContext(), questionFragment.matchQuestion.getAnswerSolImage()).show();
                return;
            case 3:
                new FullScreenImageDialog(1, questionFragment.requireContext(), questionFragment.matchQuestion.getImageQuestion()).show();
                return;
            case 4:
                questionFragment.getClass();
                try {
                    // A remote-config flag chooses between the web view chat screen and the native
                    // chat screen.
                    Intent intent = new Intent(questionFragment.getActivity(), FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_mocktest_redirect_to_full_webview") ? WebviewDoubtChatScreen.class : DoubtChatScreen.class);
                    intent.putExtra("subject", "physics");
                    intent.putExtra("allowBack", true);
                    intent.putExtra("isMockTestDoubt", true);
                    // The session id is a SHA-256 hex of "mtq_<questionId>_<userId>", for example
                    // "mtq_42_u7". The same user and question therefore always give the same id.
                    intent.putExtra("chatSessionId", AppUtils.sha256Hex("mtq_" + questionFragment.matchQuestion.getQuestionId() + "_" + MyApplication.getString2("userId")));
                    intent.putExtra("question", questionFragment.matchQuestion.getQuestion());
                    intent.putExtra("answer", questionFragment.matchQuestion.getAnswer());
                    questionFragment.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // Any failure to build or start the intent is only logged, so the click does
                    // nothing.
                    Log.i("DORVALIO_EXCEPTION", "Unable to start activity ChatSupportActivity.class");
                    return;
                }
            case 5:
                questionFragment.getClass();
                // Without a connection, nothing is saved. Once the question is in review mode, the
                // same button moves to the next question instead.
                if (!MyApplication.getBoolean("connectionConnected")) {
                    AppUtils.showErrorSnackbarLong(questionFragment.actionCard, questionFragment.getString(R.string.no_internet_connection));
                    return;
                } else if (questionFragment.reviewMode) {
                    ((PracticeProblemsActivity) questionFragment.host).onNextClicked();
                    return;
                } else {
                    // Submits the answer. The question number is stored 1-based as a string, so "
                    // 3 " becomes index 2; a non-numeric value throws here.
                    BoardQuestionActivity.isAnswerLocked = true;
                    int parseInt = Integer.parseInt(questionFragment.number.trim()) - 1;
                    // Rebuilds the answer from the current order of the left and right options,
                    // pairing them by index. The loop stops at the shorter list; for example, left
                    // 1,2 and right B,A give "1-B,2-A".
                    questionFragment.userAnswers.clear();
                    questionFragment.defaultMatches = "";
                    int i = 0;
                    while (true) {
                        ArrayList arrayList = questionFragment.leftOptions;
                        if (i < arrayList.size()) {
                            ArrayList arrayList2 = questionFragment.rightOptions;
                            if (i >= arrayList2.size()) {
                                break;
                            }
                            questionFragment.userAnswerText = ((MatchTheseLeftOption) arrayList.get(i)).getOption_number() + "-" + ((MatchTheseRightOption) arrayList2.get(i)).getOption_number();
                            questionFragment.userAnswers.add(questionFragment.userAnswerText);
                            // Only the first pair is written without a leading comma.
                            if (StringUtils.isNotEmpty(questionFragment.defaultMatches)) {
                                questionFragment.defaultMatches += "," + questionFragment.userAnswerText;
                            } else {
                                questionFragment.defaultMatches = questionFragment.userAnswerText;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    // The question model stores the joined answer, is marked completed and is
                    // flagged as not a reattempt.
                    questionFragment.matchQuestion.setUserAnswer(questionFragment.defaultMatches);
                    questionFragment.matchQuestion.setCompleted(true);
                    questionFragment.matchQuestion.setReattempt(false);
                    // The activity then receives the index, the question and a correctness flag.
                    // The flag compares the joined string to the trimmed answer key, ignoring
                    // case, so "1-b,2-a" matches "1-B,2-A ".
                    questionFragment.markCorrectMatches();
                    ((PracticeProblemsActivity) questionFragment.host).onAnswerSubmitted(parseInt, questionFragment.matchQuestion, questionFragment.matchQuestion.getUserAnswer().equalsIgnoreCase(questionFragment.matchQuestion.getAnswer().trim()));
                    // Setting review mode makes the next press of this button take the
                    // onNextClicked path above.
                    questionFragment.reviewMode = true;
                    Handler handler = new Handler();
                    // After 3 seconds, TooltipRunnable step 2 runs on this handler, which uses the
                    // looper of the clicking thread.
                    handler.postDelayed(new TooltipRunnable(questionFragment, handler, 2), 3000L);
                    return;
                }
            // Opens the host activity's doubt dialog. Like the other host casts here, this
            // requires the host to be a PracticeProblemsActivity.
            case 6:
                ((PracticeProblemsActivity) questionFragment.host).doubtDialog.show();
                return;
            // Any action above 6 hides the solution, both on the question model and in the
            // activity.
            default:
                // Scrolls to the bottom once the
                // solution card is hidden.
                questionFragment.matchQuestion.setHideViewSolution(true);
                ((PracticeProblemsActivity) questionFragment.host).hideViewSolutions();
                questionFragment.explanationCard.setVisibility(View.GONE);
                questionFragment.scrollView.fullScroll(View.FOCUS_DOWN);
                return;
        }
    }
}
