/*
 * Drives a one-second countdown for one of four screens, chosen by kind: 0 for
 * CompetitionQuestion, 1 for MockQuestionFInal, 2 for QRCodePaymentActivity, and any other value
 * for ASATActivity. The constructor fixes the total run time and a second long value. onTick
 * writes the remaining milliseconds into the host's timer view, and onFinish applies that screen's
 * end-of-time behaviour. Both callbacks cast host to the type that matches kind, so a mismatched
 * pair throws ClassCastException on the first tick. The host's view fields are read and written
 * directly, so they must be set before start() is called.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.R;
import util.VibrationUtils;

import java.util.Locale;

public final class ActivityCountDownTimer extends CountDownTimer {
    // Selects which screen this timer drives
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity host;
    /**
     * The second long passed at construction, whose role depends on kind. Kind 1 logs it and
     * copies it into remainingTime at finish. Kind 2 uses it as the full duration for the progress
     * percentage. Any other kind passes it to updateCouponTimer.
     */
    public final long attemptLimit;

    public ActivityCountDownTimer(androidx.appcompat.app.AppCompatActivity activity, long j, long j2, int kind) {
        // The first long is the total run time in milliseconds. The tick interval is fixed at one
        // second, so onTick receives the remaining time about once a second.
        super(j, 1000L);
        this.kind = kind;
        this.host = activity;
        attemptLimit = j2;
    }

    @Override
    public final void onFinish() {
        long j = this.attemptLimit;
        androidx.appcompat.app.AppCompatActivity activity = this.host;
        switch (this.kind) {
            case 0: {
                CompetitionQuestion competitionQuestion = (CompetitionQuestion) activity;
                // timeUp is set before any feedback, so it holds whether the online or the offline
                // message is shown.
                competitionQuestion.timeUp = true;
                Log.d("countDownTime", "" + j);

                Vibrator vibrator = (Vibrator) competitionQuestion.getSystemService("vibrator");
                // The VibrationEffect form of vibrate exists from API 26 (O). Older devices fall
                // back to the one-second duration form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationUtils.createVibrationEffect());
                } else {
                    vibrator.vibrate(1000);
                }
                // The stored connectionConnected flag picks the message. Online shows only the
                // time-up snackbar, while offline puts the internet-problem text before it.
                if (MyApplication.getBoolean("connectionConnected")) {
                    AppUtils.showErrorSnackbarLong(
                            competitionQuestion.timerText,
                            competitionQuestion.getString(dorvalio.technologies.doubtbuzzter2.R.string.time_is_up) + "!!"
                    );
                    // The current answer is cleared only when response is ATTEMPT. Other responses
                    // keep it.
                    if (competitionQuestion.response.equals("ATTEMPT")) {
                        competitionQuestion.onClearAnswer();
                    }
                } else {
                    AppUtils.showErrorSnackbarLong(
                            competitionQuestion.timerText,
                            competitionQuestion.getString(dorvalio.technologies.doubtbuzzter2.R.string.internet_problem) + "   " + competitionQuestion.getString(dorvalio.technologies.doubtbuzzter2.R.string.time_is_up) + "!!"
                    );
                }
            }
            return;
            case 1: {
                MockQuestionFInal mockQuestionFInal = (MockQuestionFInal) activity;
                mockQuestionFInal.isDialogShowing = true;
                // remainingTime is overwritten with attemptLimit here, not with zero.
                mockQuestionFInal.remainingTime = j;

                Vibrator vibrator = (Vibrator) mockQuestionFInal.getSystemService("vibrator");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationUtils.createVibrationEffect());
                } else {
                    vibrator.vibrate(1000);
                }
                if (MyApplication.getBoolean("connectionConnected")) {
                    // The time-up dialog is shown only if the mock has not been submitted already.
                    if (!mockQuestionFInal.isSubmitted) {
                        // Showing a Dialog on a finishing or destroyed activity fails with a
                        // window token error, so the method returns before building it.
                        if (mockQuestionFInal.isFinishing() || mockQuestionFInal.isDestroyed()) return;
                        Dialog dialog = new Dialog(mockQuestionFInal);
                        dialog.setContentView(R.layout.activity_mock_ended2);
                        dialog.getWindow().setBackgroundDrawable(mockQuestionFInal.getDrawable(R.drawable.layout_popup));
                        dialog.getWindow().setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );

                        // A non-cancelable dialog cannot be dismissed with back, so it stays until
                        // the runnable posted next acts three seconds later.
                        dialog.setCancelable(false);
                        dialog.show();
                        // ActionRunnable kind 6 gets this timer and runs 3000 ms after the dialog
                        // appears.
                        new Handler().postDelayed(new ActionRunnable(this, 6), 3000L);
                    }
                } else {
                    AppUtils.showErrorSnackbarLong(
                            mockQuestionFInal.messageLayout,
                            mockQuestionFInal.getString(R.string.internet_problem) +
                                    "   " +
                                    mockQuestionFInal.getString(R.string.time_is_up) + "!!"
                    );
                    // When offline, the question pager and tabs are hidden and howToAnimation is
                    // shown before the no-internet dialog opens.
                    mockQuestionFInal.viewPager.setVisibility(View.GONE);
                    mockQuestionFInal.tabLayout.setVisibility(View.GONE);
                    mockQuestionFInal.howToAnimation.setVisibility(View.VISIBLE);
                    mockQuestionFInal.showNoInternetDialog();
                }
            }
            return;

            case 2: {
                QRCodePaymentActivity qRCodePaymentActivity = (QRCodePaymentActivity) activity;
                // The display is forced to 00:00 and zero progress because the last onTick may
                // have shown a value above zero.
                qRCodePaymentActivity.infoView.setText("00:00");
                qRCodePaymentActivity.progressIndicator.setProgress(0);
                Toast.makeText(qRCodePaymentActivity.getApplicationContext(), qRCodePaymentActivity.getResources().getString(R.string.qr_code_expired), Toast.LENGTH_SHORT).show();
                // After the expiry toast the payment screen closes itself.
                qRCodePaymentActivity.finish();
            }
            return;
            default: {
                int i = ASATActivity.INITIAL_STATE;
                Log.d("ASATActivity", "Timer On Finish");
                ASATActivity adventureWeekPage = (ASATActivity) activity;
                adventureWeekPage.timerText.setText("00:00:00");
                // updateCouponTimer receives attemptLimit, not the remaining time, which is zero
                // here.
                adventureWeekPage.updateCouponTimer(j);
            }
        }
    }

    @Override
    public final void onTick(long j) {
        long j2 = this.attemptLimit;
        androidx.appcompat.app.AppCompatActivity activity = this.host;
        switch (this.kind) {
            case 0: {
                Log.d("countDownTime", "" + j);
                CompetitionQuestion competitionQuestion = (CompetitionQuestion) activity;
                // Only the competition screen adds the " Left" suffix to formatCountdown's text.
                competitionQuestion.timerText.setText(AppUtils.formatCountdown(competitionQuestion, j) + " Left");
            }
            return;
            case 1: {
                Log.d("countDownTime", "" + j);
                Log.d("timeToAttempt", "" + j2);

                MockQuestionFInal mockQuestionFInal = (MockQuestionFInal) activity;
                mockQuestionFInal.remainingTime = j;
                // Each tick also stores the remaining milliseconds under TimeTaken, so the saved
                // value lags the timer by at most one tick.
                MyApplication.saveData(j, "TimeTaken");
                mockQuestionFInal.timerText.setText(AppUtils.formatCountdown(mockQuestionFInal, j));
                // Highlight the timer during the last ten minutes
                if (j < 600000) {
                    // Once the time drops below 600000 ms, the red colour and header image are set
                    // again on every later tick. Nothing here sets them back.
                    mockQuestionFInal.timerText.setTextColor(mockQuestionFInal.getResources().getColor(R.color.colorRed));
                    mockQuestionFInal.headerImage.setImageDrawable(mockQuestionFInal.getResources().getDrawable(R.drawable.mocktimerup));
                }
            }
            return;
            case 2: {
                QRCodePaymentActivity qRCodePaymentActivity = (QRCodePaymentActivity) activity;
                // Whole seconds are split into minutes and seconds. For example, j = 125400 gives
                // 125 s, shown as 02:05.
                String str = String.format("%02d:%02d", Long.valueOf((j / 1000) / 60), Long.valueOf((j / 1000) % 60));
                qRCodePaymentActivity.infoView.setText(str);
                // This is the percentage of attemptLimit still left. For example, j = 30000 with
                // attemptLimit 120000 gives 25. Float division keeps this from truncating to 0 as
                // integer division would.
                qRCodePaymentActivity.progressIndicator.setProgress((int) (((float) j / ((float) j2)) * 100.0f));
                return;
            }
            default: {
                // Hours, minutes and seconds come from whole seconds. For example, j = 3725000
                // gives 3725 s, shown as 01:02:05. Hours above 99 print with more than two digits.
                long j3 = j / 1000;
                String format = String.format(Locale.getDefault(), "%02d:%02d:%02d", Long.valueOf(j3 / 3600), Long.valueOf((j3 % 3600) / 60), Long.valueOf(j3 % 60));
                ((ASATActivity) activity).timerText.setText(format);
            }
        }
    }
}
