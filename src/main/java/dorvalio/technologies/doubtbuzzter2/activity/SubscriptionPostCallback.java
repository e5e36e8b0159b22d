package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;

import java.util.HashMap;

import app.playback.PlayerBase;
import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * Server-error listener of SubscriptionActivityNew. Kind 0: recording the payment (PUT) failed;
 * kind 1: the plan list failed to load; kind 2: creating the order (POST) failed. Every kind closes
 * the loader and shows the server's message.
 */
public final class SubscriptionPostCallback extends PlayerBase {
    public final SubscriptionActivityNew activity;
    public final int mode;

    public SubscriptionPostCallback(SubscriptionActivityNew activity, Context context, int mode) {
        super(context, mode);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onErrorMessage(VolleyError error) {
        SubscriptionActivityNew a = this.activity;
        a.loader.hide();
        String message = error != null ? error.getMessage() : null;
        if (mode == 1) {
            a.shimmerLayout.setVisibility(View.GONE);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("Subscription_plan_Id", a.planId);
            params.put("action", "PaymentError reason = " + (mode == 0 ? "USER_SUBSCRIPTION " : "USER_SUBSCRIPTION_PRE ") + message);
            MyApplication.logFirebaseEventWithParams("Payment_failed", params);
        }
        if (message != null) {
            android.widget.Toast.makeText(a, message, android.widget.Toast.LENGTH_LONG).show();
        }
    }
}
