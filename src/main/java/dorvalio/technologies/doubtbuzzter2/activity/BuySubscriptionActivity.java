/*
 * Runs the subscription purchase screen. onCreate resolves the plan and coupon from the launching
 * intent or a deep link, binds views and click listeners, and then fetchPlanData requests the plan
 * with a GET. Paying goes through showPaymentDialog and, on the gateway route,
 * startRazorpayPayment, which posts an order through createSubscriptionOrder. recordPaymentSuccess
 * later confirms a payment with a PUT to the same endpoint. Replies arrive through listener
 * classes that receive this activity and a mode number, and they work on its public fields such as
 * amount, planId, couponCode, userSubscription and isPaymentReady.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.SubscriptionPlanDialogFragment;
import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.CouponDto;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPreModel;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BuySubscriptionActivity extends BasePopUpActivity {

    public Gson gson;
    /**
     * The amount for the order being placed. It keeps its initial 0 until startRazorpayPayment
     * assigns it; createSubscriptionOrder reads it as the order total, and onDestroy reads it as
     * the analytics value.
     */
    public int amount = 0;
    public String planId;
    public String orderId;
    /**
     * The coupon sent with the plan request and with the order. onCreate turns a missing code into
     * "", and createSubscriptionOrder attaches a coupon only when the code is non-empty.
     */
    public String couponCode = "";
    /**
     * Keeps the coupon from the intent extras even when a deep link replaces couponCode.
     */
    public String couponCodeCopy = "";
    public ProgressDialog progressDialog;
    public BuySubscriptionModel buySubscriptionModel;
    public String planName, planDuration;
    public UserSubscriptionDto userSubscription;
    public ActivityResultLauncher activityResultLauncher;
    public boolean isSubscribing=false;
    public static final int DEFAULT_FLAG=0;
    public LinearLayout couponLayout, couponSection, checkoutButtonLayout;
    public TextView couponText;
    public ScrollView contentScroll;
    public String couponCodeText;
    /**
     * Gate for startRazorpayPayment, which does nothing while this is false; fetchPlanData clears
     * it at the start of every plan load.
     */
    public boolean isPaymentReady;
    public boolean isPlanLoaded;
    public LinearLayout dayPlansLayout,benefitsLayout;
    public EditText couponInput;
    public ImageView backButton;
    public MaterialCardView applyCouponCard,lockedCard,planCard;
    public TextView applyCouponText,planTitle,headerText,payButtonText,subtitleText,titleText;
    public TextView originalPriceText,priceText,savingsText,discountText,finalAmountText,amountView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Records that onBackPressed has already opened the bottom sheet, so the next back press
     * leaves the screen instead of showing the sheet again.
     */
    public boolean isBottomSheetShown;
    public SubscriptionPlanDialogFragment bottomSheetFragment;
    /**
     * Arguments handed to the bottom sheet each time onBackPressed shows it.
     */
    public final Bundle sheetArguments = new Bundle();
    // the coupon of the last plan response and the order summary
    public String couponDeduction, couponValue;
    public TextView summaryPlanNameText, summaryPriceText, summaryTotalText;

    // Lets other classes go back without the bottom-sheet handling of onBackPressed.
    public static void callSuperOnBackPressed(BuySubscriptionActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Builds an 8-character id, drawing each character independently from the pool. Math.random()
     * lies in [0, 1), so (int)(r * POOL_LEN) is always between 0 and POOL_LEN - 1. With the
     * 61-character pool, r = 0.5 gives index 30, which is the digit '4'.
     */
    public static String generateOrderId() {
        String CHAR_POOL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
                + "abcdefghijklmnopqrstuvxyz";
        int POOL_LEN = CHAR_POOL.length();
        StringBuilder builder = new StringBuilder(8);
        for (int i = 0; i < 8; i++)
            builder.append(CHAR_POOL.charAt((int) (Math.random() * POOL_LEN)));
        return builder.toString();
    }
    /**
     * Confirms a completed payment. The status name SUCCESS, the gateway payment id as transaction
     * id, and the invoice and subscription ids from userSubscription are serialised by Gson and
     * sent with PUT. userSubscription must be set before this call, or the getters throw a
     * NullPointerException. A JSONException can come from re-parsing the Gson output.
     */
    public final void recordPaymentSuccess(String razorpay_payment_id) throws JSONException {
        HashMap<String, Object> params = new HashMap<>();
        SubscriptionPostModel postModel = new SubscriptionPostModel();
        postModel.setPaymentStatus(PaymentStatus.SUCCESS.name());
        postModel.setInvoiceId(this.userSubscription.getInvoiceId());
        postModel.setTransactionId(razorpay_payment_id);
        postModel.setSubscriptionId(this.userSubscription.getId());
        JSONObject subscriptionPostModelJSON = new JSONObject(gson.toJson(postModel));
        // Mode 1 on both listeners tells this confirmation apart from the other calls that share
        // those classes: BuySubscriptionResponseListener mode 0 handles the plan load, and
        // PaymentFailureHandler mode 0 handles order creation. params is empty, so only the base
        // path is built.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, AppUtils.buildUrlWithParams("/secure/user/subscription", params),
                subscriptionPostModelJSON, new BuySubscriptionResponseListener(this, 1), new PaymentFailureHandler(this, this,1));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Posts a new order for planId under the orderId generated in onCreate. The total comes from
     * the amount field, not from the parameter. startRazorpayPayment assigns the field just before
     * calling, so the two match on that path. The parameter and the bottom-sheet flag go only to
     * PaymentResponseListener.
     */
    public final void createSubscriptionOrder(int amount, boolean isFromBottomSheet) throws JSONException {
        HashMap<String, Object> params = new HashMap<>();
        SubscriptionPreModel subscriptionPreModel = new SubscriptionPreModel();
        // isNoneEmpty is false for null and for "", so an order without a code carries no coupon
        // object at all rather than an empty code.
        if(StringUtils.isNoneEmpty(this.couponCode)){
            CouponDto couponDto = new CouponDto();
            couponDto.setCode(this.couponCode);
            subscriptionPreModel.setCoupon(couponDto);
        }
        subscriptionPreModel.setUserId(MyApplication.getString2("userId"));
        subscriptionPreModel.setSubscriptionPlanId(this.planId);
        subscriptionPreModel.setOrderId(this.orderId);
        subscriptionPreModel.setTotalAmount(this.amount);
        JSONObject subscriptionPreModelJSON = new JSONObject(gson.toJson(subscriptionPreModel));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppUtils.buildUrlWithParams("/secure/user/subscription", params), subscriptionPreModelJSON, new PaymentResponseListener(this,amount, isFromBottomSheet),
                new PaymentFailureHandler(this, this,0));

        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Back works in two steps. Once the plan model has loaded, the first press opens the bottom
     * sheet instead of leaving. The next press dismisses the sheet, logs a clicked_back analytics
     * event with the plan id and finishes through super. Before the model arrives, presses with
     * the sheet hidden are ignored. This method never clears isBottomSheetShown, so once the sheet
     * has been shown, every later press leaves.
     */
    @Override
    public final void onBackPressed() {
        if(isBottomSheetShown){
            bottomSheetFragment.dismiss();

            HashMap<String, String> params = new HashMap<>();
            params.put("Subscription_plan_Id", planId);
            params.put("action", "clicked_back");
            MyApplication.logFirebaseEventWithParams("subscription_interested_customer", params);

            super.onBackPressed();
        }else if(buySubscriptionModel!=null){
            isBottomSheetShown = true;
            bottomSheetFragment.setArguments(sheetArguments);
            bottomSheetFragment.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * The order of steps matters: views, listeners and the coupon are all settled before
     * fetchPlanData runs last, so the plan reply finds bound views and the final couponCode. Each
     * BuySubscriptionClickListener gets its own mode number: 2 for the back button, 3 for the
     * apply-coupon card, 0 for the checkout button, 4 for the description, 1 for the checkout
     * section and 5 for the existing-plan layout.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_subscription_new);


        planId = getIntent().getStringExtra("planId");
        // One order id per screen instance; every order created from this screen reuses it.
        orderId = generateOrderId();
        couponLayout = findViewById(R.id.couponLayout);
        couponText = findViewById(R.id.couponText);
        benefitsLayout = findViewById(R.id.benefitsList);
        checkoutButtonLayout = findViewById(R.id.checkoutButton);

        shimmerLayout = findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();

        contentScroll = findViewById(R.id.contentScrollView);
        planCard = findViewById(R.id.planCard);
        TextView totalLabel = findViewById(R.id.totalLabel);
        couponSection = findViewById(R.id.couponSection);
        couponInput = findViewById(R.id.couponInput);
        // These input filters come from the helper package's AppUtils, a different class from the
        // common AppUtils imported above.
        couponInput.setFilters(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.createNameFilters());
        TextView couponLabel = findViewById(R.id.couponLabel);
        applyCouponCard = findViewById(R.id.applyCouponCard);
        applyCouponText = findViewById(R.id.applyCouponText);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new BuySubscriptionClickListener(this,2));

        applyCouponCard.setOnClickListener(new BuySubscriptionClickListener(this,3));
        checkoutButtonLayout.setOnClickListener(new BuySubscriptionClickListener(this,0));

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("checkinternet");

        MaterialCardView priceCard = findViewById(R.id.perDayPrice);

        headerText = findViewById(R.id.headerText);
        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);
        TextView planDescription = findViewById(R.id.description);
        planDescription.setOnClickListener(new BuySubscriptionClickListener(this, 4));

        originalPriceText = findViewById(R.id.originalPrice);
        priceText = findViewById(R.id.price);
        savingsText = findViewById(R.id.savings);

        ConstraintLayout checkoutSection = findViewById(R.id.checkoutLayout);
        checkoutSection.setOnClickListener(new BuySubscriptionClickListener(this, 1));

        planTitle = findViewById(R.id.planTitle);
        dayPlansLayout = findViewById(R.id.dayPlansLayout);
        discountText = findViewById(R.id.discount);
        finalAmountText = findViewById(R.id.finalAmount);
        amountView = findViewById(R.id.planPrice);
        summaryPlanNameText = findViewById(R.id.summaryPlanName);
        summaryPriceText = findViewById(R.id.summaryPrice);
        summaryTotalText = findViewById(R.id.summaryTotal);
        lockedCard = findViewById(R.id.exisingPlanLockedProgress);
        LinearLayout lockedLayout = findViewById(R.id.existingPlanLayout);
        lockedLayout.setOnClickListener(new BuySubscriptionClickListener(this, 5));
        // The locked card takes no clicks or focus, so a tap on it is not consumed by the card and
        // reaches lockedLayout, whose listener uses mode 5.
        lockedCard.setClickable(false);
        lockedCard.setFocusable(false);
        lockedCard.setFocusableInTouchMode(false);

        payButtonText = findViewById(R.id.onPayClick);
        // One ACTION_VIEW intent is shared by both link listeners: mode 0 for the pay text and
        // mode 1 for the terms view.
        Intent intent=new Intent(Intent.ACTION_VIEW);

        payButtonText.setOnClickListener(new SubscriptionLinkClickListener(this,intent,0));

        TextView tAndC = findViewById(R.id.tAndC);
        tAndC.setOnClickListener(new SubscriptionLinkClickListener(this,intent,1));

        // The sheet is created once and linked back to this activity; onBackPressed shows and
        // dismisses this same instance.
        bottomSheetFragment = new SubscriptionPlanDialogFragment(0);
        bottomSheetFragment.subscriptionActivity = this;
        gson = new Gson();
        progressDialog = new ProgressDialog(this);

        // Intent extras are read first, and both coupon fields may be null at this point.
        this.couponCode = this.couponCodeCopy = getIntent().getStringExtra("couponCode");
        this.couponCodeText = getIntent().getStringExtra("couponCodeText");

        Uri data = getIntent().getData();
        // A deep link overrides planId, couponCode and the banner text together. A missing query
        // parameter yields null, so a link carrying only planId wipes any coupon from the extras,
        // while couponCodeCopy still holds it.
        if (data != null) {
            this.planId = data.getQueryParameter("planId");
            this.couponCode = data.getQueryParameter("couponCode");
            this.couponCodeText = data.getQueryParameter("extraText");
        }

        // Code and banner text must both be present for the coupon to show. For example, a code
        // from the extras with no couponCodeText gives couponCode "" and a hidden banner, so
        // fetchPlanData sends an empty couponCode and the order carries no coupon.
        if (this.couponCode == null || this.couponCodeText == null) {
            this.couponCode = "";
            couponLayout.setVisibility(View.GONE);
        } else {
            couponInput.setText(this.couponCode);
            couponLayout.setVisibility(View.VISIBLE);
            // The banner text is rendered as HTML in legacy mode.
            couponText.setText(androidx.core.text.HtmlCompat.fromHtml(this.couponCodeText, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        // The launcher is registered in onCreate because an activity-result launcher has to be
        // registered before the activity is started. Results go to BuySubscriptionResponseListener
        // in mode 2.
        this.activityResultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new BuySubscriptionResponseListener(this, 2));
        // Connectivity changes are observed for this activity's lifecycle through
        // ConnectionStateObserver in mode 2.
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 2));
        fetchPlanData();
    }

    /**
     * Requests the plan with planId, couponCode and showDayPlans=true as query parameters. The
     * reply goes to BuySubscriptionResponseListener mode 0 and errors go to ErrorResponseHandler
     * mode 6. isPaymentReady is cleared first, so startRazorpayPayment ignores a pay tap while the
     * plan is reloading.
     */
    public final void fetchPlanData() {
        isPaymentReady=false;
        HashMap<String, Object> map = new HashMap<>();
        map.put("planId", planId);
        map.put("couponCode", couponCode);
        map.put("showDayPlans", Boolean.TRUE);

        String dataUrl = "/secure/subscriptionV2/plan/buy-plan";
        String details = AppUtils.buildUrlWithParams(dataUrl, map);
        JsonObjectRequest planRequest = new JsonObjectRequest(Request.Method.GET, details, null, new BuySubscriptionResponseListener(this, 0), new ErrorResponseHandler(this, 6));
        planRequest.setTag("PLAN_DATA_REQUEST");
        BridgeHost.getInstance(this).addToRequestQueue(planRequest);
    }

    /**
     * Logs two analytics events on the way out: subscription_interested_customer with action
     * killed_app, then ADD_TO_CART with planId as item id and name, the amount field as value and
     * INR as currency. super.onDestroy runs only after both are logged.
     */
    @Override
    public final void onDestroy() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Subscription_plan_Id", planId);
        params.put("action", "killed_app");
        params.put("amount", String.valueOf(amountView));
        MyApplication.logFirebaseEventWithParams("subscription_interested_customer", params);

        String itemId = planId;
        // amount still holds its initial 0 unless a payment attempt assigned it.
        double value = amount;
        String currency = "INR";

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemId);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);

        // Log the add_to_cart event with the bundle
        MyApplication.analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
        Log.d("firebasePurchase", "purchaseFirebaseEvent: " + bundle);
        super.onDestroy();
    }

    /**
     * Shows a payment-choice dialog that cannot be cancelled, so it closes only through its
     * buttons. Cancel dismisses it, and the UPI and other-payment buttons get
     * SubscriptionDialogClickListener2 in modes 0 and 1, with the amount and the bottom-sheet flag
     * passed on.
     */
    public final void showPaymentDialog(int amount, boolean isFromBottomSheet) {
        Log.d("BuySubscriptionActivity", "Payment Button Click: Amount: " + amount + ", isFromBottomSheet: " + isFromBottomSheet);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.payment_dialog);
        // Window styling is applied before show: a slide animation, a rounded background, full
        // width, and a height that wraps the content.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.corner));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.show();

        dialog.findViewById(R.id.cancel_UPI).setOnClickListener(new DialogDismissListener(dialog,0));

        dialog.findViewById(R.id.UPI_PAYMENT).setOnClickListener(new SubscriptionDialogClickListener2(this, dialog, amount, isFromBottomSheet,0));
        dialog.findViewById(R.id.OTHER_PAYMENT).setOnClickListener(new SubscriptionDialogClickListener2(this, dialog, amount, isFromBottomSheet,1));
    }


    /**
     * Starts the gateway order only when isPaymentReady is true; otherwise the tap is silently
     * ignored. The amount field is stored before createSubscriptionOrder because that method reads
     * the field for the order total.
     */
    public final void startRazorpayPayment(int amount, boolean isFromBottomSheet) {
        if (isPaymentReady) {
            Log.d("BuySubscriptionActivity", "RazorPay Payment Gateway Click: Amount: " + amount + ", isFromBottomSheet: " + isFromBottomSheet);
            progressDialog.setMessage(getString(R.string.pleasewait));
            progressDialog.setCanceledOnTouchOutside(false);
            // The progress dialog stays up while the order request is in flight; in this method,
            // only the failure branch dismisses it.
            progressDialog.show();
            try {
                this.amount = amount;
                createSubscriptionOrder(amount, isFromBottomSheet);
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(this, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * A static method cannot call super on another instance, so callSuperOnBackPressed goes
     * through this private method to reach the base onBackPressed and skip the bottom-sheet logic.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
