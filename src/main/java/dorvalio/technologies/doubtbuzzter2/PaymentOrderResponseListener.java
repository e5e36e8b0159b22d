/*
 * Receives the JSON of a created payment order, parses it into PaymentInfo for logging, then
 * configures and opens Razorpay Checkout on the activity with a key picked by endpoint, the
 * activity's plan and order ids, the amount given at construction and the user's stored email and
 * number.
 */
package dorvalio.technologies.doubtbuzzter2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.android.volley.Response;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.PaymentInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.razorpay.Checkout;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Parses the created payment order and opens the Razorpay checkout for it.
 */

public final class PaymentOrderResponseListener implements Response.Listener {
    public final RazorpayPaymentGatewayActivity activity;

    public final Gson gson;

    /**
     * Amount in whole units as passed in; onResponse multiplies it by 100 before handing it to
     * Checkout.
     */
    public final long amount;
    public PaymentOrderResponseListener(RazorpayPaymentGatewayActivity r, Gson gson1, long orgAmount) {
        activity = r;
        gson = gson1;
        amount = orgAmount;
    }
    @Override
    public void onResponse(Object response) {
        JSONObject order = (JSONObject) response;

        RazorpayPaymentGatewayActivity activity = this.activity;
        int defaultCode = RazorpayPaymentGatewayActivity.defaultCode;
        activity.getClass();

        Type type = new TypeToken<PaymentInfo>() {}.getType();

        PaymentInfo paymentInfo = gson.fromJson(order.toString(), type);

        if (paymentInfo != null) {
            Log.d("apiresponse", "" + paymentInfo.toString());
        }



        Log.i("ORDERIDRAZORPAY", "ORDERID :: " + paymentInfo.getOrderId());
        long org = amount;
        Log.i("ORDERIDRAZORPAY", "ORDERID :: " + org);
        // For example 499 becomes 49900, the amount in paise that Razorpay expects for INR.
        long amount2 = org * 100;


        Checkout checkout = new Checkout();
        // Endpoints whose URL contains "dev" use the razorpay_key_id_dev remote config value, all
        // others razorpay_key_id.
        String key = MyApplication.getEndpoint().contains("dev") ? FirebaseRemoteConfig.getInstance().getString("razorpay_key_id_dev") : FirebaseRemoteConfig.getInstance().getString("razorpay_key_id");
        checkout.setKeyID(key);

        String email = MyApplication.getString2("userEmail");
        String contact = MyApplication.getString2("number");


        try {
            JSONObject options = new JSONObject();
            options.put("name", "Example Learning");
            options.put("description", "Plan Id :" + activity.planId);
            options.put("image", "https://cdn.example/images/logo.png");
            // The order id comes from the activity's orderId field, not from the parsed response.
            options.put("order_id", activity.orderId);
            options.put("theme.color", "#00838f");
            options.put("currency", "INR");
            options.put("amount", "" + amount2);

            options.put("prefill.email", email);
            options.put("prefill.contact", contact);

            JSONObject retryObj = new JSONObject();
            retryObj.put("enabled", true);
            // Lets the user retry a failed payment up to 4 times in the same checkout.
            retryObj.put("max_count", 4);
            options.put("retry", retryObj);


            JSONObject method = new JSONObject();
            // Each method set to 1 is offered in the checkout.
            method.put("netbanking", 1);
            method.put("card", 1);
            method.put("upi", 1);
            method.put("wallet", 1);


            options.put("method", method);

            checkout.open(activity, options);

        } catch (Exception e) {
            // Any failure while building the options or opening checkout is only logged; the user
            // sees nothing further.
            Log.e("ERROR", "Error in starting Razorpay Checkout", e);
        }


    }
}
