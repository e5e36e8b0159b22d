/*
 * Handles the network responses and one activity result for the ASAT screen, and picks a branch
 * from a callback type fixed at construction. Type 1 turns an order response into a
 * UserSubscriptionDto, then posts a free subscription, opens the QR payment screen or opens the
 * payment gateway. Type 0 marks the third ASAT step done when the callback reports success. Any
 * other type closes the progress dialog and, on success, schedules PostSubscriptionRedirect one
 * second later. onActivityResult reads an UploadMarksheetResponse from the returned intent and
 * shows an info or error snackbar, and every branch works on state held by the shared
 * ASATActivity.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.QRCodePaymentActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATStepsInfo;
import dorvalio.technologies.doubtbuzzter2.model.asat.CallBackResponse;
import dorvalio.technologies.doubtbuzzter2.model.asat.UploadMarksheetResponse;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public final class ASATResponseListener implements Response.Listener, ActivityResultCallback {
    /**
     * Picks the onResponse branch: 1 for order creation, 0 for the step callback, and any other
     * value for the subscription confirmation.
     */
    private final int callbackType;
    private final ASATActivity activity;

    public ASATResponseListener(ASATActivity asatActivity, int callbackType) {
        this.callbackType = callbackType;
        this.activity = asatActivity;
    }

    @Override
    public void onResponse(Object response) {
        ASATActivity asatActivity = this.activity;
        switch (callbackType) {
            case 1:

                int i = ASATActivity.INITIAL_STATE;
                asatActivity.getClass();
                // The type token tells Gson to build a UserSubscriptionDto from the "data" object.
                Type type = new ASATActivity$8().getType();
                try {
                    // A response that is not a JSONObject, or lacks a "data" object, throws here
                    // and falls into the catch, which shows a toast and closes the progress
                    // dialog.
                    Object obj = ((JSONObject) response).getJSONObject("data");

                    UserSubscriptionDto userSubscriptionInfo = asatActivity.gson.fromJson(obj.toString(), type);

                    // A final price of "0" means there is nothing to pay, so the subscription is
                    // posted at once with a locally generated order id. For example, "0" posts
                    // directly and "499" takes a payment path. A non-numeric price or a null
                    // selectedPlan throws and is caught below.
                    if (Integer.parseInt(asatActivity.selectedPlan.getFinalPrice()) == 0) {
                        try {
                            asatActivity.postSubscription(
                                    CampaignSubscriptionActivity.generateOrderId(), userSubscriptionInfo);
                        } catch (JSONException e) {
                            Log.e("Error in ", e.getMessage(), e);
                        }
                    } else {
                        // While isProcessing is set, payment goes through QRCodePaymentActivity
                        // with the server's order id. Otherwise the payment gateway opens with the
                        // same order id and price.
                        if (asatActivity.isProcessing) {
                            if (asatActivity.selectedPlan != null) {
                                int a = Integer.parseInt(asatActivity.selectedPlan.getFinalPrice());
                                Intent intent = new Intent(asatActivity, QRCodePaymentActivity.class);
                                intent.putExtra("orderId", userSubscriptionInfo.getOrderId());
                                intent.putExtra("subscriptionPlanId", asatActivity.selectedPlan.getPlanId());
                                intent.putExtra("transactionId", "");
                                intent.putExtra("costPrice", asatActivity.selectedPlan.getCostPrice());
                                intent.putExtra("planName", asatActivity.selectedPlan.getName());
                                intent.putExtra("userSubscriptionDto", userSubscriptionInfo);
                                // The amount is the parsed final price as an int, so "499" becomes
                                // 499.
                                intent.putExtra("paymentAmount", a);
                                asatActivity.startActivity(intent);
                            }
                        } else {
                            int price = Integer.parseInt(asatActivity.selectedPlan.getFinalPrice());
                            asatActivity.openPaymentGateway(price, userSubscriptionInfo.getOrderId(), userSubscriptionInfo);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in this branch ends here. The toast is shown and the progress
                    // dialog is dismissed so the screen is not left blocked.
                    Toast.makeText(asatActivity, asatActivity.getString(2132019106), Toast.LENGTH_SHORT).show();
                    asatActivity.dismissProgressDialog();
                }
                return;
            case 0:
                i = ASATActivity.INITIAL_STATE;
                asatActivity.getClass();
                type = new CallBackResponseTypeToken().getType();
                // This branch builds a new Gson from the response text instead of using the
                // activity's shared instance.
                CallBackResponse obtainedCallBack = new Gson().fromJson(response.toString(), type);
                boolean isTrue = obtainedCallBack.isSuccess();
                if (isTrue) {
                    // Only a successful callback marks the entry at index 2 of the process info's
                    // step list, the third step, as done.
                    ASATStepsInfo s = asatActivity.processInfo.getAsatStepsInfo().get(2);
                    s.setDone(true);
                }
                Log.d("ASATActivity", "Response: " + response.toString());
                return;
            default:
                i = ASATActivity.INITIAL_STATE;
                asatActivity.getClass();
                try {
                    // The dialog is dismissed before the success flag is read, so it closes
                    // whatever the outcome.
                    asatActivity.dismissProgressDialog();
                    JSONObject jsonObject = (JSONObject) response;
                    // The cast needs "success" to be a JSON boolean. A missing key or a value of
                    // another type throws, and the catch shows the error toast.
                    boolean success = (boolean) jsonObject.get("success");
                    if (success) {
                        // The redirect runs 1000 ms later, posted to the looper of the thread
                        // delivering this response.
                        new Handler().postDelayed(new PostSubscriptionRedirect(asatActivity, jsonObject), 1000L);
                    } else {
                        AppUtils.showErrorSnackbar(asatActivity.rootLayout, "Sorry we faced some technical problem, contact us.");
                    }
                } catch (Exception exp) {
                    Toast.makeText(asatActivity, asatActivity.getString(R.string.txt_error_toast), Toast.LENGTH_SHORT).show();
                    asatActivity.dismissProgressDialog();
                }
        }

    }

    @Override
    public void onActivityResult(Object oResult) {
        ActivityResult result = (ActivityResult) oResult;
        int i = ASATActivity.INITIAL_STATE;
        ASATActivity activity = this.activity;
        activity.getClass();
        try{
            // Only RESULT_OK with a non-null data intent and a non-null "asat_upload_marksheet"
            // extra shows anything. Cancelled or empty results are ignored without a message.
            if(result.getResultCode() == Activity.RESULT_OK) {
                if(result.getData() != null) {
                    UploadMarksheetResponse response = (UploadMarksheetResponse) result.getData().getSerializableExtra("asat_upload_marksheet");
                    if(response != null) {
                        // Fallback text used when the response carries no message of its own.
                        String message = activity.getString(R.string.asat_str_48);
                        if(response.getMessage() != null) {
                            message = response.getMessage();
                        }
                        // The success flag picks the info style or the error style, and both
                        // snackbars stay for 3000 ms.
                        if(response.isSuccess()) {
                            AppUtils.showInfoSnackbarDuration(3000, activity.rootLayout, message);
                        } else {
                            AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout, message);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Failures such as a ClassCastException on the extra are printed, and no message is
            // shown.
            e.printStackTrace();
        }
    }



}
