/*
 * Handles the responses of the subscription purchase screen, writing straight into the fields and
 * views of the BuySubscriptionActivity it holds. As an activity-result callback it reads the
 * amount that a returning screen sends back and calls startRazorpayPayment with it. As a Volley
 * listener, mode 0 maps the plan-details JSON into a BuySubscriptionModel and fills the price,
 * coupon and summary views. Every other mode reads the server's success flag after a payment call.
 * The activity's gson, progressDialog, views and coupon fields must already exist when a response
 * arrives.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.CouponDiscountType;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class BuySubscriptionResponseListener implements Response.Listener, androidx.activity.result.ActivityResultCallback {
    /**
     * Selects the branch in onResponse: 0 handles the plan load and any other value handles the
     * payment result. onActivityResult ignores it.
     */
    public final int mode;
    public final BuySubscriptionActivity subscriptionFileActivityNew;

    public BuySubscriptionResponseListener(BuySubscriptionActivity subscriptionFileActivityNew, int i) {
        this.mode = i;
        this.subscriptionFileActivityNew = subscriptionFileActivityNew;
    }

    @Override
    public void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) obj;
        int i = BuySubscriptionActivity.DEFAULT_FLAG;
        BuySubscriptionActivity subscriptionFileActivityNew = this.subscriptionFileActivityNew;
        subscriptionFileActivityNew.getClass();
        // Cancelled results and results without data do nothing, so a payment starts only when the
        // launched screen returned RESULT_OK together with an Intent.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                try {
                    intent.getIntExtra("paymentAmount", 0);
                    // finalAmount falls back to 0 when the extra is absent, and that 0 is passed
                    // unchanged to startRazorpayPayment; isFromBottomOfferSheet likewise defaults
                    // to false.
                    int intExtra = intent.getIntExtra("finalAmount", 0);
                    boolean booleanExtra = intent.getBooleanExtra("isFromBottomOfferSheet", false);
                    // Both resets happen before startRazorpayPayment is called, so that call runs
                    // with isSubscribing false and the saved "other_payment" value false.
                    subscriptionFileActivityNew.isSubscribing = false;
                    MyApplication.saveData(Boolean.FALSE, "other_payment");
                    subscriptionFileActivityNew.startRazorpayPayment(intExtra, booleanExtra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        BuySubscriptionActivity subscriptionFileActivityNew = this.subscriptionFileActivityNew;
        JSONObject jSONObject = (JSONObject) obj;
        switch (this.mode) {
            case 0:
                // Both flags are set before parsing, so they are already true if the JSON mapping
                // below throws.
                subscriptionFileActivityNew.isPlanLoaded = true;
                // the load has completed: startRazorpayPayment takes taps again (fetchPlanData cleared it)
                subscriptionFileActivityNew.isPaymentReady = true;
                subscriptionFileActivityNew.progressDialog.hide();
                subscriptionFileActivityNew.shimmerLayout.stopShimmer();
                subscriptionFileActivityNew.shimmerLayout.setVisibility(View.GONE);
                subscriptionFileActivityNew.contentScroll.setVisibility(View.VISIBLE);
                subscriptionFileActivityNew.planCard.setVisibility(View.VISIBLE);
                subscriptionFileActivityNew.checkoutButtonLayout.setVisibility(View.VISIBLE);
                // The TypeToken instance carries the BuySubscriptionModel type for Gson, and the
                // whole response is re-serialised to a string and mapped in one call.
                TypeToken<BuySubscriptionModel> typeToken = new BuySubscriptionActivity$2();
                subscriptionFileActivityNew.buySubscriptionModel = (BuySubscriptionModel) subscriptionFileActivityNew.gson.fromJson(jSONObject.toString(), typeToken.getType());
                // A coupon was entered but the pricing breakdown marks it invalid. The code is
                // cleared and a long toast is shown, and none of the plan texts below are filled
                // on this pass.
                if (!StringUtils.isEmpty(subscriptionFileActivityNew.couponCode) && !subscriptionFileActivityNew.buySubscriptionModel.getPricingBreakdown().isCouponCodeValid()) {
                    subscriptionFileActivityNew.couponCode = "";
                    Toast.makeText(subscriptionFileActivityNew, subscriptionFileActivityNew.getString(2132017961), Toast.LENGTH_LONG).show();
                } else {
                    // The special offer plan is placed in the sheetArguments bundle under the key
                    // "data".
                    SubscriptionPlans specialOffer = subscriptionFileActivityNew.buySubscriptionModel.getSpecialOffer();
                    subscriptionFileActivityNew.sheetArguments.putSerializable("data", specialOffer);
                    subscriptionFileActivityNew.planTitle.setText(subscriptionFileActivityNew.buySubscriptionModel.getSubscriptionPlan().getName());
                    // One format resource is used for every amount on this screen: the cost price
                    // here, the plan's final price for priceText and amountView, and the breakdown
                    // figures further down.
                    subscriptionFileActivityNew.originalPriceText.setText(String.format(subscriptionFileActivityNew.getString(2132018945), subscriptionFileActivityNew.buySubscriptionModel.getSubscriptionPlan().getCostPrice()));
                    TextView costPriceText = subscriptionFileActivityNew.originalPriceText;
                    // strike through the original price
                    costPriceText.setPaintFlags(costPriceText.getPaintFlags() | 0x10);
                    subscriptionFileActivityNew.priceText.setText(String.format(subscriptionFileActivityNew.getString(2132018945), subscriptionFileActivityNew.buySubscriptionModel.getSubscriptionPlan().getFinalPrice()));
                    subscriptionFileActivityNew.amountView.setText(String.format(subscriptionFileActivityNew.getString(2132018945), subscriptionFileActivityNew.buySubscriptionModel.getSubscriptionPlan().getFinalPrice()));
                    // Only a valid coupon copies the deduction and value into activity fields and
                    // fills the discount, savings and coupon-code texts.
                    if (subscriptionFileActivityNew.buySubscriptionModel.getPricingBreakdown().isCouponCodeValid()) {
                        subscriptionFileActivityNew.couponDeduction = subscriptionFileActivityNew.buySubscriptionModel.getPricingBreakdown().getCouponCodeDeduction();
                        subscriptionFileActivityNew.couponValue = subscriptionFileActivityNew.buySubscriptionModel.getPricingBreakdown().getCouponCodeValue();
                        subscriptionFileActivityNew.couponLayout.setVisibility(View.VISIBLE);
                        subscriptionFileActivityNew.discountText.setText(String.format(subscriptionFileActivityNew.getString(2132018944), subscriptionFileActivityNew.couponDeduction));
                        // The savings label shows the coupon value as a percentage for PERCENTAGE
                        // coupons and as a rupee amount otherwise. A value of 20 gives "(20%)", or
                        // "(₹20 " plus a second resource string and ")".
                        if (subscriptionFileActivityNew.buySubscriptionModel.getPricingBreakdown().getCouponDiscountType().equals(CouponDiscountType.PERCENTAGE)) {
                            subscriptionFileActivityNew.savingsText.setText(subscriptionFileActivityNew.getString(2132017960) + " (" + subscriptionFileActivityNew.couponValue + "%)");
                        } else {
                            subscriptionFileActivityNew.savingsText.setText(subscriptionFileActivityNew.getString(2132017960) + " (₹" + subscriptionFileActivityNew.couponValue + " " + subscriptionFileActivityNew.getString(2132018772) + ")");
                        }
                        subscriptionFileActivityNew.couponText.setVisibility(View.VISIBLE);
                        subscriptionFileActivityNew.couponText.setText(String.format(subscriptionFileActivityNew.getString(2132017719), subscriptionFileActivityNew.couponCode));
                        subscriptionFileActivityNew.couponLayout.setVisibility(View.VISIBLE);
                    }
                    // finalAmountText and summaryTotalText both show the pricing breakdown's
                    // total, while priceText and amountView show the plan's final price.
                    subscriptionFileActivityNew.finalAmountText.setText(String.format(subscriptionFileActivityNew.getString(2132018945), subscriptionFileActivityNew.buySubscriptionModel.getPricingBreakdown().getTotal()));
                    subscriptionFileActivityNew.summaryPlanNameText.setText(subscriptionFileActivityNew.buySubscriptionModel.getSubscriptionPlan().getName());
                    subscriptionFileActivityNew.summaryPriceText.setText(String.format(subscriptionFileActivityNew.getString(2132018945), subscriptionFileActivityNew.buySubscriptionModel.getPricingBreakdown().getSubscriptionPrice()));
                    TextView summaryPriceText = subscriptionFileActivityNew.summaryPriceText;
                    // Same strike-through flag as on originalPriceText, here applied to the
                    // summary's subscription price.
                    summaryPriceText.setPaintFlags(summaryPriceText.getPaintFlags() | 0x10);
                    subscriptionFileActivityNew.summaryTotalText.setText(String.format(subscriptionFileActivityNew.getString(2132018945), subscriptionFileActivityNew.buySubscriptionModel.getPricingBreakdown().getTotal()));
                    // This step runs last, so it decides couponLayout's visibility: an empty
                    // couponCodeText hides the layout even after the valid-coupon block made it
                    // visible.
                    if (StringUtils.isEmpty(subscriptionFileActivityNew.couponCodeText)) {
                        subscriptionFileActivityNew.couponLayout.setVisibility(View.GONE);
                    } else {
                        subscriptionFileActivityNew.couponLayout.setVisibility(View.VISIBLE);
                    }
                }
                return;
            default:
                int i = BuySubscriptionActivity.DEFAULT_FLAG;
                subscriptionFileActivityNew.getClass();
                try {
                    // A missing "success" key or a non-Boolean value throws and ends in the catch
                    // below. In that case the catch dismisses progressDialog.
                    if ((Boolean) jSONObject.get("success")) {
                        // On success, DeferredActionRunnable kind 2 runs one second later.
                        new Handler().postDelayed(new DeferredActionRunnable(subscriptionFileActivityNew, 2), 1000L);
                    } else {
                        // On a false success flag the snackbar is shown on contentScroll.
                        // progressDialog is then dismissed on both the true and the false path.
                        AppUtils.showInfoSnackbar(subscriptionFileActivityNew.contentScroll, "Sorry we faced some technical problem, contact us.");
                    }
                    subscriptionFileActivityNew.progressDialog.dismiss();
                } catch (Exception e) {
                    subscriptionFileActivityNew.progressDialog.dismiss();
                    // The failure event records the plan id, the exception message and the text
                    // currently shown in finalAmountText, which is the formatted total from the
                    // plan load.
                    HashMap map = new HashMap<>();
                    map.put("Subscription_plan_Id", subscriptionFileActivityNew.planId);
                    map.put("action", "server_error_post_call_1 error " + e.getMessage());
                    map.put("amount", String.valueOf(subscriptionFileActivityNew.finalAmountText.getText()));
                    MyApplication.logEvent("Payment_failed", map);
                    Toast.makeText(subscriptionFileActivityNew, subscriptionFileActivityNew.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
