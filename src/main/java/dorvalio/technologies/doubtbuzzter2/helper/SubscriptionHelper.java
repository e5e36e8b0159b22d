/*
 * Runs the network and UI steps of buying a subscription plan. preSubscribe POSTs a
 * SubscriptionPreModel built from the plan to /secure/user/subscription, and
 * SubscriptionPreCallback handles the reply; startRazorpayPayment opens the payment activity with
 * plan id, order id and amount; postSubscription PUTs a SUCCESS record with the transaction id to
 * the same path, and ResultCallback handles the reply. Both requests report failures through
 * SubscriptionErrorListener and are queued on BridgeHost.getInstance(context), so they return at
 * once and complete asynchronously. showSubscriptionPopUp and buildAnalyticsMap work from a
 * SubscriptionPopUpModel, the first as a dialog and the second as a flat string map.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import androidx.core.content.ContextCompat;

import app.adapter.DialogDismissListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.query.ResultCallback;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.RazorpayPaymentGatewayActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.CouponDto;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPreModel;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;
import dorvalio.technologies.doubtbuzzter2.model.firebase.rdb.SubscriptionPopUpModel;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionHelper {
    /**
     * Same value as the SubscriptionErrorListener mode that logs as well as toasts.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity for startActivity to
     * launch the payment screen.
     */
    public static void startRazorpayPayment(Context context, SubscriptionPlans subscriptionPlans, int i, String str, UserSubscriptionDto userSubscriptionDto) {
        Intent intent = new Intent(context, RazorpayPaymentGatewayActivity.class);
        intent.putExtra("planId", subscriptionPlans.getPlanId());
        intent.putExtra("orderId", str);
        // Appending the int to an empty builder yields its decimal text, e.g. 49900 becomes
        // "49900", so the activity receives amount as a String.
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(i);
        intent.putExtra("amount", sb.toString());
        intent.putExtra("userSubscriptionDto", userSubscriptionDto);
        context.startActivity(intent);
    }

    /**
     * Every value is a String and null or empty text fields fall back to "", so consumers never
     * see nulls. "time" is written first, so if anything throws, e.g. a null model on
     * getRequestId, the exception is swallowed and a map holding only "time" is returned.
     */
    public static HashMap buildAnalyticsMap(SubscriptionPopUpModel subscriptionPopUpModel) {
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            String str = "";
            hashMap.put("requestId", StringUtils.isNotEmpty(subscriptionPopUpModel.getRequestId()) ? subscriptionPopUpModel.getRequestId() : str);
            hashMap.put("title", StringUtils.isNotEmpty(subscriptionPopUpModel.getTitle()) ? subscriptionPopUpModel.getTitle() : str);
            hashMap.put("upiId", StringUtils.isNotEmpty(subscriptionPopUpModel.getUpiId()) ? subscriptionPopUpModel.getUpiId() : str);
            // String.valueOf never gives empty text for a number or object, so this check always
            // passes and the amount's text is stored, e.g. 0 becomes "0"; the same holds for
            // price.
            hashMap.put("finalAmount", StringUtils.isNotEmpty(String.valueOf(subscriptionPopUpModel.getFinalAmount())) ? String.valueOf(subscriptionPopUpModel.getFinalAmount()) : str);
            hashMap.put("planId", StringUtils.isNotEmpty(subscriptionPopUpModel.getPlanId()) ? subscriptionPopUpModel.getPlanId() : str);
            hashMap.put("planName", StringUtils.isNotEmpty(subscriptionPopUpModel.getPlanName()) ? subscriptionPopUpModel.getPlanName() : str);
            hashMap.put("price", StringUtils.isNotEmpty(String.valueOf(subscriptionPopUpModel.getPrice())) ? String.valueOf(subscriptionPopUpModel.getPrice()) : str);
            hashMap.put("mentorName", StringUtils.isNotEmpty(subscriptionPopUpModel.getMentorName()) ? subscriptionPopUpModel.getMentorName() : str);
            hashMap.put("mentorId", StringUtils.isNotEmpty(subscriptionPopUpModel.getMentorId()) ? subscriptionPopUpModel.getMentorId() : str);
            String str2 = "expiryDuration";
            // Durations of zero or below are recorded as "0", e.g. -5 gives "0" while 3600 gives
            // "3600".
            long j = 0;
            long expiryDuration = subscriptionPopUpModel.getExpiryDuration();
            if (expiryDuration > 0) {
                j = subscriptionPopUpModel.getExpiryDuration();
            }
            hashMap.put(str2, String.valueOf(j));
            hashMap.put("userId", StringUtils.isNotEmpty(subscriptionPopUpModel.getUserId()) ? subscriptionPopUpModel.getUserId() : str);
            hashMap.put("paymentReceivedBy", StringUtils.isNotEmpty(subscriptionPopUpModel.getPaymentReceivedBy()) ? subscriptionPopUpModel.getPaymentReceivedBy() : str);
            hashMap.put("paymentReceivedByMetricsUserId", StringUtils.isNotEmpty(subscriptionPopUpModel.getPaymentReceivedByMetricsUserId()) ? subscriptionPopUpModel.getPaymentReceivedByMetricsUserId() : str);
            hashMap.put("paymentReceivedByUserName", StringUtils.isNotEmpty(subscriptionPopUpModel.getPaymentReceivedByUserName()) ? subscriptionPopUpModel.getPaymentReceivedByUserName() : str);
            hashMap.put("paymentReceivedByPhone", StringUtils.isNotEmpty(subscriptionPopUpModel.getPaymentReceivedByPhone()) ? subscriptionPopUpModel.getPaymentReceivedByPhone() : str);
            hashMap.put("paymentRaisedFrom", StringUtils.isNotEmpty(subscriptionPopUpModel.getPaymentRaisedFrom()) ? subscriptionPopUpModel.getPaymentRaisedFrom() : str);
            // str is the shared "" fallback used by every key above; it is overwritten only here,
            // which is why couponCode must stay the last entry.
            if (StringUtils.isNotEmpty(subscriptionPopUpModel.getCouponCode())) {
                str = subscriptionPopUpModel.getCouponCode();
            }
            hashMap.put("couponCode", str);
        } catch (Exception unused) {
        }
        return hashMap;
    }

    /**
     * The record always carries PaymentStatus SUCCESS, with the invoice and subscription ids from
     * the dto, the given transaction id and the plan's request id. The model is turned into JSON
     * text by Gson and reparsed as a JSONObject, and that parse is where JSONException can be
     * thrown. The parameter map is empty, so the URL is built without extra parameters.
     */
    public final void postSubscription(Context context, SubscriptionPlans subscriptionPlans, String str, UserSubscriptionDto userSubscriptionDto) throws JSONException {
        HashMap hashMap = new HashMap();
        SubscriptionPostModel subscriptionPostModel = new SubscriptionPostModel();
        subscriptionPostModel.setPaymentStatus(PaymentStatus.SUCCESS.name());
        subscriptionPostModel.setInvoiceId(userSubscriptionDto.getInvoiceId());
        subscriptionPostModel.setTransactionId(str);
        subscriptionPostModel.setSubscriptionId(userSubscriptionDto.getId());
        subscriptionPostModel.setRequestId(subscriptionPlans.getRequestId());
        Gson gson = new Gson();
        // Failures go to mode 1 of the error listener, which toasts the message without logging
        // it.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, AppUtils.buildUrlWithParams("/secure/user/subscription", hashMap), new JSONObject(gson.toJson(subscriptionPostModel)), new ResultCallback(this, context, gson, subscriptionPlans, 6), new SubscriptionErrorListener(context, context, 1));
        BridgeHost.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Each call makes a fresh order id. The coupon code is wrapped in a CouponDto even when the
     * plan has none. The user id is read with MyApplication.getString2("userId").
     */
    public final void preSubscribe(Context context, SubscriptionPlans subscriptionPlans, boolean z) throws JSONException {
        HashMap hashMap = new HashMap();
        SubscriptionPreModel subscriptionPreModel = new SubscriptionPreModel();
        subscriptionPreModel.setCoupon(CouponDto.builder().code(subscriptionPlans.getCoupon()).build());
        subscriptionPreModel.setUserId(MyApplication.getString2("userId"));
        subscriptionPreModel.setSubscriptionPlanId(subscriptionPlans.getPlanId());
        subscriptionPreModel.setOrderId(CampaignSubscriptionActivity.generateOrderId());
        // finalPrice must be whole-number text: "499" gives 499, while "499.00" or null makes
        // Long.parseLong throw NumberFormatException before any request is queued.
        subscriptionPreModel.setTotalAmount(Long.parseLong(subscriptionPlans.getFinalPrice()));
        subscriptionPreModel.setRequestId(subscriptionPlans.getRequestId());
        Gson gson = new Gson();
        // The flag z is handed unchanged to SubscriptionPreCallback together with this helper, the
        // Gson instance, the plan and the context. Failures use mode 0, which logs as well as
        // toasts.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUtils.buildUrlWithParams("/secure/user/subscription", hashMap), new JSONObject(gson.toJson(subscriptionPreModel)), new SubscriptionPreCallback(this, gson, subscriptionPlans, context, z), new SubscriptionErrorListener(context, context, 0));
        BridgeHost.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The dialog cannot be dismissed by the back key or by an outside touch, so only its three
     * wired views close it or act on it. Confirm and try-later share PopUpClickListener and differ
     * only in the last argument, 0 or 1.
     */
    public final void showSubscriptionPopUp(Context context, SubscriptionPlans subscriptionPlans, SubscriptionPopUpModel subscriptionPopUpModel) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.activity_post_buy_subscription_delight_pop_up);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.drawable_custom_dialog_bg_without_border));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, with height fitted to
        // the content.
        dialog.getWindow().setLayout(-1, -2);
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.popup_cancel).setOnClickListener(new DialogDismissListener(dialog, 2));
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new PopUpClickListener(this, dialog, context, subscriptionPlans, subscriptionPopUpModel, 0));
        dialog.findViewById(R.id.try_later_text_view).setOnClickListener(new PopUpClickListener(this, dialog, context, subscriptionPlans, subscriptionPopUpModel, 1));
    }
}
