/*
 * Reports a failed payment network request. Both mode branches do the same work. The error is
 * written to logcat, then a "Payment_failed" analytics event is sent through MyApplication. The
 * event carries the plan id and amount taken from the screen's launching intent, plus an action
 * text that ends with the error's string form. Whichever mode the listener is built with, the
 * logged output is the same.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Activity;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.util.HashMap;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PaymentErrorLogListener implements Response.ErrorListener {
    public final QRCodePaymentActivity activity; public final int mode;

    public PaymentErrorLogListener(QRCodePaymentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Activity activity = this.activity;
        switch (mode) {
            case 0: {
                int i = QRCodePaymentActivity.UNUSED_FLAG;
                activity.getClass();
                Log.i("QRCODEPAYMENT",error.toString());
                HashMap<String , String> view = new HashMap<>();

                // getStringExtra returns null when the launching intent lacks the extra, so the
                // map can carry a null plan id or amount.
                view.put("Subscription_plan_Id",activity.getIntent().getStringExtra("subscriptionPlanId"));
                view.put("amount",activity.getIntent().getStringExtra("amount"));
                // String concatenation calls error.toString(), and its text follows the fixed
                // prefix directly with no separator.
                view.put("action","PaymentError reason QR Code = RAZORPAY_CREATE_QR_CODE"+error);
                MyApplication.logFirebaseEventWithParams("Payment_failed",view);
                return;
            }
            default: {
                // This branch matches mode 0 line for line, so callers using either mode produce
                // the same log line and event.
                int i = QRCodePaymentActivity.UNUSED_FLAG;
                activity.getClass();
                Log.i("QRCODEPAYMENT",error.toString());
                HashMap<String , String> view = new HashMap<>();

                view.put("Subscription_plan_Id",activity.getIntent().getStringExtra("subscriptionPlanId"));
                view.put("amount",activity.getIntent().getStringExtra("amount"));
                view.put("action","PaymentError reason QR Code = RAZORPAY_CREATE_QR_CODE"+error);
                MyApplication.logFirebaseEventWithParams("Payment_failed",view);
                return;
            }
        }
    }
}
