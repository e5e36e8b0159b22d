/*
 * Reacts to a failed Volley call. The mode given at construction is also passed to the PlayerBase
 * constructor, and it decides the event text and which toast appears. The activity's dialog and
 * subscribing flag are reset first, then the analytics event is logged, then the user is told.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.HashMap;

import app.playback.PlayerBase;
import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * Server-error listener of BuySubscriptionActivity's two subscription calls. Kind 0: creating the
 * order (POST /secure/user/subscription) failed; kind 1: recording the payment (PUT) failed. Both
 * close the progress dialog, log Payment_failed and tell the user.
 */
public final class PaymentFailureHandler extends PlayerBase {
    public final BuySubscriptionActivity activity;
    public final int mode;

    public PaymentFailureHandler(BuySubscriptionActivity activity, Context context, int mode) {
        super(context, mode);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onErrorMessage(VolleyError error) {
        BuySubscriptionActivity a = this.activity;
        if (a.progressDialog != null && a.progressDialog.isShowing()) {
            a.progressDialog.dismiss();
        }
        // Cleared so the activity no longer treats a subscription as in progress.
        a.isSubscribing = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("Subscription_plan_Id", a.planId);
        params.put("amount", String.valueOf(a.amount));
        // For example, mode 0 with the message Timeout gives "PaymentError reason =
        // USER_SUBSCRIPTION_PRE Timeout"; a null error or a null message appends the text null.
        params.put("action", "PaymentError reason = " + (mode == 0 ? "USER_SUBSCRIPTION_PRE " : "USER_SUBSCRIPTION ")
                + (error != null ? error.getMessage() : null));
        MyApplication.logFirebaseEventWithParams("Payment_failed", params);
        // Any nonzero mode takes the short toast.
        if (mode == 0) {
            Toast.makeText(a, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(a, "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
        }
    }
}
