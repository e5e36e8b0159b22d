/*
 * Reports a failed payment request from RazorpayPaymentGatewayActivity: both branches build the
 * same analytics map of plan id, amount and an action string naming the failing step plus the
 * Volley message, send it as a Payment_failed event and show a toast; the branches differ only in
 * the action text, the toast text and a debug log.
 */
package dorvalio.technologies.doubtbuzzter2;

import com.android.volley.VolleyError;

import app.playback.PlayerBase;

import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Error listener for payment requests: logs a "Payment_failed" event with the
 * failure reason and shows a message to the user.
 * Type 0 handles order info errors, any other type user subscription errors.
 */

public final class PaymentErrorListener extends PlayerBase {
    public final int errorType;
    public final RazorpayPaymentGatewayActivity activity;
    /**
     * activity supplies plan id, intent and strings, while context1 only goes to PlayerBase with
     * the fixed 3.
     */
    public PaymentErrorListener(RazorpayPaymentGatewayActivity activity, RazorpayPaymentGatewayActivity context1, int errorType) {
        super(context1, 3);
        this.errorType = errorType;
        this.activity = activity;
    }

    @Override
    public void onErrorMessage(VolleyError e) {
        switch (this.errorType) {
            case 0:
                HashMap param2 = new HashMap<>();
                param2.put("Subscription_plan_Id", this.activity.planId);
                // getStringExtra returns null when the launching intent has no "amount" extra, and
                // that null is stored as is.
                param2.put("amount", this.activity.getIntent().getStringExtra("amount"));
                param2.put("Subscription_plan_Id", this.activity.planId);
                StringBuilder sb2 = new StringBuilder();
                // The action value reads, for example, "PaymentError reason PAYMENT_INFO_RAZORPAY=
                // timeout" when the message is "timeout"; a null message appends "null".
                sb2.append("PaymentError reason PAYMENT_INFO_RAZORPAY= ");
                sb2.append(e.getMessage());
                param2.put("action", sb2.toString());
                MyApplication.logFirebaseEventWithParams("Payment_failed", param2);
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(2132018052), Toast.LENGTH_SHORT).show();
                break;
            default:
                HashMap param = new HashMap<>();
                param.put("Subscription_plan_Id", this.activity.planId);
                param.put("amount", this.activity.getIntent().getStringExtra("amount"));
                param.put("Subscription_plan_Id", this.activity.planId);
                StringBuilder sb = new StringBuilder();
                sb.append("PaymentError reason USER_SUBSCRIPTION= ");
                sb.append(e.getMessage());
                param.put("action", sb.toString());
                MyApplication.logFirebaseEventWithParams("Payment_failed", param);
                Log.d("Exception3", String.valueOf(e.getMessage()));
                Toast.makeText(this.activity.getApplicationContext(), "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
