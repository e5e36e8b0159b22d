/*
 * Count-down timer whose tick and finish behavior is chosen by an action code and applied to an
 * untyped target, which must be of the class that code expects. Action 2 redraws an adapter every
 * minute and, on finish, replaces the adapter's stored timer with a freshly started one. Action 3
 * shows an unlock countdown, 4 hides a loading image after five seconds, 5 shows hh : mm : ss, and
 * 6 advances video prompts. Any unlisted code drives an OTP resend countdown. Callers start the
 * timer themselves, except in the action-2 restart.
 */
package app.timer;



import app.adapter.DoubtStatusAdapter;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CompetitionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockTestLeaderBoard;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionActivityNew;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OtpVerificationFragment;
import dorvalio.technologies.doubtbuzzter2.model.HowToDto;

import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public final class ActionCountDownTimer extends CountDownTimer {
    // Selects how the target is cast and what each tick and finish does with it
    public final int action;
    public final Object target;

    /**
     * Ticks every second. The (target, millis, action) constructor below does the same and differs
     * only in argument order.
     */
    public ActionCountDownTimer(long millisInFuture, Object target, int action) {
        super(millisInFuture, 1000L);
        this.action = action;
        this.target = target;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Codes 0, 1 and 4 do nothing per tick. Any code not listed falls to default, which casts
        // target to OtpVerificationFragment, so another target type throws ClassCastException.
        switch (action) {
            default:
                OtpVerificationFragment otpVerificationFragment = (OtpVerificationFragment) target;
                otpVerificationFragment.resendText.setText(MyApplication.instance.getString(R.string.failed_otp) +
                        " " + otpVerificationFragment.remainingSeconds + " " +
                        MyApplication.instance.getString(R.string.seconds));
                // The counter is decremented after it is displayed, so the first tick shows its
                // starting value. It is kept apart from millisUntilFinished.
                otpVerificationFragment.remainingSeconds--;
                break;
            case 0:
            case 1:
                break;
            case 2:
                ((DoubtStatusAdapter) target).notifyDataSetChanged();
                break;
            case 3:
                long second = millisUntilFinished / 1000;
                // Picks the coarsest unit that fits and truncates. For example, 125000 ms gives
                // second 125, shown as 2 min; 7200000 ms gives 2 hours; exactly 60 shows 60 sec.
                if (second <= 60) {
                    ((CompetitionActivity) target).infoText.setText("Unlocking in " + second + " sec");
                } else if (second > 60 && second < 3600) {
                    long min = second / 60;
                    ((CompetitionActivity) target).infoText.setText("Unlocking in " + min + " min");
                } else {
                    long hours = second / 3600;
                    ((CompetitionActivity) target).infoText.setText("Unlocking in " + hours + " hours");
                }
                break;
            case 4:
                break;
            case 5:
                TextView termsText = ((SubscriptionActivityNew) target).termsText;
                TreeMap sortedMap = AppUtils.UNIT_SUFFIXES;
                // Hours are not wrapped, so 90061000 ms shows 25 : 01 : 01, while minutes and
                // seconds take the remainder mod 60.
                termsText.setText(String.format(Locale.ENGLISH, "%02d : %02d : %02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60));
                break;
            case 6:
                try {
                    HowToVideoView howToVideoView = (HowToVideoView) target;
                    // Advances only when playback is within 500 ms of the current prompt's
                    // timestamp. Past the end of the list, currentIndex keeps rising while
                    // currentHowTo stays on the last entry. Any exception, including a bad cast,
                    // is swallowed and the tick ends.
                    if (howToVideoView.player != null && (howToVideoView.currentHowTo != null) && Math.abs(
                            howToVideoView.player.getCurrentPosition() - howToVideoView.currentHowTo.getTimestamp()) < 500) {
                        howToVideoView.currentIndex++;
                        if (howToVideoView.currentIndex < howToVideoView.howToList.size()) {
                            howToVideoView.currentHowTo = (HowToDto) howToVideoView.howToList.get(howToVideoView.currentIndex);
                            howToVideoView.setButtonText(howToVideoView.currentHowTo.getButtonText());
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }
        }
    }

    private void updateMinutes(final long milli) {

    }

    private void updateHours(final long milli) {

    }

    public ActionCountDownTimer(Object target, long millisInFuture, int action) {
        super(millisInFuture, 1000L);
        this.action = action;
        this.target = target;
    }

    public ActionCountDownTimer(DoubtStatusAdapter adapter) {
        // Long.MAX_VALUE makes the countdown effectively endless, so onTick redraws the adapter's
        // rows every 60 s.
        super(Long.MAX_VALUE, 60000L);
        action = 2;
        target = adapter;
    }

    public ActionCountDownTimer(MockTestLeaderBoard mockTestLeaderBoard) {
        // A five-second timer with one-second ticks that do no work; its finish hides the
        // leaderboard's loading image.
        super(5000, 1000);
        action = 4;
        target = mockTestLeaderBoard;
    }

    public ActionCountDownTimer(HowToVideoView howToVideoView, long time) {
        // Ticks every 500 ms, the same width as the window onTick uses to match prompt timestamps.
        super(time, 500L);
        action = 6;
        target = howToVideoView;

    }

    @Override
    public void onFinish() {
        switch (action) {
            default:
                // The default finish passes null under the "OTP" key to MyApplication.saveData,
                // then reveals the resend button and label.
                MyApplication.saveData(null, "OTP");
                OtpVerificationFragment otpVerificationFragment = (OtpVerificationFragment) target;
                otpVerificationFragment.resendButton.setVisibility(View.VISIBLE);
                otpVerificationFragment.resendText.setText(MyApplication.instance.getString(R.string.resend_otp));
                break;
            case 2:
                // Cancels whatever timer the adapter holds and stores a newly started action-2
                // timer, so the minute refreshes continue after each finish.
                if (((DoubtStatusAdapter) target).timer != null) {
                    ((CountDownTimer) ((DoubtStatusAdapter) target).timer).cancel();
                }
                ((DoubtStatusAdapter) target).timer = new ActionCountDownTimer(((DoubtStatusAdapter) target)).start();
                break;
            case 3:
                ((CompetitionActivity) target).infoText.setText(((CompetitionActivity) target).getString(R.string.timer_complete));
                break;
            case 4:
                ((MockTestLeaderBoard) target).loadingImageView.setVisibility(View.GONE);
                break;
            case 5:
            // Codes 0, 1, 5 and 6 do nothing on finish.
            case 6:
                break;
            case 0:
                break;
            case 1:
                break;
        }


    }

    private void resetCounter() {

    }

    private void restartTimer() {

    }

    private void updateSeconds(final long milliseconds) {

  }
}
