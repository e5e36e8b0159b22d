/*
 * CountDownTimer with two uses on the streak question screen, chosen by the constructor. The
 * (activity, millis) constructor makes mode 0, a question timer that writes each one-second tick
 * into the on-screen clock. At zero it records a timeout and submits the typed answer if the
 * device is connected. The one-argument constructor makes mode 1, which waits 4.5 seconds without
 * tick work and then requests the user's game statistics.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.CountDownTimer;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class StreakCountdownTimer extends CountDownTimer {
    // 0: question countdown, 1: delayed statistics reload
    public final int mode;
    public final StreakQuestionActivity activity;

    public StreakCountdownTimer(StreakQuestionActivity streakQuestionActivity) {
        // 4500 ms in total with a 1000 ms tick interval; ticks do nothing in this mode.
        super(4500L, 1000L);
        this.mode = 1;
        this.activity = streakQuestionActivity;
    }

    private final void ignoreTick(long millis) {}

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        StreakQuestionActivity streakQuestionActivity = this.activity;
        switch (this.mode) {
            case 0:
                AppUtils.showErrorSnackbarLong(streakQuestionActivity.rootLayout, streakQuestionActivity.getString(R.string.snakbar_time_up_msg));
                // timeoutFlag and answerText are set before submitAnswer is called. When
                // connectionConnected is false, they are still set but nothing is submitted.
                streakQuestionActivity.timeoutFlag = 1;
                streakQuestionActivity.answerText = streakQuestionActivity.subjectiveInput.getText().toString().trim();
                if (MyApplication.getBoolean("connectionConnected")) {
                    streakQuestionActivity.submitAnswer();
                    return;
                }
                return;
            default:
                int i = StreakQuestionActivity.DEFAULT_RESULT;
                streakQuestionActivity.getClass();
                Map<String, String> params = new HashMap<>();
                // The statistics request takes the stored userId as its only query parameter;
                // success goes to StreakResponseHandler with selector 1.
                params.put("userId", MyApplication.getString2("userId"));
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/game/user/statistics", params), null, new StreakResponseHandler(streakQuestionActivity, 1), new StreakQuestionErrorHandler(streakQuestionActivity, streakQuestionActivity, 0));
                BridgeHost.getInstance(streakQuestionActivity).addToRequestQueue(jsonObjectRequest);
                return;
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        switch (this.mode) {
            case 0:
                StreakQuestionActivity streakQuestionActivity = this.activity;
                // The remaining milliseconds are kept on the activity as well as shown on screen.
                streakQuestionActivity.remainingTime = Long.valueOf(j);
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // Minutes are taken modulo 60, so hours drop out. 125000 ms shows " 02 : 05 ", and
                // 3725000 ms (62 min 5 s) also shows " 02 : 05 ".
                long minutes = timeUnit.toMinutes(j) % 60;
                long seconds = timeUnit.toSeconds(j) % 60;
                streakQuestionActivity.timerText.setText(String.format(Locale.ENGLISH, " %02d : %02d ", Long.valueOf(minutes), Long.valueOf(seconds)));
                return;
            default:
                return;
        }
    }

    public StreakCountdownTimer(StreakQuestionActivity streakQuestionActivity, long j) {
        super(j, 1000L);
        this.activity = streakQuestionActivity;
        this.mode = 0;
    }
}
