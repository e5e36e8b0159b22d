/*
 * Handles the Volley JSON responses and the payment-screen result for the campaign subscription
 * screen, writing each outcome straight into the activity's public fields. Each instance is fixed
 * to one response type at construction, and onResponse switches on it: 0 routes a created order to
 * the free-plan success call, the QR payment screen or the payment gateway; 1 applies a coupon
 * price breakdown; 2 fills the toppers list; 4 fills the screen content and starts the player
 * once; every other value, including 3, checks a success flag. Case 1 writes the plan's final
 * price that a later case 0 reads to choose the free or paid path. onActivityResult takes a
 * finished payment screen's result and restarts the purchase through buyNowPreCall.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import androidx.media3.exoplayer.ExoPlayer;
import com.android.volley.Response;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.CampaignSubscriptionDto;
import dorvalio.technologies.doubtbuzzter2.model.PriceBreakdownModel;
import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.ToppersResponseDto;
import ui.ViewUtils2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond its two final fields, so one instance can serve both as a
 * Volley listener and as an activity-result callback for the same activity.
 */
public final class CampaignResponseListener implements Response.Listener, androidx.activity.result.ActivityResultCallback {
    // Selects which API response of the activity this listener handles
    public final int responseType;
    /**
     * Not null-checked; every branch dereferences it, so it must be set to a live activity.
     */
    public final CampaignSubscriptionActivity activity;

    public CampaignResponseListener(CampaignSubscriptionActivity activity, int responseType) {
        this.responseType = responseType;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        // Volley hands over the parsed body; a non-JSONObject here throws ClassCastException
        // outside every try block.
        JSONObject jSONObject = (JSONObject) obj;
        // Acts as a flag for case 0: 1 means the plan is free, and it drops to 0 when the final
        // price parses to anything non-zero or fails to parse.
        int i = 1;
        CampaignSubscriptionActivity campaignSubscriptionActivity = this.activity;
        switch (this.responseType) {
            case 0:
                int i2 = CampaignSubscriptionActivity.INITIAL_STATE;
                campaignSubscriptionActivity.getClass();
                Log.d("BUY_NOW_FLOW", "API Response Received: " + jSONObject);
                TypeToken<UserSubscriptionDto> typeToken = new TypeToken<UserSubscriptionDto>() {
                };
                try {
                    // The order lives under the "data" key; a missing key throws JSONException,
                    // which the catch at the end of this case turns into the general error toast.
                    UserSubscriptionDto userSubscriptionDto = (UserSubscriptionDto) campaignSubscriptionActivity.gson.fromJson(jSONObject.getJSONObject("data").toString(), typeToken.getType());
                    Log.d("BUY_NOW_FLOW", "Parsed UserSubscriptionDto Successfully");
                    Log.d("BUY_NOW_FLOW", "OrderId from Response: " + userSubscriptionDto.getOrderId());
                    try {
                        // Example: finalPrice "0" keeps the flag at 1 (free), "499" sets it to 0
                        // (paid), and "abc" throws and is treated as paid, where the later
                        // parseInt throws again and the outer catch shows the error toast.
                        if (Integer.parseInt(campaignSubscriptionActivity.selectedPlan.getFinalPrice()) != 0) {
                            i = 0;
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        i = 0;
                    }
                    if (i != 0) {
                        Log.d("BUY_NOW_FLOW", "Subscription Amount is ZERO. Calling buyNowPostCall...");
                        // The free path uses an id from generateOrderId instead of the server's
                        // order id.
                        campaignSubscriptionActivity.postSubscriptionSuccess(CampaignSubscriptionActivity.generateOrderId(), userSubscriptionDto);
                    } else {
                        Log.d("BUY_NOW_FLOW", "Paid Subscription Flow Started...");
                        // When paymentInProgress is set, payment goes through the QR screen;
                        // otherwise it goes straight to the gateway.
                        if (campaignSubscriptionActivity.paymentInProgress) {
                            Log.d("BUY_NOW_FLOW", "Payment Mode: QR Code");
                            Intent intent = new Intent(campaignSubscriptionActivity, (Class<?>) QRCodePaymentActivity.class);
                            intent.putExtra("orderId", userSubscriptionDto.getOrderId());
                            intent.putExtra("subscriptionPlanId", campaignSubscriptionActivity.selectedPlan.getPlanId());
                            intent.putExtra("transactionId", "");
                            intent.putExtra("costPrice", campaignSubscriptionActivity.selectedPlan.getCostPrice());
                            intent.putExtra("planName", campaignSubscriptionActivity.selectedPlan.getName());
                            intent.putExtra("userSubscriptionDto", userSubscriptionDto);
                            intent.putExtra("paymentAmount", Integer.parseInt(campaignSubscriptionActivity.selectedPlan.getFinalPrice()));
                            Log.d("BUY_NOW_FLOW", "Launching QRCodePaymentActivity...");
                            // The launch intent's extras are turned into a string map for the
                            // analytics event; a failure while logging is swallowed, so the QR
                            // screen is still launched.
                            HashMap mapStringifyValues = AppUtils.stringifyValues(AppUtils.intentExtrasToMap(intent));
                            try {
                                mapStringifyValues.put("mode_of_payment", "QRCodePaymentActivity");
                                MyApplication.logFirebaseEventWithParams("initiate_payment_transaction", mapStringifyValues);
                            } catch (Exception e) {
                            }
                            campaignSubscriptionActivity.resultLauncher.launch(intent);
                        } else {
                            Log.d("BUY_NOW_FLOW", "Payment Mode: Direct Payment Gateway");
                            Log.d("BUY_NOW_FLOW", "Calling doPayment()...");
                            // Passes the parsed integer price with the server's order id and the
                            // parsed order object.
                            campaignSubscriptionActivity.openRazorpayGateway(Integer.parseInt(campaignSubscriptionActivity.selectedPlan.getFinalPrice()), userSubscriptionDto.getOrderId(), userSubscriptionDto);
                        }
                    }
                } catch (Exception e4) {
                    Log.e("BUY_NOW_FLOW", "Error while parsing response: " + e4.getMessage(), e4);
                    Toast.makeText(campaignSubscriptionActivity, campaignSubscriptionActivity.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                int i3 = CampaignSubscriptionActivity.INITIAL_STATE;
                campaignSubscriptionActivity.getClass();
                try {
                    Gson gson = new Gson();
                    Log.d("response", "checkCocheckCouponCodeValidityuponCodeValidity: " + jSONObject);
                    // Set before parsing, so the plan counts as loaded even when the parse below
                    // fails.
                    campaignSubscriptionActivity.planLoaded = true;
                    campaignSubscriptionActivity.buySubscription = (BuySubscriptionModel) gson.fromJson(jSONObject.toString(), new TypeToken<BuySubscriptionModel>() {
                    }.getType());
                    // The total is applied when no coupon was entered or the server marks it
                    // valid; example: couponCode "" applies the total whatever the validity flag
                    // says, while a typed code flagged invalid is cleared and a toast is shown.
                    if (StringUtils.isEmpty(campaignSubscriptionActivity.couponCode) || campaignSubscriptionActivity.buySubscription.getPricingBreakdown().isCouponCodeValid()) {
                        PriceBreakdownModel pricingBreakdown = campaignSubscriptionActivity.buySubscription.getPricingBreakdown();
                        campaignSubscriptionActivity.subHeaderText.setText(String.format(campaignSubscriptionActivity.getString(R.string.payment_message), pricingBreakdown.getTotal()));
                        // Overwriting finalPrice with the breakdown total is what case 0 reads
                        // next, so a total of "0" sends the purchase down the free path.
                        campaignSubscriptionActivity.selectedPlan.setFinalPrice(pricingBreakdown.getTotal());
                        campaignSubscriptionActivity.showCouponDiscount(campaignSubscriptionActivity.buySubscription.getPricingBreakdown());
                    } else {
                        campaignSubscriptionActivity.couponCode = "";
                        Toast.makeText(campaignSubscriptionActivity, campaignSubscriptionActivity.getString(R.string.invalid_coupon_code), Toast.LENGTH_LONG).show();
                    }
                    // Called with false on the success path and again in the catch, so the button
                    // state ends the same whether or not parsing succeeds.
                    campaignSubscriptionActivity.setBuyButtonEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    campaignSubscriptionActivity.setBuyButtonEnabled(false);
                }
                break;
            case 2:
                int i4 = CampaignSubscriptionActivity.INITIAL_STATE;
                campaignSubscriptionActivity.getClass();
                try {
                    Gson gson2 = new Gson();
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                    ToppersResponseDto topperList = gson2.fromJson(jSONObject2.toString(), ToppersResponseDto.class);
                    Log.d("COMPETITIVE_toppers", "getCompetitivetoppersData: " + jSONObject2.toString());
                    // The toppers array is parsed separately from the "data" object into the list
                    // the screen shows.
                    JSONArray jSONArray = jSONObject2.getJSONArray("toppers");
                    List<ToppersHomeScreenModel> list = (List) gson2.fromJson(jSONArray.toString(), new TypeToken<List<ToppersHomeScreenModel>>() {
                    }.getType());
                    // The activity's list is cleared and refilled in place rather than replaced
                    // with a new list.
                    List<ToppersHomeScreenModel> list2 = campaignSubscriptionActivity.toppersItemsList;
                    list2.clear();
                    list2.addAll(list);
                    Log.d("champions of examplecorp", "toppersExtraction: " + list);
                    // With an empty result the list is still cleared, but the adapter is not
                    // notified and the recycler's visibility is left as it was.
                    if (!list2.isEmpty()) {
                        campaignSubscriptionActivity.toppersAdapter.notifyDataSetChanged();
                        campaignSubscriptionActivity.toppersRecycler.setVisibility(View.VISIBLE);
                    }
                    break;
                } catch (Exception e2) {
                    Log.d("toppersExtraction", "Parsing error: " + e2.getMessage());
                }
                break;
            case 4:
                int i6 = CampaignSubscriptionActivity.INITIAL_STATE;
                campaignSubscriptionActivity.getClass();
                Log.d("Response", "getScreenData: " + jSONObject);
                try {
                    // Unlike cases 0 and 2, the whole response object is parsed here, not its
                    // "data" child.
                    CampaignSubscriptionDto campaignSubscriptionDto = new Gson().fromJson(jSONObject.toString(), CampaignSubscriptionDto.class);
                    Log.d("uidata", "getScreenData: " + campaignSubscriptionDto);
                    if (campaignSubscriptionDto != null) {
                        ArrayList<String> featuresList = campaignSubscriptionDto.getFeaturesList();
                        Log.d("featured log", "updateSubscriptionFeaturesFromApi: ");
                        List<String> list3 = campaignSubscriptionActivity.benefitList;
                        // The benefit list is rebuilt with each feature trimmed; a null features
                        // list leaves it empty before the adapter is notified.
                        list3.clear();
                        if (featuresList != null) {
                            Iterator<String> it = featuresList.iterator();
                            while (it.hasNext()) {
                                list3.add(it.next().trim());
                            }
                        }
                        campaignSubscriptionActivity.benefitAdapter.notifyDataSetChanged();
                        String footerText = campaignSubscriptionDto.getScreenText();
                        // A null screen text becomes empty so the HTML conversion below always
                        // gets a string.
                        if (footerText == null) {
                            footerText = "";
                        }
                        // API 24 and above go through the ViewUtils2 helper; older versions use
                        // the one-argument Html.fromHtml.
                        campaignSubscriptionActivity.footerText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ViewUtils2.toSpannedHtmlLegacy(footerText) : Html.fromHtml(footerText));
                        campaignSubscriptionActivity.loadThumbnail(campaignSubscriptionDto.getThumbnailUrl());
                        campaignSubscriptionActivity.videoUrl = campaignSubscriptionDto.getVideoUrl();
                        // A non-empty PDF value is stored in infoText; when it is empty, the
                        // button card is hidden instead.
                        if (StringUtils.isNotEmpty(campaignSubscriptionDto.getSubscriptionBatchInfoPdf())) {
                            campaignSubscriptionActivity.infoText = campaignSubscriptionDto.getSubscriptionBatchInfoPdf();
                        } else {
                            campaignSubscriptionActivity.buttonCard.setVisibility(View.GONE);
                        }
                        // The contact section is stored and the help popup shown only when the
                        // response carries one.
                        if (campaignSubscriptionDto.getCampaignSubscriptionScreenContactDto() != null) {
                            campaignSubscriptionActivity.contactData = campaignSubscriptionDto.getCampaignSubscriptionScreenContactDto();
                            campaignSubscriptionActivity.showNeedHelpPopup(campaignSubscriptionDto.getCampaignSubscriptionScreenContactDto().getFloatingActionButtonText(), campaignSubscriptionDto.getCampaignSubscriptionScreenContactDto().getContactSection());
                        }
                        // The loaded flag makes player setup and the delayed action run only on
                        // the first successful screen-data response; an existing player is reused,
                        // not rebuilt.
                        if (!campaignSubscriptionActivity.loaded) {
                            if (campaignSubscriptionActivity.player == null) {
                                ExoPlayer videoPlayerBuild = new ExoPlayer.Builder(campaignSubscriptionActivity).build();
                                campaignSubscriptionActivity.player = videoPlayerBuild;
                                campaignSubscriptionActivity.playerView.setPlayer(videoPlayerBuild);
                            }
                            campaignSubscriptionActivity.handler = new Handler();
                            // The deferred action runs 2000 ms after this response on a new
                            // Handler kept in the activity.
                            campaignSubscriptionActivity.handler.postDelayed(new DeferredActionRunnable(campaignSubscriptionActivity, 3), 2000L);
                            campaignSubscriptionActivity.loaded = true;
                        }
                    }
                    break;
                } catch (Exception e5) {
                    Log.d("UnnatiScreenData", "Parsing error: " + e5.getMessage());
                }
                break;
            default:
                int i7 = CampaignSubscriptionActivity.INITIAL_STATE;
                campaignSubscriptionActivity.getClass();
                try {
                    // The unboxing cast throws when "success" is missing or not a boolean, and
                    // that lands in the catch that shows the general error toast.
                    boolean success = (Boolean) jSONObject.get("success");
                    if (success) {
                        // On success the result runnable is posted after a 1000 ms delay; on
                        // failure a long error snackbar is shown on the root layout instead.
                        new Handler().postDelayed(new SubscriptionResultRunnable2(campaignSubscriptionActivity, success), 1000L);
                    } else {
                        AppUtils.showErrorSnackbarLong(campaignSubscriptionActivity.rootLayout, "Sorry we faced some technical problem, contact us.");
                    }
                } catch (Exception e) {
                    Toast.makeText(campaignSubscriptionActivity, campaignSubscriptionActivity.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        CampaignSubscriptionActivity campaignSubscriptionActivity = this.activity;
        int i = CampaignSubscriptionActivity.INITIAL_STATE;
        campaignSubscriptionActivity.getClass();
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) obj;
        // A cancelled payment screen, or one that returns no data intent, ends here silently with
        // the flags left unchanged.
        if (activityResult.getResultCode() != Activity.RESULT_OK || activityResult.getData() == null) {
            return;
        }
        try {
            // Both flags are cleared before buyNowPreCall, so a following case 0 response takes
            // the gateway branch instead of reopening the QR screen.
            campaignSubscriptionActivity.paymentInProgress = false;
            MyApplication.saveData(Boolean.FALSE, "other_payment");
            try {
                // Errors from restarting the purchase get their own toast, while the outer catch
                // only logs failures from the flag writes above.
                campaignSubscriptionActivity.buyNowPreCall();
            } catch (Exception e) {
                Toast.makeText(campaignSubscriptionActivity, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
