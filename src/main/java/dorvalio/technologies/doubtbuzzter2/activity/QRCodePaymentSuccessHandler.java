/*
 * Handles the payment-status reply for a QR code payment. Once the reply lists at least one item,
 * it reports the subscription as paid. The first item's id becomes the transaction id in a
 * SubscriptionPostModel, which also carries the invoice and subscription ids from the screen's
 * userSubscription and the order id from its launch intent. The model is serialized with the
 * screen's Gson and sent as a PUT to the subscription endpoint; the reply goes to
 * ActivityResponseListener and a failure goes to PaymentErrorHandler in mode 1.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRPaymentResponse;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class QRCodePaymentSuccessHandler implements Response.Listener {
    public final QRCodePaymentActivity activity;

    public QRCodePaymentSuccessHandler(QRCodePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        Type razorpayQRPaymentResponse = (new TypeToken<RazorpayQRPaymentResponse>() {
        }).getType();
        RazorpayQRPaymentResponse razorpayQRPaymentResponse1 = (RazorpayQRPaymentResponse) (new Gson()).fromJson(response.toString(), razorpayQRPaymentResponse);
        Log.i("QRCODEPAYMENT", "QRCodePaymentStatus" + razorpayQRPaymentResponse1.toString());
        // A null or empty items list ends the handler with no request sent and nothing shown.
        if (!(razorpayQRPaymentResponse1.getItems() == null || razorpayQRPaymentResponse1.getItems().isEmpty())) {
            // Only the first item is used, even when the list holds several.
            String orderId = ((RazorpayQRPaymentResponse.Item) razorpayQRPaymentResponse1.getItems().get(0)).getId();
            QRCodePaymentActivity qrCodePaymentActivity = this.activity;
            Log.d("issue", "buyNowPostCall: ");
            HashMap params = new HashMap();
            SubscriptionPostModel postModel = new SubscriptionPostModel();
            postModel.setPaymentStatus(PaymentStatus.SUCCESS.name());
            postModel.setInvoiceId(qrCodePaymentActivity.userSubscription.getInvoiceId());
            postModel.setTransactionId(orderId);
            postModel.setSubscriptionId(qrCodePaymentActivity.userSubscription.getId());
            postModel.setOrderId(qrCodePaymentActivity.getIntent().getStringExtra("orderId"));
            JSONObject body;
            try {
                // The model is serialized with Gson and parsed back into a JSONObject; if that
                // parse fails, the error is logged and no request is sent.
                body = new JSONObject(qrCodePaymentActivity.gson.toJson(postModel));
            } catch (JSONException e) {
                Log.d("apiresultJson", e.getMessage());
                return;
            }

            // params is never filled, so buildUrlWithParams receives an empty map.
            String url = AppUtils.buildUrlWithParams("/secure/user/subscription", params);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, url, body, (new ActivityResponseListener(qrCodePaymentActivity, postModel, orderId)), (new PaymentErrorHandler(qrCodePaymentActivity, qrCodePaymentActivity, 1)));
            BridgeHost.getInstance(qrCodePaymentActivity.getApplicationContext()).addToRequestQueue(request);
        }
    }
}
