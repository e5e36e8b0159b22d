/*
 * Runs a Razorpay checkout for a subscription order. onCreate reads orderId, planId, the
 * UserSubscriptionDto and the amount string from the intent and logs an interest event. If an
 * amount is present, it posts the order to /secure/payment/info/razorpay through fetchPaymentInfo,
 * whose outcome goes to PaymentOrderResponseListener or PaymentErrorListener. The SDK later calls
 * onPaymentSuccess, which sets paymentDone, logs analytics and PUTs a SUCCESS record to
 * /secure/user/subscription, or onPaymentError, which logs a failure and goes back. onDestroy logs
 * a failure when paymentDone is still false, then clears checkout user data and cancels queued
 * requests.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.PaymentDetails;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.TransactionType;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.android.volley.Request;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RazorpayPaymentGatewayActivity extends androidx.appcompat.app.AppCompatActivity implements PaymentResultListener  {

    /**
     * The order id from the intent; it is sent with the payment-info request and again in the
     * subscription update.
     */
    public String orderId;
    public String planId;
    public UserSubscriptionDto userSubscription;
    /**
     * Set only in onPaymentSuccess; onDestroy reads it to decide whether to log a user-killed
     * failure.
     */
    public boolean paymentDone;
    /**
     * Serializes the subscription update; fetchPaymentInfo builds its own Gson instance instead.
     */
    public final Gson gson = new Gson();
    public static final int defaultCode = 0;




    /**
     * The amount arrives in whole units and is sent multiplied by 100, e.g. 499 becomes 49900.
     */
    public final void fetchPaymentInfo(long amount) {
        String userId = MyApplication.getString2("userId");
        Gson gson = new Gson();
        PaymentDetails details = PaymentDetails.builder()
                .amount(100L * amount)
                .orderId(orderId)
                .type(TransactionType.SUBSCRIPTION.name())
                .userId(userId)
                .build();

        try {
            // Gson turns the built object into JSON text, which is reparsed as a JSONObject for
            // the request. A JSONException here only shows a toast and sends nothing.
            JSONObject jsonObject = new JSONObject(gson.toJson(details));

            // The amount and the Gson instance go to the response listener. The error listener
            // gets 0 here, while the subscription update in onPaymentSuccess passes 1.
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                    "/secure/payment/info/razorpay",
                    jsonObject,
                    new PaymentOrderResponseListener(this, gson, amount), new PaymentErrorListener(this, this, 0));


            BridgeHost.getInstance(RazorpayPaymentGatewayActivity.this).addToRequestQueue(objectRequest);

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.some_parameter_is_blank_please_fill_that), Toast.LENGTH_SHORT).show();
        }

    }





    /**
     * Logs a purchase event with the amount in INR. The content field is a hand-built string
     * holding the order id with quantity 1, e.g. [{'id': 'o1', 'quantity': 1}].
     */
    public final void logPurchaseEvent(final String orderId, final double amount) {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle params = new Bundle();
        params.putString("fb_currency", "INR");
        params.putString("fb_content_type", "product");
        params.putString("fb_content_id", orderId);
        params.putString("fb_content", "[{'id': '" + orderId + "', 'quantity': " + 1 + "}]");
        logger.logEvent("fb_mobile_purchase", amount, params);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway_razorpay);
        Checkout.preload(this);
        orderId = getIntent().getStringExtra("orderId");
        planId = getIntent().getStringExtra("planId");
        userSubscription = (UserSubscriptionDto) getIntent().getSerializableExtra("userSubscriptionDto");
        // The amount stays a string here; each later handler parses it again on its own.
        String amount = getIntent().getStringExtra("amount");

        HashMap<String, Object> eventDaParams = new HashMap<>();
        eventDaParams.put("Subscription_plan_Id",   planId);
        eventDaParams.put("mode", "sdk_payment_mode");
        eventDaParams.put("amount", amount);
         MyApplication.logFirebaseEventWithParams("subscription_interested_customer", eventDaParams);
        // With no amount, no order request is made. A non-numeric amount throws
        // NumberFormatException, which is only logged, so the screen stays open without a request.
        if(amount != null) {
            try {
                fetchPaymentInfo(Long.parseLong(amount));
            }catch (Exception e){
                Log.d("onCreate    ", e.getMessage());
            }
        }


    }

    @Override
    public final void onDestroy() {
        // Any exit before onPaymentSuccess, including the back navigation that onPaymentError
        // performs, logs a Payment_failed event here.
        if(!paymentDone){
            HashMap<String, Object> param = new HashMap<>();
            param.put("Subscription_plan_Id",   planId);
            param.put("amount",   getIntent().getStringExtra("amount"));
            param.put("Subscription_plan_Id",   planId);
            param.put("action",    "PaymentError reason = user killed app");
            MyApplication.logFirebaseEventWithParams("Payment_failed", param);
        }
        super.onDestroy();
        // After super.onDestroy, stored checkout user data is cleared and the shared request queue
        // is asked to cancel requests.
        Checkout.clearUserData(this);
        BridgeHost.getInstance(RazorpayPaymentGatewayActivity.this).getRequestQueue().cancelAll("");
    }


    @Override
    public final void onPaymentError(int code, String response) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("Subscription_plan_Id",   planId);
        // The failure event carries the SDK's response text in the action field.
        String amount = getIntent().getStringExtra("amount");
        param.put("amount",   amount);
        param.put("Subscription_plan_Id",   planId);
        param.put("action",    "PaymentError reason = "+response);
        MyApplication.logFirebaseEventWithParams("Payment_failed", param);
        Log.d("PaymentError", "Payment failed. Amount: " + amount);
        Toast.makeText(getApplicationContext(), getString(R.string.payment_interrupted_please_try_again_later), Toast.LENGTH_SHORT).show();
        // After the toast, the screen is left through the normal back handling.
        onBackPressed();
    }

    @Override
    public final void onPaymentSuccess(String paymentId) {
        // Set first, so onDestroy sees a success even if a later step throws.
        paymentDone = true;
        HashMap<String, Object> param = new HashMap<>();
        param.put("Subscription_plan_Id",   planId);
        param.put("amount",   getIntent().getStringExtra("amount"));
        param.put("modeOfPayment",   "RAZOR PAY SDK" );
        try{
            // The integer parse is guarded, so an amount such as 499.00 only skips the under-3000
            // event; the general success event below is still logged.
            int amount = Integer.parseInt(getIntent().getStringExtra("amount"));
            if(amount < 3000){
                MyApplication.logFirebaseEventWithParams("payment_successful_3000", param);
            }
        }catch (Exception e){}

        MyApplication.logFirebaseEventWithParams("Payment_successful", param);
        MyApplication.logPurchaseEvent(planId, paymentId,  Double.parseDouble(getIntent().getStringExtra("amount")), "RAZOR PAY SDK" );

        // params stays empty and is passed as the query map for the update URL.
        HashMap<String, Object> params = new HashMap<>();
        SubscriptionPostModel model = new SubscriptionPostModel();
        model.setPaymentStatus(PaymentStatus.SUCCESS.name());
        // userSubscription must have come in the intent. Its invoice and subscription ids,
        // together with the payment id and order id, identify the record marked SUCCESS.
        model.setInvoiceId(userSubscription.getInvoiceId());
        model.setTransactionId(paymentId);
        model.setSubscriptionId(userSubscription.getId());
        model.setOrderId(orderId);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(model));
        }catch (Exception e){
            Log.d("Exception1", e.getMessage());
        }
        // If serialization failed, the user is told and the screen closes without updating the
        // subscription.
        if(jsonObject == null){
            Toast.makeText(this, "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.PUT,
                    AppUtils.buildUrlWithParams("/secure/user/subscription", params),
                    jsonObject,
                    new SubscriptionResponseHandler(2,  this, model),
                    new PaymentErrorListener(RazorpayPaymentGatewayActivity.this, this, 1)
                  );

            objectRequest.setTag("data");
            BridgeHost.getInstance(getApplicationContext()).addToRequestQueue(objectRequest);
        }

    }
}
