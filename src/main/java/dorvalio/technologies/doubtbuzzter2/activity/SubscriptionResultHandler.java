/*
 * Handles the Volley JSON replies and the activity result of SubscriptionActivityNew's purchase
 * flow, writing each outcome into that activity's public fields. The mode picks the reply: 0 is a
 * coupon validity check, 1 is order creation, and any other value is plan data. The plan-data
 * branch rebuilds the plan-level list and plan list, may start follow-up plan or renewal requests,
 * picks the selected plan and auto-applies a referral or parameter coupon. The order branch then
 * uses that plan's final price and isSelectionLocked to settle a free order, launch the QR code
 * screen or open the gateway.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.PlanLevel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionOptions;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionType;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import app.adapter.MultiTypeAdapter3;
import com.android.volley.Response;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import util.ViewInflater;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Base64;
import java.util.Arrays;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionResultHandler implements Response.Listener, ActivityResultCallback {

    public final int mode;

    public final SubscriptionActivityNew activity;

    public SubscriptionResultHandler(SubscriptionActivityNew san, int i) {
        this.mode = i;
        activity = san;
    }

    @Override
    public void onActivityResult(Object result) {
        // Only a RESULT_OK result carrying a data Intent goes on. It clears isSelectionLocked and
        // stores false under other_payment before calling createSubscriptionOrder again, so when
        // that order reply reaches the mode 1 branch the flag is false and the gateway path runs
        // instead of the QR screen.
        final androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) result;
        if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
            try {
                activity.isSelectionLocked = false;
                MyApplication.saveData(Boolean.FALSE, "other_payment");
                try {
                    activity.createSubscriptionOrder();
                } catch (Exception e) {
                    // A failed order request shows a toast; the outer catch only prints anything
                    // thrown before it.
                    Toast.makeText(activity, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        switch (mode) {
            default: // plan data
                activity.priceBreakdownLayout.setVisibility(View.GONE);
                activity.isPlanDataLoading = true;
                Type type = new TypeToken<SubscriptionModel>() {
                }.getType();
                // The whole body becomes subscriptionModel, which the rest of this branch reads;
                // past the level loop it is taken to be non-null.
                activity.subscriptionModel = (SubscriptionModel) activity.gson.fromJson(response.toString(), type);
                Log.i("SUBSCRIPTON_PLAN", response.toString());
                SubscriptionModel response2 = activity.subscriptionModel;
                // A new list object, so the adapter built below never shares the previous one.
                activity.subscriptionTypes = new ArrayList<>();
                ViewInflater.setup(activity.subscriptionTypeRecycler, LinearLayoutManager.HORIZONTAL);
                if (response2 != null && response2.getPlanLevels() != null) {
                    for (PlanLevel level : response2.getPlanLevels()) {
                        // Each level is round-tripped through its string form, and any that
                        // fromString maps to null is skipped; titles are in Hindi only when the
                        // stored My_Lang value equals "hi".
                        PlanLevel planLevel = PlanLevel.fromString(level.toString());
                        if (planLevel != null) {
                            String title = MyApplication.getString2("My_Lang").equals("hi") ? planLevel.getHindiTitle()
                                    : planLevel.getTitle();
                            activity.subscriptionTypes.add(new SubscriptionType(title, false, planLevel.name()));
                        }
                    }
                }
                // mark the currently selected plan level
                for (SubscriptionType subscriptionType : (ArrayList<SubscriptionType>) activity.subscriptionTypes) {
                    PlanLevel planLevel = PlanLevel.fromString(subscriptionType.getType());
                    // The break leaves only the first type matching activity.planLevel selected;
                    // with no match, none is selected.
                    if (planLevel != null && planLevel.equals(activity.planLevel)) {
                        subscriptionType.set_selected(true);
                        break;
                    }
                }
                Log.d(activity.tag, "setSubscriptionTypes: " + activity.subscriptionTypes);
                MultiTypeAdapter3 typeAdapter = new MultiTypeAdapter3(24);
                typeAdapter.items = activity.subscriptionTypes;
                typeAdapter.context = activity;
                typeAdapter.host = activity;
                activity.subscriptionTypeAdapter = typeAdapter;
                activity.subscriptionTypeRecycler.setAdapter(typeAdapter);
                if (activity.subscriptionModel.isToShowSubscriptionPlanList()) {
                    ArrayList<SubscriptionOptions> subscriptionPlans = activity.subscriptionModel.getSubscriptionOptions();

                    // Refilled in place rather than reassigned, so an adapter already holding this
                    // list object sees the new options on notifyDataSetChanged.
                    activity.monthlyPlans.clear();
                    activity.monthlyPlans.addAll(subscriptionPlans);

                    activity.monthlyPlansAdapter.notifyDataSetChanged();

                } else {
                    // With no plan list to show, the tip card, plan list and bottom bar are hidden
                    // together.
                    activity.tipCard.setVisibility(View.GONE);
                    activity.plansRecycler.setVisibility(View.GONE);
                    activity.bottomLayout.setVisibility(View.GONE);
                }
                // Arriving from the unlock text for the test series selects the plan whose
                // duration string is exactly "6"; e.g. durations "3", "6", "12" pick the second.
                // Its id, plus the board, combo and level choices, go into the model, and
                // fetchPlanData requests again. fromUnlockText is cleared only on a match, so with
                // no "6" plan it stays set. PlanLevel.valueOf needs planLevelName to be an exact
                // constant name and throws IllegalArgumentException otherwise; it is evaluated
                // only when fromUnlockText is true.
                if (activity.fromUnlockText && PlanLevel.valueOf(activity.planLevelName) == PlanLevel.TEST_SERIES) {
                    ArrayList<SubscriptionPlans> plans = activity.subscriptionModel.getPlans();
                    Log.d(activity.tag, "updatePlanFromTestSeries: ");
                    for (int i = 0; i < plans.size(); i++) {

                        if (plans.get(i).getDuration().equals("6")) {


                            activity.planId = plans.get(i).getPlanId();
                            activity.subscriptionModel.setBoardSelected(activity.boardSelected);
                            activity.subscriptionModel.setComboSelected(activity.comboSelected);
                            activity.subscriptionModel.setPlanLevel(activity.planLevelName);
                            activity.subscriptionModel.setSelectedPlanId(activity.planId);
                            activity.fetchPlanData();
                            activity.fromUnlockText = false;
                            break;
                        }
                    }
                } else if (activity.fromMySubscription) {
                    ArrayList<SubscriptionPlans> plans = activity.subscriptionModel.getPlans();
                    // Zero means no duration was passed and becomes 3, so the loop looks for
                    // duration "3"; durations are compared as strings, so 12 matches "12" only.
                    if (activity.duration == 0) {
                        activity.duration = 3; // default duration when none was passed
                    }
                    for (int i = 0; i < plans.size(); i++) {

                        if (plans.get(i).getDuration().equals(String.valueOf(activity.duration))) {

                            activity.planId = plans.get(i).getPlanId();
                            activity.subscriptionModel.setBoardSelected(activity.boardSelected);
                            activity.subscriptionModel.setComboSelected(activity.comboSelected);
                            activity.subscriptionModel.setPlanLevel(activity.planLevelName);
                            activity.subscriptionModel.setSelectedPlanId(activity.planId);
                            activity.fetchPlanData();
                            activity.fromMySubscription = false;
                            break;
                        }
                    }
                    // The flag is still set here only when no plan matched, since a match clears
                    // it. Then a renewal reward, if present, triggers fetchRenewalPlanData for the
                    // overview's plan; otherwise the reward is nulled and updateSubscriptionUi
                    // runs.
                    if (activity.subscriptionModel != null && activity.fromMySubscription) {
                        activity.fromMySubscription = false;
                        if (activity.subscriptionModel.getSubscriptionRenewalReward() != null) {
                            activity.renewalReward = activity.subscriptionModel.getSubscriptionRenewalReward();
                            activity.fetchRenewalPlanData(activity.subscriptionModel.getOverview().getPlanId(), activity.renewalReward);
                        } else {
                            activity.renewalReward = null;
                            activity.updateSubscriptionUi();
                        }
                    }

                } else if (activity.subscriptionModel.getSubscriptionRenewalReward() != null) {
                    activity.renewalReward = activity.subscriptionModel.getSubscriptionRenewalReward();
                    Log.d(activity.tag, "getPlanData: ");
                    activity.fetchRenewalPlanData(activity.subscriptionModel.getOverview().getPlanId(), activity.renewalReward);
                } else {
                    activity.renewalReward = null;
                    activity.updateSubscriptionUi();
                }


                // Each selected plan overwrites selectedPlan and planId, so with several the last
                // one wins and with none the earlier values stay; the order branch prices from
                // selectedPlan.
                for (SubscriptionPlans plan :
                        activity.subscriptionModel.getPlans()) {
                    if (plan.isSelected()) {
                        activity.selectedPlan = plan;
                        activity.planId = plan.getPlanId(); // save selected plan id
                    }
                }

                // A detected referral loads the preserved referral code into couponCode, while the
                // remote config placeholder text becomes couponCodeOverride and is what
                // scheduleAutoApplyCoupon receives.
                if (MyApplication.getPreservedBoolean("referral_detected")) {
                    activity.couponCode = MyApplication.getPreservedStringValue("referral_code");
                    activity.couponCodeOverride = FirebaseRemoteConfig.getInstance().getString("subscription_activity_coupon_code_placeholder_text");
                    activity.scheduleAutoApplyCoupon(activity.couponCodeOverride);
                }

                // The pending-redirect marker is consumed once plan data has arrived.
                if (MyApplication.getPreservedBoolean("referral_redirected_pending")) {
                    MyApplication.removePreservedValue("referral_redirected_pending");
                }

                // Runs after the referral block, so a coupon parameter replaces the referral
                // values. If CouponCodeFilter accepts any entry of the comma-separated remote
                // config list, the parameter is Base64-decoded into couponCode and the placeholder
                // text is used as the override; otherwise the raw parameter fills both. An empty
                // config value means no match.
                if (StringUtils.isNotEmpty(activity.couponCodeParam)) {
                    String encodedHighTicketCouponCodes = FirebaseRemoteConfig.getInstance().getString("encoded_coupon_codes_for_free_subscription");
                    boolean matchedCouponCode = StringUtils.isNotEmpty(encodedHighTicketCouponCodes) && !Arrays.stream(encodedHighTicketCouponCodes.split(",")).filter(new CouponCodeFilter(activity)).toList().isEmpty();
                    if (matchedCouponCode) {
                        activity.couponCode = new String(Base64.getDecoder().decode(activity.couponCodeParam));
                        activity.couponCodeOverride = FirebaseRemoteConfig.getInstance().getString("subscription_activity_coupon_code_placeholder_text");
                    } else {
                        activity.couponCodeOverride = activity.couponCodeParam;
                        activity.couponCode = activity.couponCodeParam;
                    }
                    activity.scheduleAutoApplyCoupon(activity.couponCodeOverride);
                }

                // Hidden only after every follow-up request in this branch has been started.
                activity.loader.hide();
                break;

            // payment order creation
            case 1:
                Type cabType = new TypeToken<UserSubscriptionDto>() {
                }.getType();
                // Hidden before parsing, so it is gone even when this branch ends in the error
                // toast.
                activity.loader.hide();
                try {
                    // The order sits under the reply's data key; a missing key throws and reaches
                    // the outer catch.
                    activity.userSubscription = (UserSubscriptionDto) activity.gson.fromJson(response.getJSONObject("data").toString(), cabType);
                    boolean isFree = false;
                    try {
                        // A final price that parses to 0, e.g. "0", marks the order free; a
                        // non-numeric price or a null selectedPlan is caught and leaves it not
                        // free.
                        if (Integer.parseInt(activity.selectedPlan.getFinalPrice()) == 0) {
                            isFree = true;
                        } else {
                            isFree = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isFree) { // payment is 0 so no need to redirect to gateway
                        try {
                            // A free order gets a locally generated order id and is reported
                            // straight to sendPaymentSuccess.
                            String orderId = SubscriptionActivityNew.generateOrderId();
                            activity.sendPaymentSuccess(orderId, activity.userSubscription);
                        } catch (JSONException e) {
                            Log.e("Error in ", e.getMessage(), e);
                        }
                    } else {
                        // True, as set by mode 0 of SubscriptionDialogClickListener, launches
                        // QRCodePaymentActivity for a result with the order, plan and integer
                        // amount as extras, and does nothing when no plan is selected. False opens
                        // the gateway with the same integer price and order id.
                        if (activity.isSelectionLocked) { // other payment option selected
                            if (activity.selectedPlan != null) {
                                Intent intent = new Intent(activity, QRCodePaymentActivity.class);
                                intent.putExtra("orderId", activity.userSubscription.getOrderId());
                                intent.putExtra("subscriptionPlanId", activity.selectedPlan.getPlanId());
                                intent.putExtra("transactionId", "");
                                intent.putExtra("costPrice", activity.selectedPlan.getCostPrice());
                                intent.putExtra("planName", activity.selectedPlan.getName());
                                intent.putExtra("userSubscriptionDto", activity.userSubscription);
                                intent.putExtra("paymentAmount", Integer.parseInt(activity.selectedPlan.getFinalPrice()));

                                activity.activityResultLauncher.launch(intent);
                            }
                        } else {
                            activity.openPaymentGateway(Integer.parseInt(activity.selectedPlan.getFinalPrice()),
                                    activity.userSubscription.getOrderId(), activity.userSubscription);
                        }
                    }

                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;

            // coupon code validity check
            case 0:
                // Parsed with a fresh Gson rather than activity.gson.
                Gson gson = new Gson();
                Log.d("response", "checkCouponCodeValidity: " + response);
                activity.isPlanDataLoading = true;


                Type buySubscriptionModelType = new TypeToken<BuySubscriptionModel>() {
                }.getType();
                activity.buySubscriptionModel = (BuySubscriptionModel) gson.fromJson(response.toString(), buySubscriptionModelType);


                // A non-empty couponCode that the pricing breakdown marks invalid is cleared with
                // an error toast, and the pricing is left as it was; with an empty code, the
                // pricing is shown regardless of the validity flag.
                if (!StringUtils.isEmpty(activity.couponCode) && !activity.buySubscriptionModel.getPricingBreakdown().isCouponCodeValid()) {
                    activity.couponCode = "";
                    Toast.makeText(activity, activity.getString(R.string.error_coupon_code_not_valid), Toast.LENGTH_LONG).show();
                } else {
                    activity.showBuyPlanPricing(activity.buySubscriptionModel);
                }

                break;
        }
    }


}
