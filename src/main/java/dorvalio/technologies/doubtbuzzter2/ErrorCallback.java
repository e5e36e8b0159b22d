/*
 * Turns a failed Volley request into the reaction of the screen that issued it: the constructor
 * stores a mode number and an owner, and onErrorMessage branches on mode, casts owner to that
 * screen's type and then stops its loading shimmer or dialog, shows the message as a snackbar or
 * toast, or resets a flag so the request can be sent again. The callback itself keeps no state
 * beyond its two final fields, so one instance can serve any number of errors.
 */
package dorvalio.technologies.doubtbuzzter2;

import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import util.ViewInflater;

import app.playback.PlayerBase;
import app.ui.SubscriptionListener;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.activity.ChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChatSupportActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CompetitionQuestion;
import dorvalio.technologies.doubtbuzzter2.activity.CustomChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ExceptionHandlingActivity;
import dorvalio.technologies.doubtbuzzter2.activity.GlobalSearchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.LeaderboardActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockQuestionFInal;
import dorvalio.technologies.doubtbuzzter2.activity.MySubscriptions;
import dorvalio.technologies.doubtbuzzter2.activity.PersonalisedLecture;
import dorvalio.technologies.doubtbuzzter2.activity.SamplePapersActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.activity.StreakHomePage;
import dorvalio.technologies.doubtbuzzter2.activity.TestResultActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListMain;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListByBatchActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.NameInputActivity;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.fragments.AsatFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.PreExamRoutineFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.StatisticsFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.SubjectGroupFragment;
import dorvalio.technologies.doubtbuzzter2.model.AskButtonState;

/**
 * One error callback shared by many screens: mode picks the screen and its reaction, and owner
 * must be an instance of the type that case casts to, or the error itself ends in a
 * ClassCastException.
 */
public final class ErrorCallback extends PlayerBase {
    /**
     * Chooses the case in onErrorMessage; no range check is made on it here.
     */
    public final int mode;
    /**
     * Typed as Object and cast per case, so the compiler cannot check it against mode.
     */
    public final Object owner;
    /**
     * Both constructors pass the same fixed 3 to PlayerBase and differ only in argument order.
     */
    public ErrorCallback(Context context, Object owner, int mode) {
        super(context, 3);
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Same as the other constructor with owner and context swapped.
     */
    public ErrorCallback(Object owner, Context context, int mode) {
        super(context, 3);
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Runs once per failed request; which views it touches depends wholly on mode.
     */
    @Override
    public void onErrorMessage(VolleyError e) {
        // Each case casts owner only when an error arrives, so a wrong pairing of mode and
        // owner shows up only at that time.
        switch (this.mode) {
            case 0:
                SubscriptionListener sublis = (SubscriptionListener) this.owner;
                Log.e("getSubscriptionStatus", "VolleyError: " + e.getMessage(), e);
                // e.getMessage() may be null, in which case the listener receives "API error:
                // null".
                String errorMessage = "API error: " + e.getMessage();
                sublis.onError(errorMessage);
                break;
            case 1:
                ReelsActivity reelsActivity = (ReelsActivity) this.owner;
                // Shows a fixed string resource anchored on the add button, not the Volley
                // message.
                AppUtils.showErrorSnackbarLong(reelsActivity.addButton, reelsActivity.getString(2132018913));
                break;
            case 2:
                ChapterListActivity chapterListActivity = (ChapterListActivity) this.owner;
                // Stops the shimmer animation before hiding it, then reports the raw Volley
                // message on the root layout; cases 5, 14 and 22 follow the same pattern.
                chapterListActivity.shimmerLayout.stopShimmer();
                chapterListActivity.shimmerLayout.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(chapterListActivity.rootLayout, e.getMessage());
                break;
            case 3:
                Log.i("CHATREQUEST", e.toString());
                String text = "Oops! something went wrong. Please retry.";
                int sentByBoolean = ChatSupportActivity.DEFAULT_FLAG;
                ((ChatSupportActivity)this.owner).addBotMessage(text, true);
                break;
            case 4:
                String errorMessage1 = e.getMessage();
                // owner itself serves as the toast's Context.
                Toast.makeText((CompetitionQuestion) this.owner, errorMessage1, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                CustomChapterListActivity customChapterListActivity = (CustomChapterListActivity) this.owner;
                customChapterListActivity.shimmerLayout.stopShimmer();
                customChapterListActivity.shimmerLayout.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(customChapterListActivity.rootLayout, e.getMessage());
                break;
            case 6:
                DoubtHistoryActivity doubtHistoryActivity = (DoubtHistoryActivity) this.owner;
                doubtHistoryActivity.loadingShimmer.setVisibility(View.GONE);
                // Hides both the loading and the empty-result views, so neither is left on screen
                // when the error snackbar appears over the list.
                doubtHistoryActivity.noResultsLayout.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(doubtHistoryActivity.recyclerView, e.getMessage());
                break;
            case 7:
                ExceptionHandlingActivity exceptionHandlingActivity = (ExceptionHandlingActivity) this.owner;
                // Skips all UI work once the activity is finishing or destroyed, so the snackbar
                // and the dialog dismissal only run on a live screen.
                if (!exceptionHandlingActivity.isFinishing() && !exceptionHandlingActivity.isDestroyed()) {
                    Log.i("REPORTERRORRESPONSE", e.toString());
                    AppUtils.showErrorSnackbarLong(exceptionHandlingActivity.rootLayout, "Error occurred in submitting the report");
                    exceptionHandlingActivity.progressDialog.dismiss();
                }
                break;
            case 8:
                GlobalSearchActivity activity = (GlobalSearchActivity) this.owner;
                // Only the progress dialog is cancelled; no message reaches the user for this
                // screen.
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    break;
                }
                break;
            case 9:
                String errorMessage3 = e.getMessage();
                HistoryActivity activity3 = (HistoryActivity) this.owner;
                Toast.makeText(activity3.getApplicationContext(), errorMessage3, Toast.LENGTH_SHORT).show();
                break;
            case 10:
                LeaderboardActivity leaderboardActivity = (LeaderboardActivity) this.owner;
                // Stops whatever animation runs on the back button before the toast.
                leaderboardActivity.backButton.clearAnimation();
                Toast.makeText(leaderboardActivity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 11:
                String errorMessage4 = "postError: " + e;
                Log.d("posterror", errorMessage4);
                MockQuestionFInal mockQuestionFInal = (MockQuestionFInal) this.owner;
                // resultDialog is checked for null before dismissal, while isSubmitted is reset in
                // every case.
                if (mockQuestionFInal.resultDialog != null) {
                    mockQuestionFInal.resultDialog.dismiss();
                }
                // Resetting isSubmitted lets the user submit again after the failure.
                mockQuestionFInal.isSubmitted = false;

                // A NoConnectionError gets its own message, and every other error a generic one; a
                // duration of 1 is Toast.LENGTH_LONG.
                if (e instanceof NoConnectionError) {
                    Toast makeText = Toast.makeText(mockQuestionFInal.getApplicationContext(), mockQuestionFInal.getString(2132019126), Toast.LENGTH_LONG);
                    makeText.show();
                } else {
                    Toast makeText2 = Toast.makeText(mockQuestionFInal.getApplicationContext(), mockQuestionFInal.getString(2132019139), Toast.LENGTH_LONG);
                    makeText2.show();
                }
                break;
            case 12:
                MySubscriptions mySubscriptions = (MySubscriptions) this.owner;
                mySubscriptions.shimmerFrameLayout.stopShimmer();
                mySubscriptions.shimmerFrameLayout.setVisibility(View.GONE);
                String errorResponse = e.getMessage();
                // The toast's context comes from the global MyApplication instance rather than
                // from the activity.
                Toast.makeText(MyApplication.instance.getApplicationContext(), errorResponse, Toast.LENGTH_SHORT).show();
                break;
            case 13:
                // Logs the full error before the long toast, which shows only the message.
                Log.i("personalisedM", e.toString());
                String errorMessage5 = e.getMessage();
                Toast.makeText((PersonalisedLecture) this.owner, errorMessage5, Toast.LENGTH_LONG).show();
                break;
            case 14:
                SamplePapersActivity samplePapersActivity = (SamplePapersActivity) this.owner;
                samplePapersActivity.shimmerLayout.stopShimmer();
                samplePapersActivity.shimmerLayout.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(samplePapersActivity.rootLayout, e.getMessage());
                break;
            case 15:
                SeeAllActivity seeAllActivity = (SeeAllActivity) this.owner;
                // The error is shown as the empty state: results hidden and the empty layout made
                // visible, with no message to the user.
                seeAllActivity.shimmerLayout.setVisibility(View.GONE);
                seeAllActivity.shimmerLayout.stopShimmer();
                seeAllActivity.resultsList.setVisibility(View.GONE);
                seeAllActivity.emptyLayout.setVisibility(View.VISIBLE);
                Log.d("SeeAllActivity", "getGlobalSearchResult:noResultFoundLayout visible ");
                Log.d("Global", e.toString());
                break;
            case 16:
                // Only a snackbar on the root layout; no loading view is reset here.
                StreakHomePage streakHomePage = (StreakHomePage) this.owner;
                AppUtils.showErrorSnackbarLong(streakHomePage.rootLayout, e.getMessage());
                break;
            case 17:
                TestResultActivity testResultActivity = (TestResultActivity) this.owner;
                // Dismisses the dialog only while it is showing, then prefixes the toast text with
                // "Network error: ".
                if (testResultActivity.dialog.isShowing()) {
                    testResultActivity.dialog.dismiss();
                }
                Toast.makeText(testResultActivity.getApplicationContext(), "Network error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                // Also logs the full error with its stack trace through Log.e's throwable
                // argument.
                Log.e("TestSeriesScoreCard", "VolleyError: " + e.getMessage(), e);
                break;
            case 18:
                String errorMessage6 = e.getMessage();
                ToDoListMain toDoListMain = (ToDoListMain) this.owner;
                Toast.makeText(toDoListMain, errorMessage6, Toast.LENGTH_SHORT).show();
                toDoListMain.loadingShimmer.stopShimmer();
                // INVISIBLE keeps the shimmer's layout space, unlike the GONE used by the other
                // cases.
                toDoListMain.loadingShimmer.setVisibility(View.INVISIBLE);
                break;
            case 19:
                // Shows a fixed text; the Volley message is neither shown nor logged.
                Toast.makeText((VideoPlayerActivity) this.owner, "Network error", Toast.LENGTH_SHORT).show();
                break;
            case 20:
                String errorMessage7 = "postError " + e.getMessage();
                Log.d("InteractiveScenario", errorMessage7);
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) this.owner;
                // Puts the ask button state back to STATE_ASK through its holder; nothing is shown
                // to the user.
                videoPlayerActivity.askButtonStateHolder.setValue(AskButtonState.STATE_ASK);
                break;
            case 21:
                int flag = WebviewDoubtChatScreen.INITIAL_STATE;
                WebviewDoubtChatScreen webviewDoubtChatScreen = (WebviewDoubtChatScreen) this.owner;
                // Only updates progress through postProgressUpdate and logs; no message is shown.
                webviewDoubtChatScreen.postProgressUpdate();
                Log.i("CHATREQUEST", e.toString());
                break;
            case 22:
                AdaptiveSubjectPracticeActivity adaptiveSubjectPracticeActivity = (AdaptiveSubjectPracticeActivity) this.owner;
                adaptiveSubjectPracticeActivity.loadingShimmer.stopShimmer();
                adaptiveSubjectPracticeActivity.loadingShimmer.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(adaptiveSubjectPracticeActivity.headerLayout, e.getMessage());
                break;
            case 23:
                ChapterListByBatchActivity chapterListByBatchActivity = (ChapterListByBatchActivity) this.owner;
                // Hides the content as well as the shimmer, and anchors the snackbar on the
                // empty-state layout.
                chapterListByBatchActivity.contentLayout.setVisibility(View.GONE);
                chapterListByBatchActivity.loadingShimmer.stopShimmer();
                chapterListByBatchActivity.loadingShimmer.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(chapterListByBatchActivity.emptyStateLayout, e.getMessage());
                break;
            case 24:
                String healthStatus = e.getMessage();
                int requestCode = NameInputActivity.DEFAULT_CODE;
                NameInputActivity nameInputActivity = (NameInputActivity) this.owner;
                // android.R.id.content is the activity's content root, used as the snackbar
                // anchor.
                View vw2 = nameInputActivity.findViewById(android.R.id.content);
                AppUtils.showErrorSnackbarLong(vw2, healthStatus);
                break;
            case 25:
                HowToVideoView howToVideoView = (HowToVideoView) this.owner;
                // The loading dialog is dismissed unconditionally before logging.
                howToVideoView.loadingDialog.dismiss();
                ViewInflater.logWithPrefix(e, new StringBuilder("postError : "), "Error");
                break;
            case 26:
                ViewInflater.logWithPrefix(e, new StringBuilder("Error updating video selection: "), "d");
                AsatFragment asatFragment = (AsatFragment) this.owner;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so the toast is guarded by isAdded; the card re-enabling below runs either way.
                if (asatFragment.isAdded()) {
                    Toast.makeText(asatFragment.requireContext(), asatFragment.getString(2132019139), Toast.LENGTH_SHORT).show();
                }
                // Restores clicking, focus and enabled state on the card and hides the loading
                // bar, so the card can be used again.
                asatFragment.whatsappCard.setClickable(true);
                asatFragment.whatsappCard.setFocusable(true);
                asatFragment.whatsappCard.setEnabled(true);
                asatFragment.loadingBar.setVisibility(View.GONE);
                break;
            case 27:
                StatisticsFragment statisticsFragment = (StatisticsFragment) this.owner;
                // Same reaction as case 16, but on a fragment's root layout.
                AppUtils.showErrorSnackbarLong(statisticsFragment.rootLayout, e.getMessage());
                break;
            case 28:
                String requestSuccessful = e.getMessage();
                PreExamRoutineFragment preExamRoutineFragment = (PreExamRoutineFragment) this.owner;
                // getView() is the fragment's root view, used here as the snackbar anchor.
                AppUtils.showErrorSnackbarLong(preExamRoutineFragment.getView(), requestSuccessful);
                break;
            // Any mode outside 0 to 28 is treated as a SubjectGroupFragment; clearing requested
            // allows a new request.
            default:
                SubjectGroupFragment subjectGroupFragment = (SubjectGroupFragment) this.owner;
                subjectGroupFragment.subjectGroupRequested = false;
                break;
        }

    }
}
