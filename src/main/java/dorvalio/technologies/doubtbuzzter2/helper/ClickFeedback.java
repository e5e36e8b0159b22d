package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * App-wide tap feedback for the practice answer buttons: a very short vibration. Vibrating is best
 * effort; devices without a vibrator (or any failure) simply get nothing.
 */
public final class ClickFeedback {
    private static ClickFeedback instance;

    private ClickFeedback() {
    }

    public static synchronized ClickFeedback getInstance() {
        if (instance == null) {
            instance = new ClickFeedback();
        }
        return instance;
    }

    public void perform() {
        try {
            Vibrator vibrator = (Vibrator) MyApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(20L);
            }
        } catch (Exception ignored) {
        }
    }
}
