/*
 * Handles the buttons of ActivityTestIntro, with the integer action choosing back, attempt,
 * upgrade, dialog OK or close. The attempt path runs a fixed chain of checks, and each check can
 * stop it. The checks are: questions loaded, the saved connectivity flag, the lock, a stored
 * offline test for this id, pending offline ASAT tests, the single-attempt rule and, for
 * time-restricted tests, an entry window based on date and start time. A single-attempt test that
 * passes shows a non-cancellable loading dialog with a timed progress bar, whose listeners share a
 * skip flag and a dismiss listener. Other tests open the attempt directly.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.android.gms.common.util.CollectionUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dorvalio.technologies.doubtbuzzter2.helper.AppUtils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.helper.offline.OfflineTestSeriesStore;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSeriesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestTypes;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TestSeriesWarningConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public final class TestIntroClickListener implements View.OnClickListener {

    public final int action;
    public final ActivityTestIntro intro;

    public TestIntroClickListener(ActivityTestIntro intro, int action) {
        this.action = action;
        this.intro = intro;
    }

    @Override
    public void onClick(View v) {
        // Every action above 3 closes the info popup.
        switch (action) {
            case 0:
                onClickBack(v);
                break;
            case 1:
                onClickAttempt(v);
                break;
            case 2:
                onUpgradeOnSubscriptionClicked(v);
                break;
            case 3:
                onTestNotAllowedOkClicked(v);
                break;
            default:
                onClickClose(v);
                break;
        }
    }

    private void onClickBack(View view) {
        intro.finish();
    }

    private void onClickAttempt(View view) {
        // The reload flag is set before any check, so it stays set even when the attempt is then
        // refused.
        MyApplication.saveData(true, "reloadTestListData");
        if (CollectionUtils.isEmpty(intro.questions)) {
            dorvalio.technologies.doubtbuzzter2.common.AppUtils.showErrorSnackbarLong(intro.attemptCard, intro.getString(R.string.some_error_occurred));
        } else if (!MyApplication.getBoolean("connectionConnected")) {
            dorvalio.technologies.doubtbuzzter2.common.AppUtils.showErrorSnackbarLong(intro.attemptCard, intro.getString(R.string.please_check_your_internet_connection));
        } else if (intro.testSeriesSet.isLock()) {
            intro.infoDialog.show();
        } else if (OfflineTestSeriesStore.getOfflineTestMap().get(intro.testId) != null) {
            new WeakReference<>(intro);
            OfflineTestSeriesStore.loadRetryConfig();
            OfflineTestSeriesStore.submitOfflineTest(intro, OfflineTestSeriesStore.getOfflineTestMap().get(intro.testId), null);
            Toast.makeText(intro, intro.testSeriesConfig != null && intro.testSeriesConfig.getSyncingLastOfflineTestMsg() != null ? intro.testSeriesConfig.getSyncingLastOfflineTestMsg() : intro.getString(R.string.syncing_your_last_offline_test), Toast.LENGTH_SHORT).show();
        } else {
            // For ASAT tests, every stored offline ASAT test is submitted, each with its own
            // AnalyticsModule sharing one weak reference to the screen, and the click ends there.
            // With none stored, the checks continue.
            if (intro.asatId != null && intro.isAsat) {
                OfflineTestSeriesStore.loadRetryConfig();
                ArrayList<OfflineTestSeriesModel> asatTests = OfflineTestSeriesStore.getOfflineTestsByType(OfflineTestTypes.ASAT);
                // Pending ASAT tests are synced first; otherwise the attempt goes on
                if (!asatTests.isEmpty()) {
                    WeakReference reference = new WeakReference<>(intro);
                    for (OfflineTestSeriesModel offlineTestSeries : asatTests) {
                        OfflineTestSeriesStore.submitOfflineTest(intro, offlineTestSeries, new AnalyticsModule(intro, reference));
                    }
                    Toast.makeText(intro, intro.testSeriesConfig != null && intro.testSeriesConfig.getSyncingLastOfflineTestMsg() != null ? intro.testSeriesConfig.getSyncingLastOfflineTestMsg() : intro.getString(R.string.syncing_your_last_offline_test), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // A single-attempt test that has already been attempted is refused. A test that is not
            // single-attempt skips the time window and the loading dialog and opens directly.
            if (intro.testSeriesSet.isSingleAttempt() && intro.testSeriesSet.isAttempted()) {
                Toast.makeText(intro, intro.testSeriesConfig != null && intro.testSeriesConfig.getTestAttemptExceedMsg() != null ? intro.testSeriesConfig.getTestAttemptExceedMsg() : intro.getString(R.string.test_already_attempt), Toast.LENGTH_SHORT).show();
            } else if (intro.testSeriesSet.isSingleAttempt()) {

                if (intro.testSeriesSet.isTimeRestrictedEntry()) {

                    TestSeriesSetDto testSet = intro.testSeriesSet;
                    // The remote config value is a comma-separated list whose entries are trimmed
                    // and compared with the saved number, so an entry " b" matches a saved "b". A
                    // match skips the time window entirely.
                    String allowToBypassUser = FirebaseRemoteConfig.getInstance().getString("allow_to_by_pass_for_users");
                    boolean isBypassUser = false;
                    if (StringUtils.isNotEmpty(allowToBypassUser)) {
                        String myNumber = MyApplication.getString2("number");
                        String[] bypassusers = allowToBypassUser.split(",");
                        for (String num : bypassusers) {
                            if (num.trim().equals(myNumber)) {
                                isBypassUser = true;
                                break;
                            }
                        }
                    }

                    if (!isBypassUser) {
                        LocalDate todayDate = LocalDate.now();
                        LocalTime nowTiminig = LocalTime.now();

                        // Date and times are parsed in the ISO forms of LocalDate and LocalTime,
                        // so a value in any other form throws out of the click handler, because
                        // the try block only starts at the dialog setup.
                        LocalDate testDate = LocalDate.parse(testSet.getTestDate());
                        LocalTime startTiming = LocalTime.parse(testSet.getTestStartTime());
                        LocalTime endTiming = LocalTime.parse(testSet.getTestEndTime());

                        // A null allowance counts as 0 minutes. Trace with a 10:00 start and 15
                        // minutes on the test day: 9:40 is caught by the first check and 9:50 by
                        // the second, both showing the waiting dialog. From 10:00 through 10:15
                        // the checks pass, and 10:16 shows the expired dialog. A future date
                        // always waits and a past date always expires.
                        int beforeStartTimeToAllowEntry = testSet.getAllowEntryWithinMinutes() != null ? testSet.getAllowEntryWithinMinutes() : 0;
                        final String lang = MyApplication.getString2("My_Lang");
                        final DateTimeFormatter localDateFormatter = DateTimeFormatter.ofPattern("d MMMM", Locale.forLanguageTag(lang));
                        final DateTimeFormatter localTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.forLanguageTag(lang));
                        String date = testDate.format(localDateFormatter);
                        // The start time is shown without a zero-minutes part, so in an English
                        // locale 10:00 AM becomes "10 AM" while 10:30 AM is unchanged. The locale
                        // comes from the saved My_Lang value.
                        String time = startTiming.format(DateTimeFormatter.ofPattern("h:mm a", Locale.forLanguageTag(lang))).replace(":00", "").trim();

                        // Missing dialog content maps are replaced by empty ones before being
                        // passed to showInfoDialog.
                        if (testSet.getWaitingDialogContent() == null) {
                            testSet.setWaitingDialogContent(new HashMap<>());
                        }

                        if (testSet.getTestExpiredDialogContent() == null) {
                            testSet.setTestExpiredDialogContent(new HashMap<>());
                        }
                        // Step 1: Test day not reached yet, or too early on the test day
                        if (testDate.isAfter(todayDate) || testDate.isEqual(todayDate) && (nowTiminig.isBefore(startTiming.minusMinutes(beforeStartTimeToAllowEntry)))) {
                            intro.showInfoDialog(
                                    intro.getString(R.string.waiting_dialog_title, time),
                                    intro.getString(R.string.waiting_dialog_subtitle, date, time),
                                    testSet.getWaitingDialogContent()
                            );
                            return;
                        }
                        // Step 2: Test day but before the start time
                        else if (testDate.isEqual(todayDate) && nowTiminig.isBefore(startTiming)) {
                            intro.showInfoDialog(
                                    intro.getString(R.string.waiting_dialog_title, time),
                                    intro.getString(R.string.waiting_dialog_subtitle, date, time),
                                    testSet.getWaitingDialogContent()
                            );
                            return;
                        } else {
                            // Step 3: Entry closes the allowed minutes after the start time
                            LocalTime lastEntryTime = startTiming.plusMinutes(beforeStartTimeToAllowEntry);
                            Log.d("ActivityTestIntro", "canEnterTest: " + lastEntryTime + "nowTiminig" + nowTiminig);
                            // A past test date counts as expired at any time of day.
                            if (testDate.isBefore(todayDate) || (testDate.isEqual(todayDate) && nowTiminig.isAfter(lastEntryTime))) {
                                // Step 4: Can't enter the test
                                intro.showInfoDialog(
                                        intro.getString(R.string.test_expired_title),
                                        intro.getString(R.string.test_expired_subtitle),
                                        testSet.getTestExpiredDialogContent()
                                );
                                return;
                            }
                        }
                    }
                }
                // Any earlier loading dialog is dismissed before the new one is built. Any
                // exception during setup is printed and ends the click.
                DismissListener dismissListener = new DismissListener(intro, 0);
                try {
                    intro.dismissLoadingDialog();
                    intro.loadingDialog = new Dialog(intro);

                    intro.loadingDialog.setContentView(R.layout.layout_down_up_dialog);
                    intro.loadingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    intro.loadingDialog.getWindow().setBackgroundDrawable(intro.getDrawable(R.drawable.background_transparent));
                    intro.loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    intro.loadingDialog.setCancelable(false);

                    // The config key is suffixed with the saved language. An empty value is parsed
                    // as an empty JSON object, so the layout's default texts are kept.
                    String config = FirebaseRemoteConfig.getInstance().getString("testseries_attempt_warning_dialog_" + MyApplication.getString2("My_Lang"));
                    int loaderTimeBySecond;

                    LinearProgressIndicator primaryProgressBar = intro.loadingDialog.findViewById(R.id.primaryProgressBar);
                    CardView clickableView = intro.loadingDialog.findViewById(R.id.viewLoaderLayout);
                    TextView heading = intro.loadingDialog.findViewById(R.id.tvHeaderTitleText);
                    TextView subHeading = intro.loadingDialog.findViewById(R.id.tvDescription);
                    LottieAnimationView waitingLoaderLottie = intro.loadingDialog.findViewById(R.id.viewLoading);
                    TestSeriesWarningConfig initialWaitingConfig = new Gson().fromJson(StringUtils.isNotEmpty(config) ? config : "{}", TestSeriesWarningConfig.class);
                    if (StringUtils.isNotEmpty(initialWaitingConfig.getTitle())) {
                        heading.setText(AppUtils.buildStyledText(intro, initialWaitingConfig.getTitle()));
                    }
                    if (StringUtils.isNotEmpty(initialWaitingConfig.getSubTitle())) {
                        subHeading.setText(AppUtils.buildStyledText(intro, initialWaitingConfig.getSubTitle()));
                    }

                    waitingLoaderLottie.setProgress(0);
                    waitingLoaderLottie.playAnimation();
                    // The loader time serves both as the bar's maximum and as the animation
                    // duration in milliseconds, so the bar gains one unit per millisecond. A
                    // configured 0 falls back to 4000, which is four seconds.
                    loaderTimeBySecond = (int) initialWaitingConfig.getLoaderTime() != 0 ? (int) initialWaitingConfig.getLoaderTime() : 4000; // Duration for the progress bar to fill up
                    // A one-element array lets the skip click, the animator listener and the
                    // dismiss listener share one mutable flag.
                    boolean[] isSkipped = {false}; // Flag to track skip action

                    primaryProgressBar.setMax(loaderTimeBySecond); // progress runs from 0 up to the loader time
                    primaryProgressBar.setProgress(0); // reset current to clear
                    // Create the progress bar animation
                    ObjectAnimator progressAnimator = ObjectAnimator.ofInt(primaryProgressBar, "progress", 0, loaderTimeBySecond);
                    progressAnimator.setDuration(loaderTimeBySecond); // Total duration of the animation
                    progressAnimator.setInterpolator(new LinearInterpolator()); // Smooth, constant animation speed
                    progressAnimator.addListener(new AttemptLoaderListener(4, isSkipped, dismissListener));
                    // Skip action handler
                    clickableView.setOnClickListener(new MultiActionClickListener2(intro, isSkipped, progressAnimator, 0));
                    // Control playback based on dialog visibility
                    intro.loadingDialog.setOnDismissListener(new DismissCleanupListener(waitingLoaderLottie, isSkipped, progressAnimator, 0));

                    // Show the dialog and start progress animation
                    intro.loadingDialog.show();

                    // The animation starts only after show(), so the bar fills while the dialog is
                    // on screen.
                    progressAnimator.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                intro.openTestAttempt();
        }
    }


    /**
     * Closes the info dialog before opening the subscription screen.
     */
    private void onUpgradeOnSubscriptionClicked(View view) {
        intro.infoDialog.dismiss();
        Intent intent = new Intent(intro, CampaignSubscriptionActivity.class);
        intro.startActivity(intent);
    }

    private void onTestNotAllowedOkClicked(View view) {
        intro.infoDialog.dismiss();
    }

    /**
     * Dismisses and clears the popup only when it exists and is showing; otherwise nothing
     * happens.
     */
    private void onClickClose(View view) {
        if (intro.infoPopup != null && intro.infoPopup.isShowing()) {
            intro.infoPopup.dismiss();
            intro.infoPopup = null;
        }
    }
}
