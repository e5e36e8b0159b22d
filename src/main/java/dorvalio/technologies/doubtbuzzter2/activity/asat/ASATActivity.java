/*
 * Loads a process-info record from the server on every resume and renders it as one of two views.
 * The step view shows marksheet, test and result cards; the result view shows pricing, a coupon
 * and an offer countdown; both swap fragments into the process, video and info containers. Shared
 * fields carry state between calls: processInfo must be set before populateViews runs, screenMode
 * decides which fragments are added and whether they animate, and asatConfig hides parts of the
 * result view. The result view builds selectedPlan, which preSubscribe posts as an order and
 * postSubscription later confirms with a PUT. onPause cancels tagged requests, the countdown,
 * media, pending handler posts and animations.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import androidx.appcompat.content.res.AppCompatResources;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.RazorpayPaymentGatewayActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ActivityTestIntro;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ActivityCountDownTimer;
import dorvalio.technologies.doubtbuzzter2.activity.ApiFailureListener;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.AsatFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.AsatResultFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.VideoPlayerFragment;
import dorvalio.technologies.doubtbuzzter2.helper.offline.OfflineTestSeriesStore;
import dorvalio.technologies.doubtbuzzter2.model.CouponDto;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.ResultInfo;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPreModel;
import dorvalio.technologies.doubtbuzzter2.model.UserAsatInfo;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATScreenProcessInfo;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATStepsInfo;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSeriesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestTypes;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.AsatConfig;

import app.listeners2.BackPressCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ASATActivity extends BasePopUpActivity {
    public static final int INITIAL_STATE = 0;
    // Counts populateViews calls; 1 selects the animated fragment transactions
    public int screenMode = INITIAL_STATE;
    /**
     * Bundle passed to onCreate; when it is non-null, the three show*Fragment methods commit
     * nothing, so fragments restored by the system are kept instead of being replaced.
     */
    public Bundle savedState;

    public RelativeLayout rootLayout, firstStepLayout;
    public LinearLayout secondStepLayout, couponLayout, expiryTimerLayout;
    public MaterialCardView bottomBuyCard, processCard;
    public TextView statusText, principalAmountText, finalAmountText, subscriptionNameText, timerText, couponText;

    /**
     * At most one countdown is kept: startExpiryCountdown cancels the previous timer before it
     * creates a new one, and onPause cancels it too.
     */
    public CountDownTimer expiryTimer;

    /**
     * Offer deadline in epoch milliseconds, compared against System.currentTimeMillis(); it stays
     * 0 until the result view sets it, and onResume restarts the countdown from whatever value it
     * holds.
     */
    public long expiryTime;

    public CardView marksheetCard, testCard, resultCard;

    public ShimmerFrameLayout shimmerLayout;

    /**
     * Released and set to null in onPause, so any later null check sees no player.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Holds the delayed ASATMediaStarter post; populateViews replaces it with a new Handler on
     * each scheduling, so onPause clears only the most recent one.
     */
    public Handler handler;

    public LottieAnimationView stepOneAnimation, stepTwoAnimation, stepThreeAnimation;

    /**
     * Built by populateViews from the result info; preSubscribe and openPaymentGateway do nothing
     * when it is null.
     */
    public SubscriptionPlans selectedPlan;
    public ASATScreenProcessInfo processInfo;

    /**
     * resultScreen chooses the result view over the step view; verifiedPopupShown is checked
     * before the delayed media starter is scheduled.
     */
    public boolean resultScreen, mainRestricted, verifiedPopupShown;

    /**
     * Assigned in preSubscribe and read by postSubscription, so preSubscribe must have run earlier
     * on the same instance.
     */
    public Gson gson;

    public Dialog progressDialog;

    public boolean isProcessing;

    /**
     * Parsed from remote config in onCreate; read by onCreate, populateViews and updateCouponTimer
     * to hide the timer row, the coupon text and the buy card.
     */
    public AsatConfig asatConfig;

    /**
     * Launches UploadMarksheetActivity. Its result is handled by ASATResponseListener with code 2.
     */
    public final androidx.activity.result.ActivityResultLauncher marksheetUploadLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    new ASATResponseListener(this, 2)
            );

    /**
     * Checks for null and for a dialog that is already hidden, so onPause and preSubscribe can
     * call this whatever state the dialog is in.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates the subscription order for selectedPlan; ASATResponseListener code 1 handles the reply. With
     * no plan selected it only closes the progress dialog. A coupon is attached only when the
     * result carries a coupon name.
     */
    public final void preSubscribe() throws JSONException {
        if (selectedPlan != null) {
            HashMap<String, Object> headers = new HashMap<>();
            SubscriptionPreModel subscriptionPreModel = new SubscriptionPreModel();

            subscriptionPreModel.setCoupon(processInfo != null && processInfo.getUserAsatInfo() != null
                    && processInfo.getUserAsatInfo().getResultInfo().getCouponName() != null ?
                    CouponDto.builder().code(
                            processInfo.getUserAsatInfo().getResultInfo().getCouponName()
                    ).build() : null);
            subscriptionPreModel.setUserId(MyApplication.getString2("userId"));
            subscriptionPreModel.setSubscriptionPlanId(selectedPlan.getPlanId());
            // A new order id is generated on every call, so each tap produces a separate order.
            subscriptionPreModel.setOrderId(CampaignSubscriptionActivity.generateOrderId());
            // The final price is held as a string; a value that is not an integer, such as
            // "499.00", makes parseLong throw NumberFormatException, which reaches the caller
            // instead of a JSONException.
            subscriptionPreModel.setTotalAmount(Long.parseLong(selectedPlan.getFinalPrice()));
            // Kept in the field so postSubscription can serialise its body with the same instance.
            gson = new Gson();
            // The headers map is empty, so the URL is built with no query parameters; the reply
            // goes to ASATResponseListener code 1 and errors go to ASATErrorHandler code 1.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST
                    , AppUtils.buildUrlWithParams("/secure/user/subscription",
                    headers), new JSONObject(gson.toJson(subscriptionPreModel)), new ASATResponseListener(this, 1), new ASATErrorHandler(this, ASATActivity.this, 1));
            BridgeHost.getInstance(ASATActivity.this).addToRequestQueue(jsonObjectRequest);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Confirms a finished payment with a PUT to the same path, sending SUCCESS as the status, the
     * invoice and subscription ids from the dto, and the gateway's paymentId as the transaction
     * id. The reply goes to ASATResponseListener code 3 and errors go to ASATErrorHandler code 2.
     * This request has no tag, so onPause does not cancel it.
     */
    public final void postSubscription(String paymentId, UserSubscriptionDto userSubscriptionDto) throws JSONException {
        HashMap<String, Object> headers = new HashMap<>();
        SubscriptionPostModel subscriptionPostModel = new SubscriptionPostModel();
        subscriptionPostModel.setPaymentStatus(PaymentStatus.SUCCESS.name());
        subscriptionPostModel.setInvoiceId(userSubscriptionDto.getInvoiceId());
        subscriptionPostModel.setTransactionId(paymentId);
        subscriptionPostModel.setSubscriptionId(userSubscriptionDto.getId());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT
                , AppUtils.buildUrlWithParams("/secure/user/subscription"
                , headers), new JSONObject(gson.toJson(subscriptionPostModel)),
                new ASATResponseListener(this, 3), new ASATErrorHandler(this, ASATActivity.this, 2));
        BridgeHost.getInstance(ASATActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Opens the Razorpay payment screen with the selected plan id, the order id, the dto and the
     * amount as a string, so a price of 499 is sent as "499"; it does nothing when no plan is
     * selected.
     */
    public final void openPaymentGateway(int price, String orderId, UserSubscriptionDto userSubscriptionDto) {
        if (selectedPlan != null) {
            Intent intent = new Intent(ASATActivity.this, RazorpayPaymentGatewayActivity.class);
            intent.putExtra("planId", selectedPlan.getPlanId());
            intent.putExtra("orderId", orderId);
            intent.putExtra("amount", price + "");
            intent.putExtra("userSubscriptionDto", userSubscriptionDto);
            startActivity(intent);
        }
    }

    /**
     * Shows the shimmer while loading and, in the result view, hides both step layouts first. It
     * then sends a GET with viewed=true; the reply goes to ASATScreenProcessListener with a fresh
     * Gson and errors go to ASATErrorHandler code 0.
     */
    public final void fetchProcessInfo() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        if (resultScreen) {
            firstStepLayout.setVisibility(View.GONE);
            secondStepLayout.setVisibility(View.GONE);
        }
        Gson gson = new Gson();
        HashMap<String, Object> params = new HashMap<>();
        params.put("viewed", true);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/asat/get/process/info", params), null,
                new ASATScreenProcessListener(ASATActivity.this, gson),
                new ASATErrorHandler(ASATActivity.this,
                        ASATActivity.this, 0));
        // The tag lets onPause cancel this request, together with updateResultStep's, through
        // cancelAll.
        request.setTag("ASATActivity");
        BridgeHost.getInstance(ASATActivity.this).addToRequestQueue(request);
    }

    /**
     * Returns true when the deadline is now or already past; with expiryTime still 0 it is always
     * true, so the offer price is chosen.
     */
    public final boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        long remaining = expiryTime - currentTime;
        return remaining <= 0;
    }

    /**
     * Renders processInfo into the step view or the result view. Any exception, for example from a
     * null processInfo or a steps list shorter than three, is caught and printed, and screenMode
     * is still incremented afterwards. Traced from 0: the first call adds only the process
     * fragment without animation; the second call, at mode 1, adds all three fragments with
     * animations; later calls again add only the process fragment.
     */
    public final void populateViews(boolean withAnimation) {
        try {
            if (!resultScreen) {
                processCard.setVisibility(View.VISIBLE);
                bottomBuyCard.setVisibility(View.GONE);
                showProcessFragment(processInfo, withAnimation);
                if (screenMode == 1) {
                    showVideoFragment(processInfo.getVideoUrl(), processInfo.getThumbnail(), withAnimation);
                    showInfoFragment(processInfo, withAnimation);
                }
                List<ASATStepsInfo> stepsInfoList = processInfo.getAsatStepsInfo();

                // Indexes 0 to 2 must exist. If steps 1 and 2 are both undone, the marksheet card
                // is hidden with a pending status only when step 0 is done, and nothing changes
                // otherwise; if either step 1 or step 2 is done, the card is hidden with a viewed
                // status.
                if (!stepsInfoList.get(2).isDone() && !stepsInfoList.get(1).isDone()) {
                    if (stepsInfoList.get(0).isDone()) {
                        marksheetCard.setVisibility(View.GONE);
                        statusText.setText(getString(R.string.pending));
                    }
                } else {
                    marksheetCard.setVisibility(View.GONE);
                    statusText.setText(getString(R.string.viewed));
                }
            } else {
                // The result view needs an attempted test and a result; any other case falls back
                // to the step view further down.
                UserAsatInfo userAsatInfo = processInfo.getUserAsatInfo();
                processCard.setVisibility(View.GONE);
                if (userAsatInfo.getTestInfo() != null && userAsatInfo.getTestInfo().isAttempted() && userAsatInfo.getResultInfo() != null) {
                    // Reports the result step to the server only while step 2 is not yet marked
                    // done.
                    if (processInfo.getAsatStepsInfo() != null && !processInfo.getAsatStepsInfo().get(2).isDone()) {
                        updateResultStep();
                    }
                    ResultInfo resultInfo = userAsatInfo.getResultInfo();
                    showProcessFragment(processInfo, withAnimation);
                    if (screenMode == 1) {
                        // A PENDING result shows only a picture with an empty video URL: the
                        // result image when it is non-empty, otherwise the process thumbnail.
                        if (resultInfo.getInfoStatus().equals("PENDING")) {
                            String thumbnailUrl = resultInfo.getImageUrl();
                            if(!StringUtils.isNotEmpty(thumbnailUrl)) {
                                thumbnailUrl = processInfo.getThumbnail();
                            }
                            showVideoFragment("", thumbnailUrl, withAnimation);
                        } else {
                            // Uses the result video when it is non-empty and falls back to the
                            // main video.
                            showVideoFragment(
                                    StringUtils.isNotEmpty(processInfo.getResultVideoUrl()) ?
                                            processInfo.getResultVideoUrl() : processInfo.getVideoUrl(), processInfo.getThumbnail(), withAnimation);
                        }
                        showInfoFragment(processInfo, withAnimation);
                    }

                    // The pricing panel is filled only for a REJECTED or VERIFIED result when the
                    // user is not subscribed; every other case hides the buy card.
                    if ((resultInfo.getInfoStatus().equals("REJECTED") ||
                            resultInfo.getInfoStatus().equals("VERIFIED")) && !processInfo.getUserAsatInfo().isSubscribed()) {
                        principalAmountText.setText(String.format(getString(R.string.price_in_indian_currency),
                                resultInfo.getPrincipalAmount()));
                        finalAmountText.setText(String.format(getString(R.string.price_in_indian_currency),
                                resultInfo.getFinalAmount()));
                        subscriptionNameText.setText(resultInfo.getSubscriptionName());
                        // The strike-through flag is ORed into the existing paint flags, so flags
                        // already set are kept.
                        principalAmountText.setPaintFlags(
                                principalAmountText.getPaintFlags() |
                                        Paint.STRIKE_THRU_TEXT_FLAG);
                        expiryTime = resultInfo.getExpiryTime();
                        // When the deadline has already passed, this call switches straight to the
                        // expired coupon text and offer price through updateCouponTimer.
                        startExpiryCountdown(expiryTime);
                        // Equal principal and final amounts mean there is no discount, so the
                        // struck-out price is hidden.
                        if (resultInfo.getPrincipalAmount().equals(resultInfo.getFinalAmount())) {
                            principalAmountText.setVisibility(View.GONE);
                        }
                        String couponTextString = resultInfo.getCouponText();
                        // Null coupon text hides the coupon row and is replaced with "" so
                        // fromHtml still receives a string.
                        if (couponTextString == null) {
                            couponLayout.setVisibility(View.GONE);
                            couponTextString = "";
                        }
                        // After the deadline the text set by updateCouponTimer is left alone; only
                        // a live offer gets the normal coupon text here.
                        if(!isExpired()) {
                            couponText.setText(androidx.core.text.HtmlCompat.fromHtml(couponTextString, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                        }
                        // Plays the verified media 800 ms later through a Handler on the current
                        // thread's looper, unless the popup has already been shown.
                        if (resultInfo.getInfoStatus().equals("VERIFIED") && !verifiedPopupShown) {
                            handler = new Handler();
                            handler.postDelayed(new ASATMediaStarter(this), 800);
                        }
                        selectedPlan = new SubscriptionPlans();
                        selectedPlan.setPlanId(resultInfo.getSubscriptionId());
                        // The price depends on the deadline: before it the plan costs the final
                        // amount, after it the offer amount, which matches the amount
                        // updateCouponTimer shows once the offer has expired.
                        selectedPlan.setFinalPrice(isExpired() ? resultInfo.getOfferAmount() : resultInfo.getFinalAmount());
                        selectedPlan.setCostPrice(resultInfo.getPrincipalAmount());
                        selectedPlan.setName(resultInfo.getSubscriptionName());
                        bottomBuyCard.setVisibility(userAsatInfo.isSubscriptionPurchased() ? View.GONE : View.VISIBLE);

                        // With no coupon name, no coupon text and no subscription name there is
                        // nothing to sell, so the buy card stays hidden even if it was just shown.
                        if (resultInfo.getCouponName() == null && resultInfo.getCouponText() == null && resultInfo.getSubscriptionName() == null) {
                            bottomBuyCard.setVisibility(View.GONE);
                        }
                    } else {
                        bottomBuyCard.setVisibility(View.GONE);
                    }

                    if (resultInfo.getInfoStatus().equals("REJECTED") || resultInfo.getInfoStatus().equals("VERIFIED")) {
                        // For a final status, the value held by MyApplication.getAsatResultRef()
                        // is set to null.
                        MyApplication.getAsatResultRef().setValue(null);
                    }

                    // The remote config switches are applied last, so they override any visibility
                    // chosen above.
                    if(asatConfig.isCouponHTMLTextHidden()) {
                        couponLayout.setVisibility(View.GONE);
                    }

                    if(asatConfig.isBottomBuyOptionHidden()) {
                        bottomBuyCard.setVisibility(View.GONE);
                    }
                } else {
                    // Falls back to the step view and renders again with mode 1, so all three
                    // fragments are added with animation. The nested call raises screenMode to 2,
                    // and this outer call raises it again to 3.
                    resultScreen = false;
                    screenMode = 1;
                    populateViews(withAnimation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so screenMode advances even when rendering threw an exception.
        screenMode++;
    }

    /**
     * Switches the coupon area between two states based on the deadline. Once expired, it hides
     * the timer row and shows the alternate background, the expired coupon text in the primary
     * colour, and the principal and offer amounts. While the offer is live, it shows the timer row
     * subject to config, the normal background, the coupon text in blue, and the principal and
     * final amounts. Exceptions, for example from missing result info, are caught and printed.
     */
    public final void updateCouponTimer(long expiryTime) {
        try {
            long currentTime = System.currentTimeMillis();
            long remaining = expiryTime - currentTime;
            if (remaining <= 0) {
                expiryTimerLayout.setVisibility(View.GONE);
                couponLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.large_capsule_background3));
                couponText.setText(androidx.core.text.HtmlCompat.fromHtml(processInfo.getUserAsatInfo().getResultInfo().getExpiredCouponText(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                couponText.setTextColor(ContextCompat.getColor(this, R.color.primary));
                principalAmountText.setText(String.format(getString(R.string.price_in_indian_currency), processInfo.getUserAsatInfo().getResultInfo().getPrincipalAmount()));
                finalAmountText.setText(String.format(getString(R.string.price_in_indian_currency), processInfo.getUserAsatInfo().getResultInfo().getOfferAmount()));
            } else {
                // Unlike onCreate, this call checks asatConfig for null and hides the row when it
                // is absent.
                expiryTimerLayout.setVisibility(asatConfig != null && !asatConfig.isExpiryTimerHidden() ? View.VISIBLE : View.GONE);
                couponLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.large_capsule_background));
                couponText.setText(androidx.core.text.HtmlCompat.fromHtml(processInfo.getUserAsatInfo().getResultInfo().getCouponText(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                couponText.setTextColor(ContextCompat.getColor(this, R.color.medium_blue));
                principalAmountText.setText(String.format(getString(R.string.price_in_indian_currency), processInfo.getUserAsatInfo().getResultInfo().getPrincipalAmount()));
                finalAmountText.setText(String.format(getString(R.string.price_in_indian_currency), processInfo.getUserAsatInfo().getResultInfo().getFinalAmount()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any running timer first. If the deadline has passed it shows "00:00:00" and switches
     * to expired pricing only for a real deadline, so onResume with expiryTime 0 leaves the coupon
     * views untouched. Otherwise it starts ActivityCountDownTimer for the remaining time; for
     * example, a deadline 90000 ms away gives a 90000 ms timer, with the deadline and mode 3 also
     * passed.
     */
    public final void startExpiryCountdown(long expiryTime) {
        long currentTime = System.currentTimeMillis();
        long remaining = expiryTime - currentTime;
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        if (remaining <= 0) {
            timerText.setText("00:00:00");
            if (expiryTime != 0) {
                updateCouponTimer(expiryTime);
            }
        } else {
            expiryTimer = new ActivityCountDownTimer(ASATActivity.this, remaining, expiryTime,
                    3).start();
        }
    }

    /**
     * Posts the user's id to mark the result step; the reply goes to ASATResponseListener code 0
     * and failures go to ApiFailureListener code 20. It returns silently when there is no user
     * info, and its tag lets onPause cancel it.
     */
    public final void updateResultStep() {
        UserAsatInfo userAsatInfo = processInfo.getUserAsatInfo();
        if (userAsatInfo == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userAsatId", userAsatInfo.getId());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                AppUtils.buildUrlWithParams("/secure/asat/update/result/step", params), null,
                new ASATResponseListener(this, 0), new ApiFailureListener(ASATActivity.this, 20));
        request.setTag("ASATActivity");
        BridgeHost.getInstance(ASATActivity.this).addToRequestQueue(request);
    }

    /**
     * Builds an AsatResultFragment from the serialized processInfo and the view flag, and gives it
     * this activity through a field rather than an argument. It replaces whatever is in the
     * process container. commitAllowingStateLoss lets a late network reply commit after the state
     * has been saved without throwing IllegalStateException, at the cost that the change may not
     * survive a restore.
     */
    public final void showProcessFragment(ASATScreenProcessInfo processInfo, boolean withAnimation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("asat_screen_process_info", processInfo);
        bundle.putBoolean("asat_screen_type_result", resultScreen);
        AsatResultFragment asatResultFragment = new AsatResultFragment();
        asatResultFragment.setArguments(bundle);
        asatResultFragment.asatActivity = this;
        if (savedState == null) {
            if (screenMode == 1) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Enter and exit always slide; withAnimation only swaps the two pop animations,
                // giving pop_enter_anim and pop_exit_anim2 when true and the reverse when false.
                transaction.setCustomAnimations(R.anim.slide_enter_anim,
                        R.anim.slide_exit_anim,
                        withAnimation ? R.anim.pop_enter_anim : R.anim.pop_exit_anim2,
                        !withAnimation ? R.anim.pop_enter_anim : R.anim.pop_exit_anim2);
                transaction.replace(R.id.process_container, asatResultFragment, null);
                transaction.commitAllowingStateLoss();
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.process_container, asatResultFragment, null);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Same commit pattern for the video container; an empty URL, as passed for a pending result,
     * leaves only the thumbnail to show.
     */
    public final void showVideoFragment(String url, String thumbnail, boolean withAnimation) {
        Bundle videoFragmentBundle = new Bundle();
        videoFragmentBundle.putString("url", url);
        videoFragmentBundle.putString("thumbnail", thumbnail);
        videoFragmentBundle.putBoolean("asat_screen_type_result", resultScreen);
        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();
        videoPlayerFragment.setArguments(videoFragmentBundle);
        if (savedState == null) {
            if (screenMode == 1) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_enter_anim,
                        R.anim.slide_exit_anim,
                        withAnimation ? R.anim.pop_enter_anim : R.anim.pop_exit_anim2,
                        !withAnimation ? R.anim.pop_enter_anim : R.anim.pop_exit_anim2);
                transaction.replace(R.id.video_container, videoPlayerFragment, null);
                transaction.commitAllowingStateLoss();
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.video_container, videoPlayerFragment, null);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Same commit pattern for the info container. Rules and syllabus are passed as strings and the
     * toppers list as a JSON string made by Gson; a null list is serialised as the text "null".
     */
    public final void showInfoFragment(ASATScreenProcessInfo processInfo, boolean withAnimation) {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        bundle.putSerializable("asat_screen_process_info", processInfo);
        bundle.putBoolean("asat_screen_type_result", resultScreen);
        bundle.putString("asat_rules", processInfo.getRules());
        bundle.putString("asat_syllabus", processInfo.getSyllabus());
        bundle.putString("asat_toppers_list", gson.toJson(processInfo.getToppersList()));
        AsatFragment asatFragment = new AsatFragment();
        asatFragment.setArguments(bundle);
        if (savedState == null) {
            if (screenMode == 1) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_enter_anim,
                        R.anim.slide_exit_anim,
                        withAnimation ? R.anim.pop_enter_anim : R.anim.pop_exit_anim2,
                        !withAnimation ? R.anim.pop_enter_anim : R.anim.pop_exit_anim2);
                transaction.replace(R.id.info_container, asatFragment, null);
                transaction.commitAllowingStateLoss();
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.info_container, asatFragment, null);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asat_test);
        // Kept so the fragment methods can tell a fresh start from a recreation.
        savedState = savedInstanceState;
        Uri data = getIntent().getData();
        // A deep-link URI takes priority: both flags are read from its query parameters, and a
        // missing parameter gives false. Without a URI they come from intent extras.
        if (data != null) {
            resultScreen = data.getBooleanQueryParameter("openResult", false);
            mainRestricted = data.getBooleanQueryParameter("mainRestricted", false);
        } else {
            resultScreen = getIntent().getBooleanExtra("openResult", false);
            mainRestricted = getIntent().getBooleanExtra("mainRestricted", false);
        }
        // Remote config JSON stored under asat_coupon_controller, parsed into the config that
        // later controls which parts of the result view are shown.
        String couponConfig = FirebaseRemoteConfig.getInstance().getString("asat_coupon_controller");
        asatConfig = new Gson().fromJson(couponConfig, AsatConfig.class);

        shimmerLayout = findViewById(R.id.shimmer_layout);
        rootLayout = findViewById(R.id.asat_root);
        firstStepLayout = findViewById(R.id.step_one_layout);
        secondStepLayout = findViewById(R.id.layout_asat_preparation);
        bottomBuyCard = findViewById(R.id.asat_bottom_buy_card);
        processCard = findViewById(R.id.asat_process_card);
        couponLayout = findViewById(R.id.result_coupon_background);
        expiryTimerLayout = findViewById(R.id.expiry_timer_layout);
        statusText = findViewById(R.id.step_status_text);
        marksheetCard = findViewById(R.id.marksheet_card);
        testCard = findViewById(R.id.test_card);
        stepOneAnimation = findViewById(R.id.step_marksheet_animation_view);
        stepTwoAnimation = findViewById(R.id.step_test_animation_view);
        stepThreeAnimation = findViewById(R.id.step_result_animation_view);
        principalAmountText = findViewById(R.id.course_principal_amount_text);
        finalAmountText = findViewById(R.id.course_total_amount_text);
        subscriptionNameText = findViewById(R.id.course_name_text);
        timerText = findViewById(R.id.timerText);
        couponText = findViewById(R.id.result_coupon_text);
        resultCard = findViewById(R.id.asat_result_card);
        // All four sections start hidden; populateViews shows the ones that apply once the process
        // info has arrived.
        firstStepLayout.setVisibility(View.GONE);
        secondStepLayout.setVisibility(View.GONE);
        bottomBuyCard.setVisibility(View.GONE);
        processCard.setVisibility(View.GONE);

        marksheetCard.setOnClickListener(new ASATActivityClickListener(this, 0));
        testCard.setOnClickListener(new ASATActivityClickListener(this, 1));
        resultCard.setOnClickListener(new ASATActivityClickListener(this, 2));
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        OnBackPressedCallback onBackPressedCallback = new BackPressCallback(this, 17);
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback);
        // Initial timer row visibility from config; updateCouponTimer may change it later.
        expiryTimerLayout.setVisibility(asatConfig.isExpiryTimerHidden() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        resultScreen = getIntent().getBooleanExtra("openResult", false);
        if (resultScreen) {
            screenMode = 0;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        BridgeHost.getInstance(ASATActivity.this).getRequestQueue().cancelAll("ASATActivity");
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stepOneAnimation.cancelAnimation();
        stepOneAnimation.clearAnimation();
        stepOneAnimation.setProgress(0);
        stepTwoAnimation.cancelAnimation();
        stepTwoAnimation.clearAnimation();
        stepTwoAnimation.setProgress(0);
        stepThreeAnimation.cancelAnimation();
        stepThreeAnimation.clearAnimation();
        stepThreeAnimation.setProgress(0);
        dismissProgressDialog();
    }

    @Override
    public final void onResume() {
        super.onResume();
        fetchProcessInfo();
        startExpiryCountdown(expiryTime);
    }

    /**
     * A dialog that cannot be cancelled, so only its close icon, cancel and ok buttons dismiss it.
     * The close icon gets ASATActivityClickListener code 3 with the dialog, and cancel and ok get
     * ASATDialogClickListener codes 0 and 1. The window is full width and as tall as its content.
     */
    public final void showConfirmDialog() {
        Dialog confirmDialog = new Dialog(this);
        confirmDialog.setContentView(R.layout.layout_test_popup);
        confirmDialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_theme2;
        confirmDialog.getWindow().setBackgroundDrawable(
                AppCompatResources.getDrawable(this, R.drawable.rounded_popup_background)
        );
        confirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        confirmDialog.findViewById(R.id.test_popup_close_icon).setOnClickListener(new ASATActivityClickListener(confirmDialog, 3));
        confirmDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new ASATDialogClickListener(this, confirmDialog, 0));
        confirmDialog.findViewById(R.id.dialog_ok).setOnClickListener(new ASATDialogClickListener(this, confirmDialog, 1));
    }

    /**
     * Acts on a card tap, where lastClick 0 is the marksheet, 1 the test and 2 the result. With no
     * processInfo it only shows a toast, and any exception is caught and printed.
     */
    public final void handleActionClick(int lastClick) {
        try {
            if (processInfo != null) {
                UserAsatInfo userAsatInfo = processInfo.getUserAsatInfo();
                if (lastClick == 0) {
                    // Uploading is blocked when there is no user info, the marksheet is already
                    // uploaded, or the test was attempted. The messages then run: not uploaded, or
                    // no user info, gives approval pending; uploaded and attempted gives test
                    // attempted; uploaded with no test info gives result pending; uploaded with an
                    // unattempted test gives approval pending.
                    if (userAsatInfo == null || (userAsatInfo.getMarksheetInfo() != null
                            && userAsatInfo.getMarksheetInfo().isUploaded())
                            || (userAsatInfo.getTestInfo() != null && userAsatInfo.getTestInfo().isAttempted())) {
                        if (userAsatInfo != null && (userAsatInfo.getMarksheetInfo() == null
                                || !userAsatInfo.getMarksheetInfo().isUploaded())) {
                            AppUtils.showInfoSnackbarDuration(3000, rootLayout, getString(R.string.approval_pending_message));
                        } else if (userAsatInfo != null && userAsatInfo.getTestInfo() != null
                                && userAsatInfo.getTestInfo().isAttempted()) {
                            AppUtils.showInfoSnackbarDuration(3000, rootLayout, getString(R.string.test_attempted_message));
                        } else if (userAsatInfo != null && userAsatInfo.getTestInfo() == null){
                            AppUtils.showInfoSnackbarDuration(3000, rootLayout, getString(R.string.result_pending_message));
                        } else {
                            AppUtils.showInfoSnackbarDuration(3000, rootLayout, getString(R.string.approval_pending_message));
                        }
                    } else {
                        try {
                            HashMap<String, Object> attributes = new HashMap<>();
                            attributes.put("screen", "ASATActivity");
                            MyApplication.logFirebaseEventWithParams("asat_upload_marksheet_click", attributes);
                            Intent intent = new Intent(ASATActivity.this,
                                    UploadMarksheetActivity.class);
                            intent.putExtra("scholarShipInfoId", processInfo.getId());
                            // The result comes back through marksheetUploadLauncher; processInfo's
                            // id is sent as scholarShipInfoId.
                            marksheetUploadLauncher.launch(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (lastClick == 1) {
                    if (AppUtils.isNetworkAvailable(this)) {
                        // Only a user with an unattempted or missing test may start one; with no
                        // user info neither branch runs and nothing is shown.
                        if (userAsatInfo != null && (userAsatInfo.getTestInfo()
                                == null || !userAsatInfo.getTestInfo().isAttempted())) {

                            // Pending offline ASAT attempts are submitted first instead of opening a new test
                            List<OfflineTestSeriesModel> allList = OfflineTestSeriesStore.getOfflineTestsByType(OfflineTestTypes.ASAT);
                            if(!allList.isEmpty()) {
                                // The retry config is loaded before the list is fetched again, and
                                // each queued test is submitted with an ASATOfflineCallback; the
                                // method returns even if the second fetch comes back empty.
                                OfflineTestSeriesStore.loadRetryConfig();
                                ArrayList<OfflineTestSeriesModel> list =
                                        OfflineTestSeriesStore.getOfflineTestsByType(OfflineTestTypes.ASAT);
                                if(!list.isEmpty()) {
                                    for(OfflineTestSeriesModel testSeriesModel : list) {
                                        OfflineTestSeriesStore.submitOfflineTest(this, testSeriesModel,
                                                new ASATOfflineCallback(this));
                                    }
                                }
                                return;
                            }

                            // Stays empty unless the marksheet is missing, in which case the test
                            // intro gets a message to show as a snackbar.
                            String marksheetText = "";
                            if (userAsatInfo.getMarksheetInfo() == null
                                    || !userAsatInfo.getMarksheetInfo().isUploaded()) {
                                marksheetText = getString(R.string.marksheet_not_uploaded_message);
                            }

                            HashMap<String, Object> attributes = new HashMap<>();
                            attributes.put("screen", "ASATActivity");
                            MyApplication.logFirebaseEventWithParams("asat_test_click", attributes);
                            Intent intent = new Intent(ASATActivity.this,
                                    ActivityTestIntro.class);
                            // The test group id is sent twice, as Id and as testSeriesListId.
                            intent.putExtra("Id", processInfo.getTestGroupId());
                            intent.putExtra("testId", processInfo.getTestId());
                            intent.putExtra("subject", processInfo.getTestTitle());
                            intent.putExtra("processInfoId", processInfo.getId());
                            intent.putExtra("asatId", userAsatInfo.getId());
                            intent.putExtra("isAsat", true);
                            intent.putExtra("combined", true);
                            intent.putExtra("Type", "ATTEMPT");
                            intent.putExtra("testSeriesListId", processInfo.getTestGroupId());
                            intent.putExtra("testTitle", processInfo.getTestTitle());
                            intent.putExtra("initialSnackMessage", marksheetText);
                            startActivity(intent);
                        } else if (userAsatInfo != null) {
                            AppUtils.showInfoSnackbarDuration(3000, rootLayout, getString(R.string.test_already_attempted_message));
                        }
                    } else {
                        AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.please_connect_to_working_internet));
                    }
                } else if (lastClick == 2) {
                    // Needs a result or test info; setting mode 1 first makes populateViews add
                    // all three fragments. If the test is unattempted or the result is null,
                    // populateViews falls back to the step view.
                    if (userAsatInfo != null && (userAsatInfo.getResultInfo() != null || userAsatInfo.getTestInfo() != null)) {
                        resultScreen = true;
                        screenMode = 1;
                        populateViews(false);

                        HashMap<String, Object> attributes = new HashMap<>();
                        attributes.put("screen", "ASATActivity");
                        MyApplication.logFirebaseEventWithParams("asat_test_result_click", attributes);
                    } else {
                        AppUtils.showInfoSnackbarDuration(3000, rootLayout, getString(R.string.result_not_available_message));
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.result_not_loaded_yet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
