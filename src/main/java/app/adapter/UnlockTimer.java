/*
 * Counts down in one-second steps and writes the remaining time into a view, in one of two modes
 * fixed at construction. Mode 0 serves GameLevelAdapter: each tick shows the wait until a level
 * unlocks in seconds, minutes, hours or days. When mode 0 finishes, it shows a string resource and
 * sets the adapter's unlockedFlag to 1. Any other mode shows mm:ss in a TextView belonging to a
 * BasePopUpActivity and ends with 00:00 in a resource colour. owner and targetView are untyped and
 * cast according to mode.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;

import java.util.Locale;

public final class UnlockTimer extends CountDownTimer {
    public final Object owner;
    public final int mode;
    public final Object targetView;

    public UnlockTimer(Object owner, long millisInFuture, Object targetView, int mode) {
        super(millisInFuture, 1000L);
        this.mode = mode;
        this.owner = owner;
        this.targetView = targetView;
    }

    @Override
    public void onFinish() {
        Object owner = this.owner;
        Object targetView = this.targetView;
        switch(this.mode) {
        case 0:
            GameLevelHolder levelHolder = (GameLevelHolder)targetView;
            levelHolder.statusText.setText(MyApplication.instance.getString(2132018878));
            ((GameLevelAdapter)owner).unlockedFlag = 1L;
            return;
        default:
            int defaultFlag = BasePopUpActivity.defaultFlag;
            Log.d("y", "Timer On Finish");
            ((TextView)targetView).setText("00:00");
            ((TextView)targetView).setTextColor(((BasePopUpActivity)owner).getColor(2131101126));
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        Object targetView = this.targetView;
        switch(this.mode) {
        case 0:
            // Example: 7,500 s left shows 7500 sec, then 125 min, then 2 hour, each setText
            // replacing the last. All divisions truncate rather than round.
            long seconds = millisUntilFinished / 1000L;
            GameLevelHolder levelHolder = (GameLevelHolder)targetView;
            levelHolder.statusText.setText("Unlock level in " + seconds + " sec");
            // Scaled down step by step to minutes, hours and days
            long value;
            // Exactly 60 s left is not above the threshold, so it still shows 60 sec.
            if(seconds > 60L) {
                value = seconds / 60L;
                levelHolder.statusText.setText("Unlock level in " + value + " min");
            } else {
                value = seconds;
            }

            if(value > 60L && seconds > 3600L) {
                value /= 60L;
                levelHolder.statusText.setText("Unlock level in " + value + " hour");
            }

            // Days appear only above 216,000 s, which is 60 hours; at 108,000 s left the text
            // stays at 30 hour.
            if(value > 24L && seconds > 216000L) {
                long days = value / 24L;
                levelHolder.statusText.setText("Unlock level in " + days + " day");
            }

            return;
        default:
            long totalSeconds = millisUntilFinished / 1000L;
            // Whole hours are dropped: 3,725 s left shows 02:05, because minutes are taken from
            // the remainder modulo 3600.
            long minutes = totalSeconds % 3600L / 60L;
            CharSequence text = String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Long.valueOf(minutes), Long.valueOf(totalSeconds % 60L)});
            ((TextView)targetView).setText(text);
        }

    }
}
