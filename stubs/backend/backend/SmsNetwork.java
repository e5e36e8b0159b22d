package backend;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the SMS network and Play services' SMS Retriever, neither of which exists here: a text the backend
 * sends to a number is written to the log and handed to the app on this device as the broadcast SMS Retriever
 * sends for a received message (SMS_RETRIEVED, status SUCCESS, the message text). Outside Robolectric (no app) the
 * text is only logged.
 */
final class SmsNetwork {
    private SmsNetwork() {
    }

    static void send(String phone, String text) {
        System.out.println("[sms to " + phone + "] " + text);
        Application app;
        try {
            app = RuntimeEnvironment.getApplication();
        } catch (RuntimeException | LinkageError e) {
            return;
        }
        if (app == null) {
            return;
        }
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        // An SMS reaches the phone a moment after it is sent: after the answer that opens the code screen. The app's
        // receivers take it only from Play services (registered with its SEND_PERMISSION; Robolectric matches a
        // receiver's permission with the one the broadcast names).
        new Handler(Looper.getMainLooper()).postDelayed(() -> app.sendBroadcast(sms, SmsRetriever.SEND_PERMISSION), 2000);
    }
}
