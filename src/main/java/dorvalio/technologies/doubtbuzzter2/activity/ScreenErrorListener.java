package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;

import app.playback.PlayerBase;

/**
 * Server-error listener of SubscriptionPaymentScreen (PlayerBase parses the {status, message}
 * body first). Kind 0: the payment confirmation (PUT) failed; kind 2: registering the pending
 * subscription (POST) failed, payload is the PendingAction that was waiting for it.
 */
public final class ScreenErrorListener extends PlayerBase {
    public final SubscriptionPaymentScreen screen;
    public final Object payload;
    public final int mode;

    public ScreenErrorListener(SubscriptionPaymentScreen screen, Context context, int mode) {
        this(screen, context, null, mode);
    }

    public ScreenErrorListener(SubscriptionPaymentScreen screen, Context context, Object payload, int mode) {
        super(context, mode);
        this.screen = screen;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public void onErrorMessage(VolleyError error) {
        SubscriptionPaymentScreen s = this.screen;
        String message = error != null ? error.getMessage() : null;
        switch (mode) {
            case 2:
                s.preCallInProgress = false;
                s.logPaymentFailure("USER_SUBSCRIPTION_PRE", String.valueOf(message));
                Toast.makeText(s, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
                return;
            default:
                s.logPaymentFailure("USER_SUBSCRIPTION", String.valueOf(message));
                Toast.makeText(s, "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
        }
    }
}
