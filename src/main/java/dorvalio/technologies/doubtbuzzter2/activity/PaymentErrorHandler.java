/*
 * Volley error callback for QRCodePaymentActivity that records a failed payment and tells the
 * user. Both kinds log a Payment_failed analytics event with the plan id and amount from the
 * activity's intent extras, plus an action string naming the failed step, then show a short toast.
 * Kind 0 tags the step PAYMENT_INFO_RAZORPAY and takes its toast text from a string resource. Any
 * other kind tags USER_SUBSCRIPTION and shows a fixed English message.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.widget.Toast;

import app.playback.PlayerBase;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import com.android.volley.VolleyError;

import java.util.HashMap;

public final class PaymentErrorHandler extends PlayerBase {
    public final int kind;
    public final QRCodePaymentActivity activity;

    public PaymentErrorHandler(QRCodePaymentActivity qRCodePaymentActivity, Context context, int kind) {
        super(context, 3);
        this.kind = kind;
        activity = qRCodePaymentActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        switch (kind) {
            case 0: {
                HashMap hashMap = new HashMap();
                // A missing extra gives a null value in the map.
                hashMap.put("Subscription_plan_Id", activity.getIntent().getStringExtra("subscriptionPlanId"));
                hashMap.put("amount", activity.getIntent().getStringExtra("amount"));
                // If error.getMessage() returns null, string concatenation ends the action text
                // with null.
                hashMap.put("action", "PaymentError reason QR Code = PAYMENT_INFO_RAZORPAY " + error.getMessage());
                MyApplication.logFirebaseEventWithParams("Payment_failed", hashMap);
                Toast.makeText(activity.getApplicationContext(), activity.getString(2132018052), Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                HashMap hashMap = new HashMap();
                hashMap.put("Subscription_plan_Id", activity.getIntent().getStringExtra("subscriptionPlanId"));
                hashMap.put("amount", activity.getIntent().getStringExtra("amount"));
                hashMap.put("action", "PaymentError reason QR Code = USER_SUBSCRIPTION " + error.getMessage());
                MyApplication.logFirebaseEventWithParams("Payment_failed", hashMap);
                Toast.makeText(activity.getApplicationContext(), "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
