/*
 * Takes the server's reply to a subscription order request and sends the user down one of three
 * payment paths. The reply's "data" object is parsed into the activity's subscription field, and
 * then the activity's amount picks the path. Zero records the payment as successful straight away,
 * a subscribing flow opens the QR code payment screen through the activity's result launcher, and
 * any other case starts the payment gateway screen. Failures are reported as analytics events with
 * the plan id, an action text and the displayed amount.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.RazorpayPaymentGatewayActivity;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentResponseListener implements Response.Listener {
    public final BuySubscriptionActivity activity;
    /**
     * Used only as an extra for the QR code screen; the path choice reads the activity's own
     * amount instead.
     */
    public final int finalAmount;
    public final boolean fromBottomSheet;

    public PaymentResponseListener(BuySubscriptionActivity buySubscriptionActivity, int finalAmount, boolean fromBottomSheet) {
        this.activity = buySubscriptionActivity;
        this.finalAmount = finalAmount;
        this.fromBottomSheet = fromBottomSheet;
    }

    @Override
    public final void onResponse(final Object obj) {
        JSONObject response2 = (JSONObject) obj;
        BuySubscriptionActivity activity = this.activity;
        TypeToken<UserSubscriptionDto> token = new TypeToken<UserSubscriptionDto>() {
        };
        try {
            activity.userSubscription = (UserSubscriptionDto) activity.gson.fromJson(response2.getJSONObject("data").toString(), token.getType());
            Log.d("USERSUBSCRIPTIONRES", "total :: " + activity.amount);
        } catch (Exception e) {
            HashMap map = new HashMap<>();
            map.put("Subscription_plan_Id", activity.planId);
            map.put("action", "server_error_pre_call_1 error " + e.getMessage());
            map.put("amount", String.valueOf(activity.amountView));
            MyApplication.logFirebaseEventWithParams("Payment_failed", map);
            Toast.makeText(activity, activity.getString(2132019106), Toast.LENGTH_SHORT).show();
        }
        int amount = activity.amount;
        // A zero amount needs no gateway, so an order id is generated locally and the success is
        // recorded directly.
        if (amount == 0) {
            try {
                activity.recordPaymentSuccess(BuySubscriptionActivity.generateOrderId());
            } catch (JSONException e) {
                HashMap map = new HashMap<>();
                map.put("Subscription_plan_Id", activity.planId);
                map.put("action", "server_error_pre_call_2 error message " + e.getMessage());
                map.put("amount", String.valueOf(activity.amountView));
                MyApplication.logFirebaseEventWithParams("Payment_failed", map);
                Log.e("Error in ", e.getMessage(), e);
            }
        } else if (activity.isSubscribing) {
            activity.progressDialog.dismiss();
            Intent intent = new Intent(activity, QRCodePaymentActivity.class);
            intent.putExtra("orderId", activity.userSubscription.getOrderId());
            intent.putExtra("subscriptionPlanId", activity.planId);
            intent.putExtra("transactionId", "");
            intent.putExtra("costPrice", activity.buySubscriptionModel.getSubscriptionPlan().getCostPrice());
            intent.putExtra("planName", activity.buySubscriptionModel.getSubscriptionPlan().getName());
            intent.putExtra("userSubscriptionDto", activity.userSubscription);
            Log.d("PaymentAmount", "amount = " + activity.amount);
            intent.putExtra("paymentAmount", activity.amount);
            intent.putExtra("finalAmount", finalAmount);
            intent.putExtra("isFromBottomOfferSheet", this.fromBottomSheet);
            // Launched through the result launcher so the activity gets the QR screen's result
            // back, unlike the gateway path, which uses a plain start.
            activity.activityResultLauncher.launch(intent);
        } else {
            String orderId = activity.userSubscription.getOrderId();
            activity.progressDialog.dismiss();
            Intent intent = new Intent(activity, RazorpayPaymentGatewayActivity.class);
            intent.putExtra("planId", activity.planId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("couponId", activity.couponCode);
            // The gateway screen receives the amount as a string, so 499 becomes "499", while the
            // QR screen receives it as an int.
            intent.putExtra("amount", "" + amount);
            intent.putExtra("userSubscriptionDto", activity.userSubscription);
            HashMap map = new HashMap<>();
            map.put("Subscription_plan_Id", activity.planId);
            map.put("Amount", Integer.toString(amount));
            map.put("Coupon_ID", activity.couponCode);
            MyApplication.logFirebaseEventWithParams("payment_button_clicked", map);
            activity.startActivity(intent);
        }
    }
}
