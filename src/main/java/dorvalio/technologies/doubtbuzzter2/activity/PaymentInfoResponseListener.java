/*
 * On a successful Volley response, the JSON reply is parsed into a PaymentInfo using a Gson
 * instance stored as a plain Object. The result is logged along with its order id and the order id
 * this listener was built with.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.PaymentInfo;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class PaymentInfoResponseListener implements Response.Listener {
    public final long orderId;
    public final Object gson;
    public final BaseActivity paymentHost;
    public PaymentInfoResponseListener(BaseActivity targetActivity, Object gson, long orderId) {
        this.paymentHost = targetActivity; this.gson = gson; this.orderId = orderId;
    }

    @Override public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // The anonymous TypeToken subclass gives Gson the target type; the cast below expects the
        // stored object to be a Gson.
        Type type = new TypeToken<PaymentInfo>() { }.getType();
        PaymentInfo paymentInfo = (PaymentInfo) ((Gson) gson).fromJson(json.toString(), type);
        if (paymentInfo != null) {
            Log.d("apiresponse", "" + paymentInfo.toString());
        }
        Log.i("ORDERIDRAZORPAY", "ORDERID :: " + paymentInfo.getOrderId());
        Log.i("ORDERIDRAZORPAY", "ORDERID :: " + this.orderId);
    }
}
