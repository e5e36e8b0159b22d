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
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(sms));
    }
}
