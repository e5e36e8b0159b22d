/*
 * Routes the system back press to per-screen behaviour: one OnBackPressedCallback serves many
 * activities, and the int given at construction picks a switch branch that casts the stored target
 * to that screen's activity class. Each branch then either calls a back method on the activity or
 * does the exit, finish, result or navigation inline. Several branches read and write public
 * fields on the target (startTime, lastPosition, resultScreen), so those fields are state shared
 * between the activity and this callback.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.CourseSelectionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SamplePapersActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionCongatulationsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestResultActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps;
import dorvalio.technologies.doubtbuzzter2.activity.ToppersNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UnlockActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.activity.asat.UploadMarksheetActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.CompetitiveHomeActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.FeatureInfoVideoActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.todo.TodoExamDateSelectionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.video_screens.neet.FullScreenVideoActivity;
import dorvalio.technologies.doubtbuzzter2.activity.video_screens.pdf.MockDemoActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.MicrolecturePractiseWebViewActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;

import androidx.activity.OnBackPressedCallback;

import dorvalio.technologies.doubtbuzzter2.activity.BaseActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    // Selects which screen's back handling runs
    public final int type;
    /**
     * Typed as Object and cast inside each branch; the constructor accepts only a BaseActivity, so
     * every stored target is one. A type that does not match the target's class throws
     * ClassCastException on the first back press, not at construction.
     */
    public final Object target;

    /**
     * Callers choose type.
     */
    public BackPressCallback(BaseActivity graduatedRadiiForm, int olive) {
        // Passing true creates the callback enabled, so it intercepts back presses as soon as it
        // is added to a dispatcher; only type 16 ever disables it.
        super(true);
        this.type = olive;
        this.target = graduatedRadiiForm;
    }

    @Override
    public final void handleOnBackPressed() {
        // There is no case 4, so type 4, negative values and anything above 23 fall through to
        // default and are cast to WebViewNeetWeakTopicSelectionActivity.
        switch (type) {
            case 0:
                CompetitiveHomeActivity competitiveHomeActivity = (CompetitiveHomeActivity) target;
                // Any exception in this branch is printed and swallowed, so a failing press
                // neither exits nor crashes the screen.
                try {
                    // A second press within 1.5 seconds exits the app
                    long currentTime = System.currentTimeMillis();
                    // startTime lives on the activity and keeps the time of the last first press.
                    // Example: a press at 10,000 ms stores 10,000; a press at 11,200 gives 1,200 <
                    // 1,500 and calls finishAffinity, closing this activity and those immediately
                    // below it in the task with the same affinity; a press at 12,000 instead gives
                    // 2,000, so it counts as a new first press and moves startTime to 12,000.
                    if (( currentTime - competitiveHomeActivity.startTime < 1500L ) ) {
                        competitiveHomeActivity.finishAffinity();
                    } else {
                        competitiveHomeActivity.startTime = currentTime;
                        Toast.makeText( competitiveHomeActivity, competitiveHomeActivity.getString( 2132017873 ), Toast.LENGTH_SHORT ).show();
                        // HapticFeedbackConstants.CONFIRM exists only from API 30 (R), so older
                        // devices get the toast without the haptic pulse.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            competitiveHomeActivity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.CONFIRM);
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
                break;
            case 1:
                FeatureInfoVideoActivity featureInfoVideoActivity3 = (FeatureInfoVideoActivity) this.target;
                Log.d("playcount", "handleCustomBackPress: "+featureInfoVideoActivity3.lastPosition);
                // lastPosition serves here as a back-press counter. Starting from 0, the first
                // press makes it 1 and only shows the snackbar; the second makes it 2 and leaves
                // the screen; any later press (3, 4, ...) goes straight to openWebViewAndFinish.
                featureInfoVideoActivity3.lastPosition += 1;
                if (featureInfoVideoActivity3.lastPosition == 1) {
                    AppUtils.showErrorSnackbar(featureInfoVideoActivity3.rootLayout, "Wapas jaane ke liye do baar back button par click karein");
                } else if (featureInfoVideoActivity3.lastPosition == 2) {
                    // A playCount of -1 closes the screen with a plain finish; any other value
                    // leaves through openWebViewAndFinish.
                    if (featureInfoVideoActivity3.playCount == -1) {
                        featureInfoVideoActivity3.finish();
                    } else {
                        featureInfoVideoActivity3.openWebViewAndFinish();
                    }
                    // The per-user counter key is built from the stored userId. A missing entry
                    // reads as -1, so the first completed exit saves 0, the next saves 1, and so
                    // on; it is bumped only on the second press, not on later ones.
                    String playCountString = "feature_info_video_count_" + MyApplication.getString2("userId");
                    int count = MyApplication.preservedPrefs.getInt(playCountString, -1);
                    MyApplication.savePreservedValue(count+1, playCountString);
                } else {
                    featureInfoVideoActivity3.openWebViewAndFinish();
                }
                break;
            case 2:
                FullScreenVideoActivity fullScreenVideoActivity5 = (FullScreenVideoActivity) this.target;
                // Back never simply finishes this screen; the activity's own method decides where
                // to go.
                fullScreenVideoActivity5.openTopicSelectionAndFinish();
                break;
            case 3:
                MockDemoActivity mockDemoActivity5 = (MockDemoActivity) this.target;
                // Back opens the PDF viewer instead of closing the demo screen.
                mockDemoActivity5.openPdfViewer();
                break;
            case 5:
                // Same double-press exit as type 0, using this activity's own startTime field and
                // the same toast string resource.
                CourseSelectionActivity activity5 = (CourseSelectionActivity) this.target;
                try {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - activity5.startTime < 1500L) {
                        activity5.finishAffinity();
                    } else {
                        activity5.startTime = currentTime;
                        Toast.makeText(activity5, activity5.getString( 2132017873 ), Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            activity5.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.CONFIRM);
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
                break;
            case 6:
                OnboardingActivityNew onboardingActivityNew5 = (OnboardingActivityNew) this.target;
                // Passes the literal "NATIVE" as the source argument, as types 14, 19 and 20 also
                // do.
                onboardingActivityNew5.navigateBack("NATIVE");
                break;
            case 7:
                PdfViewerActivity activity7 = (PdfViewerActivity) this.target;

                // While pencilExpanded is true, the press is routed through actionCard's click
                // handler instead of closing; only when it is false does the screen finish.
                if (activity7.pencilExpanded) {
                    activity7.actionCard.performClick();
                } else {
                    activity7.finish();
                }

                break;
            case 8:
                SamplePapersActivity samplePapersActivity = (SamplePapersActivity) this.target;
                samplePapersActivity.finish();
                break;
            case 9:
                SubscriptionCongatulationsActivity subscriptionCongatulationsActivity = (SubscriptionCongatulationsActivity) this.target;
                // A missing extra reads as false, which sends the user to HomeScreen. NEW_TASK
                // together with CLEAR_TASK wipes the current task, so this activity goes away
                // without an explicit finish(); when the extra is true it just finishes back to
                // the caller.
                boolean fromMySubscriptions = subscriptionCongatulationsActivity.getIntent().getBooleanExtra("fromMySubscriptions", false);
                if (!fromMySubscriptions) {
                    Intent intent = new Intent( subscriptionCongatulationsActivity, HomeScreen.class );
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                    subscriptionCongatulationsActivity.startActivity( intent );
                } else {
                    subscriptionCongatulationsActivity.finish();
                }
                break;
            case 10:
                TestResultActivity testResultActivity = (TestResultActivity) this.target;
                // Back from results always leads to a fresh HomeScreen task rather than to the
                // screen that opened the results.
                Intent intent10 = new Intent (testResultActivity, HomeScreen.class);
                intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                testResultActivity.startActivity(intent10);
                testResultActivity.finish();
                break;
            case 11:
                int i12 = ToDoListSteps.serialVersion;
                ToDoListSteps toDoListSteps = (ToDoListSteps) this.target;
                // Back is handed to onNextClicked rather than finishing the activity.
                toDoListSteps.onNextClicked();
                break;
            case 12:
                int i13 = ToppersNotesActivity.DEFAULT_STATE;
                ToppersNotesActivity toppersNotesActivity = (ToppersNotesActivity) this.target;
                HowToVideoView overlayView = toppersNotesActivity.howToVideoView;
                // Close the visible how-to overlay first instead of leaving the screen: an
                // expanded one collapses, a floating one animates out.
                if (overlayView != null && overlayView.rootView != null && overlayView.rootView.getVisibility() == View.VISIBLE) {
                    if (overlayView.isExpanded) {
                        overlayView.toggleExpanded();
                    } else {
                        overlayView.animateCollapse();
                    }
                } else {
                    toppersNotesActivity.finish();
                }
                break;
            case 13:
                int i14 = UnlockActivity.DEFAULT_REQUEST;
                UnlockActivity unlockActivity3 = (UnlockActivity) this.target;
                // The result code is RESULT_OK, not RESULT_CANCELED, so the caller has to read the
                // extras: skip=false together with back=true marks a back-out.
                Intent intent13 = new Intent();
                intent13.putExtra("skip", false);
                intent13.putExtra("back", true);
                unlockActivity3.setResult(Activity.RESULT_OK, intent13);
                unlockActivity3.finish();
                break;
            case 14:
                int i15 = UserAuthenticationActivity.DEFAULT_CODE;
                UserAuthenticationActivity userAuthenticationActivity5 = (UserAuthenticationActivity) this.target;
                userAuthenticationActivity5.handleBackPress("NATIVE");
                break;
            case 15:
                String str = VideoPlayerActivity.TAG;
                VideoPlayerActivity videoPlayerActivity5 = (VideoPlayerActivity) this.target;
                videoPlayerActivity5.handleBackPressed();
                break;
            case 16:
                WebviewDoubtChatScreen webviewDoubtChatScreen5 = (WebviewDoubtChatScreen) target;
                // An open start drawer absorbs the press and is closed. Otherwise this callback
                // disables itself before re-dispatching, so the dispatcher skips it and hands the
                // press to the next enabled callback or the activity's default; left enabled, the
                // dispatch could come straight back here. It stays disabled afterwards, so later
                // presses bypass it until setEnabled(true) is called.
                if (webviewDoubtChatScreen5.drawerLayout != null && webviewDoubtChatScreen5.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    webviewDoubtChatScreen5.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    this.setEnabled(false);
                    webviewDoubtChatScreen5.getOnBackPressedDispatcher().onBackPressed();
                }
                break;
            case 17:
                ASATActivity asatActivity = (ASATActivity) target;
                // With the result screen shown and mainRestricted false, back returns to
                // screenMode 1 and repopulates the views instead of closing; any other combination
                // finishes the activity.
                if (asatActivity.resultScreen && !asatActivity.mainRestricted) {
                    asatActivity.resultScreen = false;
                    asatActivity.screenMode = 1;
                    asatActivity.populateViews(true);
                } else {
                    asatActivity.finish();
                }
                break;
            case 18:
                int i18 = UploadMarksheetActivity.NO_REQUEST;
                UploadMarksheetActivity uploadMarksheetActivity5 = (UploadMarksheetActivity) target;
                // Launches a new ASATActivity with no flags, then finishes, so back from the
                // upload screen lands on ASATActivity even if it was not beneath it.
                uploadMarksheetActivity5.startActivity( new Intent( uploadMarksheetActivity5, ASATActivity.class ) );
                uploadMarksheetActivity5.finish();
                break;
            case 19:
                int i19 = AdaptiveSubjectPracticeActivity.NO_OFFSET;
                AdaptiveSubjectPracticeActivity adaptiveSubjectPracticeActivity3 = (AdaptiveSubjectPracticeActivity) target;
                adaptiveSubjectPracticeActivity3.trackBackAndFinish("NATIVE");
                break;
            case 20:
                ChapterListBySubjectsActivity listBySubjectsActivity5 = (ChapterListBySubjectsActivity) target;
                ChapterListBySubjectsActivity.handleBackPress(listBySubjectsActivity5, "NATIVE");
                break;
            case 21:
                int i21 = TodoExamDateSelectionActivity.DEFAULT_VALUE;
                TodoExamDateSelectionActivity todoExamDateSelectionActivity5 = (TodoExamDateSelectionActivity) target;
                todoExamDateSelectionActivity5.handleBack();
                break;
            case 22:
                int i22 = MicrolecturePractiseWebViewActivity.DEFAULT_INDEX;
                MicrolecturePractiseWebViewActivity microlecturePractiseWebViewActivity5 = (MicrolecturePractiseWebViewActivity) target;
                microlecturePractiseWebViewActivity5.handleBackPress();
                break;
            case 23:
                int i23 = WebViewByUrlActivity.DEFAULT_FLAGS;
                WebViewByUrlActivity webViewByUrlActivity5 = (WebViewByUrlActivity) target;
                webViewByUrlActivity5.handleBackPress();
                break;
            default:
                int i24 = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                WebViewNeetWeakTopicSelectionActivity webViewNeetWeakTopicSelectionActivity5 = (WebViewNeetWeakTopicSelectionActivity) target;
                webViewNeetWeakTopicSelectionActivity5.handleBackPress();
        }
    }
}
