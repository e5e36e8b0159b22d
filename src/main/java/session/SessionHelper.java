package session;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * Session clean-up on logout: the device leaves the FCM topic named after the stored phone number
 * (the one OnboardingFragment subscribes it to). Must run before the preferences are cleared.
 */
public final class SessionHelper {
    private SessionHelper() {
    }

    public static void unsubscribeStoredNumber() {
        String number = MyApplication.getString2("number");
        if (number == null || number.isEmpty()) return;
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(number);
        } catch (Exception e) {
            Log.w("SessionHelper", "unsubscribe failed", e);
        }
    }
}
