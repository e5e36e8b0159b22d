/*
 * Turns the results and failures of the payment screen's requests into changes on that screen,
 * writing shared fields such as subscriptionModel, planId, amount, qrResponse and
 * preCallInProgress. One instance serves one request, and its kind selects the branch in
 * onResponse or onErrorResponse. In the QR flow, a created QR (2) starts the screen's refresh
 * task. A status poll (1) returns while nothing is paid, and otherwise stops polling and submits
 * the payment, whose confirmation (7) logs analytics and leaves for the congratulations screen. A
 * registered pending subscription (13) stores the user subscription and moves on to requesting the
 * QR code.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRCreateResponse;
import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRPaymentResponse;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

/**
 * The Volley callbacks of SubscriptionPaymentScreen, one class for all its requests. kind picks the
 * branch: 0 plan loaded, 1 QR payment status, 2 QR created, 3 plan failed, 4 status failed,
 * 5 QR failed, 7 payment confirmed (payload = the posted model, extra = the transaction id),
 * 13 pending subscription registered (payload = the PendingAction handed to preSubscribe, may be
 * null).
 */
public final class SubscriptionPaymentCallback implements Response.Listener, Response.ErrorListener {
    private static final String TAG = "SubscriptionPayment";
    public final SubscriptionPaymentScreen screen;
    /**
     * Its meaning depends on kind; only kinds 7 and 13 read it, and each casts it to its own type.
     */
    public final Object payload;
    /**
     * Only kind 7 reads this, as the transaction id for the purchase log.
     */
    public final Object extra;
    public final int kind;

    /**
     * Leaves payload and extra null, for kinds that read neither.
     */
    public SubscriptionPaymentCallback(SubscriptionPaymentScreen screen, int kind) {
        this(screen, null, null, kind);
    }

    public SubscriptionPaymentCallback(SubscriptionPaymentScreen screen, Object payload, int kind) {
        this(screen, payload, null, kind);
    }

    public SubscriptionPaymentCallback(SubscriptionPaymentScreen screen, Object payload, Object extra, int kind) {
        this.screen = screen;
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        SubscriptionPaymentScreen s = this.screen;
        try {
            switch (kind) {
                case 0: {
                    // The plan list arrives under "data". The plan to pay for is the one named by
                    // the "planId" extra, else the server's selected plan, else the first one.
                    Object data = response.has("data") ? response.get("data") : response;
                    s.subscriptionModel = s.gson.fromJson(String.valueOf(data), SubscriptionModel.class);
                    SubscriptionPlans plan = pickPlan(s);
                    if (plan != null) {
                        s.planId = plan.getPlanId();
                        try {
                            // The price is parsed as an int first, then as a double truncated
                            // toward zero: "499" gives 499 and "499.99" gives 499. Text that is
                            // not a number makes the second parse throw, and the catch below then
                            // only clears the plan loader.
                            s.amount = Integer.parseInt(plan.getFinalPrice());
                        } catch (NumberFormatException e) {
                            s.amount = (int) Double.parseDouble(plan.getFinalPrice());
                        }
                        // A planName already passed in by the caller is kept; kind 7 later reads
                        // this extra for the Facebook purchase log.
                        if (s.getIntent().getStringExtra("planName") == null && plan.getName() != null) {
                            s.getIntent().putExtra("planName", plan.getName());
                        }
                    }
                    // A fresh order id is drawn on every plan load, even when no plan was found.
                    s.orderId = SubscriptionPaymentScreen.generateRandomId();
                    s.populateFeatureLabels();
                    if (s.subscriptionModel != null && s.subscriptionModel.getTitle() != null) {
                        s.titleText.setText(s.subscriptionModel.getTitle());
                    }
                    s.setPlanLoading(false);
                    return;
                }
                case 1: {
                    RazorpayQRPaymentResponse status = s.gson.fromJson(response.toString(), RazorpayQRPaymentResponse.class);
                    // An empty item list means nothing has been paid yet; polling goes on.
                    if (status == null || status.getItems() == null || status.getItems().isEmpty()) {
                        // Nothing is changed here, so the refresh task stays as it was.
                        return;
                    }
                    // Stops further status requests before the payment is confirmed, so the
                    // confirmation is sent once.
                    s.qrResponse = null;
                    s.mainHandler.removeCallbacks(s.refreshTask);
                    // The id of the first paid item is handed on as the payment's transaction id.
                    s.submitSubscriptionPayment(status.getItems().get(0).getId());
                    return;
                }
                case 2: {
                    s.qrResponse = s.gson.fromJson(response.toString(), RazorpayQRCreateResponse.class);
                    Log.i("QRCODEPAYMENT", String.valueOf(s.qrResponse));
                    // A QR without an image URL is treated as a failure: the loader stops, the raw
                    // body is logged as EMPTY_QR, and polling never starts.
                    if (s.qrResponse == null || s.qrResponse.getImage_url() == null) {
                        s.setQrLoading(false);
                        s.logPaymentFailure("EMPTY_QR", response.toString());
                        return;
                    }
                    s.loadQrImage();
                    // Starts polling the payment status now that a QR exists.
                    s.mainHandler.removeCallbacks(s.refreshTask);
                    // Removing any queued refresh task first means a second created response still
                    // leaves only one task queued.
                    s.mainHandler.post(s.refreshTask);
                    return;
                }
                case 7: {
                    SubscriptionPostModel model = (SubscriptionPostModel) payload;
                    String transactionId = (String) extra;
                    // optBoolean gives false when "success" is missing or not a boolean, so such a
                    // reply counts as a failure.
                    if (!response.optBoolean("success")) {
                        Toast.makeText(s, "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Subscription_plan_Id", s.planId);
                    params.put("amount", String.valueOf(s.amount));
                    params.put("modeOfPayment", "RAZOR PAY QR CODE");
                    MyApplication.logFirebaseEventWithParams("Payment_successful", params);
                    MyApplication.logPurchaseEvent(s.planId, transactionId, s.amount, "RAZOR PAY QR CODE");
                    s.logFacebookPurchase(String.valueOf(s.getIntent().getStringExtra("planName")), s.amount);
                    Intent intent = new Intent(s, SubscriptionCongatulationsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK: nothing to go back to.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // subscriptionId is added only when a posted model was passed as payload.
                    intent.putExtra("planId", s.planId);
                    if (model != null) {
                        intent.putExtra("subscriptionId", model.getSubscriptionId());
                    }
                    s.startActivity(intent);
                    // The payment screen closes so it cannot be returned to after the purchase.
                    s.finish();
                    return;
                }
                case 13: {
                    // The flag is cleared before parsing, and the catch clears it again, so it is
                    // false after any response of this kind.
                    s.preCallInProgress = false;
                    // A missing "data" key makes get throw JSONException, which leads to the
                    // catch's toast.
                    s.userSubscription = s.gson.fromJson(String.valueOf(response.get("data")), UserSubscriptionDto.class);
                    Log.d(TAG, "subscriptionPreCall done: " + s.userSubscription);
                    // The payload is passed on unchanged, including null.
                    s.requestQrCode((PendingAction) payload);
                    return;
                }
                default:
                    // Kinds with no success branch, such as 3, 4 and 5, are handled as failures,
                    // with the JSON text as the message; kind 3, for example, logs the text and
                    // clears the plan loader.
                    onErrorResponse(new VolleyError(response.toString()));
            }
        } catch (Exception e) {
            // Only kinds 13, 0 and 2 undo screen state here; an exception in kind 1 or 7 is only
            // logged.
            Log.e(TAG, "response kind " + kind + " failed", e);
            if (kind == 13) {
                s.preCallInProgress = false;
                Toast.makeText(s, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
            } else if (kind == 0) {
                s.setPlanLoading(false);
            } else if (kind == 2) {
                s.setQrLoading(false);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SubscriptionPaymentScreen s = this.screen;
        // String.valueOf turns a null error or null message into the text "null", so logs and
        // event params always receive a string.
        String message = String.valueOf(error != null ? error.getMessage() : null);
        switch (kind) {
            case 3:
                Log.e(TAG, "plan fetch failed: " + message);
                s.setPlanLoading(false);
                HashMap<String, Object> props = new HashMap<>();
                props.put("message", message);
                MyApplication.logEvent("plans_fetch_error_from_server", props);
                return;
            case 4:
                // A failed status poll is only logged; the next poll retries.
                Log.w(TAG, "QR status check failed: " + message);
                return;
            case 5:
                s.setQrLoading(false);
                s.logPaymentFailure("CREATE_QR_CODE", message);
                Toast.makeText(s, "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
                return;
            default:
                // Kinds without their own error branch, including 0, 1, 2, 7 and 13 if used as
                // error listeners, are only logged and change no screen state.
                Log.e(TAG, "request kind " + kind + " failed: " + message);
        }
    }

    /**
     * Finds the plan to pay for. For example, with plans p1, p2 (selected) and p3, a "planId"
     * extra of "p3" gives p3. With no extra and no server-selected id it gives p2, and with no
     * match and no selected plan it gives p1. A null model or an empty list gives null, and case 0
     * then leaves planId and amount unchanged.
     */
    private static SubscriptionPlans pickPlan(SubscriptionPaymentScreen s) {
        SubscriptionModel model = s.subscriptionModel;
        if (model == null) return null;
        ArrayList<SubscriptionPlans> plans = model.getPlans();
        if (plans == null || plans.isEmpty()) return null;
        String wanted = s.getIntent().getStringExtra("planId");
        if (wanted == null) wanted = model.getSelectedPlanId();
        SubscriptionPlans selected = null;
        for (SubscriptionPlans plan : plans) {
            // An id match returns at once, even when an earlier plan is marked selected; with no
            // wanted id, only the selected flag decides.
            if (wanted != null && wanted.equals(plan.getPlanId())) return plan;
            if (selected == null && plan.isSelected()) selected = plan;
        }
        return selected != null ? selected : plans.get(0);
    }
}
