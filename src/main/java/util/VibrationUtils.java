package util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.VibrationEffect;

/**
 * Platform objects that exist only from API 26, built in one place: the one-second vibration of
 * timers and streak answers, and the channel of the app's push notifications ("app_notification").
 */
public final class VibrationUtils {

    private VibrationUtils() {
    }

    public static VibrationEffect createVibrationEffect() {
        return VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel("app_notification", "App notifications", NotificationManager.IMPORTANCE_HIGH);
    }
}
