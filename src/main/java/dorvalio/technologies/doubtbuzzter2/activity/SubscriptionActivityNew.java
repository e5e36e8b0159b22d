/*
 * Shows the subscription plans for one plan level, applies coupon codes to a chosen plan and
 * starts payment for it. onCreate binds the views and reads the plan level and flags from a deep
 * link or from Intent extras. It builds a SubscriptionModel from them and calls fetchPlanData,
 * whose GET response goes to SubscriptionResultHandler; updateSubscriptionUi then copies whatever
 * the model holds into the shared feature and plan lists and the price views. Coupon checks and
 * renewal rewards call the buy-plan endpoint, and showBuyPlanPricing shows its breakdown and
 * writes the discounted total into selectedPlan. createSubscriptionOrder posts an order built from
 * selectedPlan and couponCode, openPaymentGateway starts the payment screen, and
 * sendPaymentSuccess reports the result with a PUT.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.model.StringHelper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.RazorpayPaymentGatewayActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.CouponDto;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.PlanLevel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionOptions;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionOverview;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPreModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReward;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import app.adapter.MultiTypeAdapter3;
import app.adapter.MultiTypeAdapter4;
import app.adapter.SelectableItem;
import app.adapter.SubscriptionAdapter;
import dorvalio.technologies.doubtbuzzter2.helper.LoaderDialog;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.network.NetworkMonitor;
import app.timer.ActionCountDownTimer;
import util.ViewInflater;
import util.CollectionUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in public fields, and every listener, runnable and handler built here
 * receives this activity as its host.
 */
public class SubscriptionActivityNew extends BasePopUpActivity implements SelectableItem {

    /**
     * Serves as the default duration when no extra is given, and onBackPressed compares it with 0
     * to get a default of false.
     */
    public static final int DEFAULT_FLAG = 0;
    public final String tag = SubscriptionActivityNew.class.getSimpleName();

    public SubscriptionModel subscriptionModel;
    public String planLevelName;
    public PlanLevel planLevel;
    public UserSubscriptionDto userSubscription;
    /**
     * Sent as the planId query value by checkCouponValidity, so it must be set to a real plan id
     * before that call.
     */
    public String planId = "";
    public Gson gson;
    public RecyclerView benefitsRecycler;

    public MultiTypeAdapter3 adapterHelper;
    public ArrayList items;
    public ArrayList<SubscriptionPlans> plans;
    public ArrayList<SubscriptionOptions> monthlyPlans;
    public SubscriptionAdapter plansAdapter;
    public SubscriptionAdapter monthlyPlansAdapter;
    public ArrayList features;
    public MultiTypeAdapter4 featuresAdapter;
    public RecyclerView featuresRecycler;
    public RecyclerView plansRecycler;
    public RecyclerView altPlansRecycler;
    public ProgressDialog progressDialog;
    public LoaderDialog loader;
    public boolean comboSelected = false;
    public boolean boardSelected;
    /**
     * Built in onCreate; onResume starts it and onPause cancels it, so it only runs while the
     * screen is in front.
     */
    public ActionCountDownTimer countdownTimer;
    public TextView dateText;

    public TextView durationText, planPriceText, overviewPriceText, overviewNameText,
            costPriceText, finalPriceText, couponValueText, couponDeductionText, couponBadgeText;
    public TextView altCostPriceText, altFinalPriceText;
    public TextView termsText;
    public LinearLayout bottomLayout;
    public MaterialCardView planCardView, priceSummaryCard, couponBadgeCard;
    public LinearLayout planButtonLayout;
    public LinearLayout discountLayout;
    public LinearLayout priceBreakdownLayout;
    public MaterialCardView tipCard;
    public TextView couponInfoText;

    /**
     * Read from the deep link or the extras. Together with the "boardSwitch" preference they
     * decide in onCreate whether board selection is forced off.
     */
    public boolean fromUnlockText, fromMySubscription;
    /**
     * Taken from the "duration" query parameter or extra; it stays 0 when the parameter is absent
     * or is not a whole number.
     */
    public int duration;
    public String couponCodeParam;
    public ConstraintLayout contactLayout, howToLayout;
    public TextView contactButtonText;
    public MaterialCardView contactCard;
    public LinearLayout talkToUsLayout;
    public ScrollView contentScroll;
    public EditText couponEditText;
    public ShimmerFrameLayout shimmerLayout;
    public SubscriptionPlans selectedPlan;
    public LottieAnimationView animationView;
    /**
     * couponCode is sent with buy-plan checks and new orders. When couponCodeOverride is not null,
     * it replaces the server's coupon code in the info text of showBuyPlanPricing.
     */
    public String couponCode, couponCodeOverride;
    public HowToVideoView howToHelper;
    public BuySubscriptionModel buySubscriptionModel;
    public boolean couponApplied;
    /**
     * Registered in onCreate. Its results go to a SubscriptionResultHandler with code 3.
     */
    public androidx.activity.result.ActivityResultLauncher activityResultLauncher;
    public boolean renewalRewardApplied = false;
    // QR payment chosen in the payment dialog; the checkout consent badge; a plan picked by the app, not the user
    public boolean isSelectionLocked, isRequestPending, isAutoSelected;
    // plan levels offered by the plan response (MultiTypeAdapter3 24)
    public ArrayList subscriptionTypes = new ArrayList<>();
    public MultiTypeAdapter3 subscriptionTypeAdapter;
    public RecyclerView subscriptionTypeRecycler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558506);
        planCardView = findViewById(2131362173);
        planButtonLayout = findViewById(2131362111);
        bottomLayout = findViewById(2131363795);
        couponEditText = findViewById(2131362506);
        MaterialCardView applyCouponButton = findViewById(2131362063);
        // Each clickable view gets its own SubscriptionClickListener with this activity and a
        // different number; this method uses each of 0 through 7 exactly once.
        applyCouponButton.setOnClickListener(new SubscriptionClickListener(this, 0));
        priceSummaryCard = findViewById(2131362569);
        discountLayout = findViewById(2131362508);
        planPriceText = findViewById(2131364607);
        overviewPriceText = findViewById(2131364834);
        couponValueText = findViewById(2131362764);
        couponDeductionText = findViewById(2131362765);
        couponBadgeText = findViewById(2131362060);
        TextView sharePromoText = findViewById(2131362064);
        LinearLayout offerLayout = findViewById(2131364784);
        couponBadgeCard = findViewById(2131364783);
        TextView planButtonText = findViewById(2131364782);
        TextView planButtonText2 = findViewById(2131364012);
        planButtonLayout.setOnClickListener(new SubscriptionClickListener(this, 3));
        howToCard = findViewById(2131363149);
        // Either Remote Config flag is enough to hide the card; when neither is set, the layout's
        // own visibility stays.
        if (FirebaseRemoteConfig.getInstance().getBoolean("hide_how_to_card_subscription") || FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos")) {
            howToCard.setVisibility(View.GONE);
        }
        howToContainer = findViewById(2131363152);
        priceBreakdownLayout = findViewById(2131362763);
        tipCard = findViewById(2131362665);
        couponInfoText = findViewById(2131362766);
        benefitsRecycler = findViewById(2131363953);
        altPlansRecycler = findViewById(2131363952);
        featuresRecycler = findViewById(2131362978);
        plansRecycler = findViewById(2131363954);
        subscriptionTypeRecycler = findViewById(dorvalio.technologies.doubtbuzzter2.R.id.subscriptionTypeRecycler);
        altCostPriceText = findViewById(2131363852);
        altFinalPriceText = findViewById(2131363853);
        overviewNameText = findViewById(2131364379);
        howToLayout = findViewById(2131363369);
        // The two parallel arrays hold two slides, with text, icon and background kept at matching
        // indexes; slide 0 is set here before any cycling starts.
        TextView view = howToLayout.findViewById(2131363372);
        ImageView view1 = howToLayout.findViewById(2131363371);
        String[] texts = {getString(2132018398), getString(2132018399)};
        Integer[] images = {2131231626, 2131231625};
        final Integer[] imagesBackground = {2131231624, 2131231623};

        view.setText(texts[0]);
        view1.setImageResource(images[0]);
        // Only non-competitive profiles get the rotating slides; competitive profiles get the
        // second background and no handler is posted.
        if(!MyApplication.isCompetitiveProfile())
        {
            howToLayout.setBackgroundResource(imagesBackground[0]);

            // A one-element array lets the posted runnable change the slide index between runs; it
            // starts at 1 because slide 0 is already showing.
            final int[] i = {1};

            Handler handler = new Handler(Looper.getMainLooper());

            // Cycles through the slides every two seconds
            handler.postDelayed(new SlideOutRunnable(
                    view, view1, handler, texts, i, images, howToLayout, imagesBackground, 1
            ), 2000);
        }else{
            howToLayout.setBackgroundResource(imagesBackground[1]);
        }
        durationText = findViewById(2131364378);
        costPriceText = findViewById(2131363857);
        finalPriceText = findViewById(2131363858);
        termsText = findViewById(2131362496);
        dateText = findViewById(2131363424);
        contentScroll = findViewById(2131364323);
        shimmerLayout = findViewById(2131364411);
        animationView = findViewById(2131362974);
        contactLayout = findViewById(2131363876);
        contactButtonText = findViewById(2131364661);
        contactCard = findViewById(2131362554);
        ImageView contactImageView = findViewById(2131363360);
        TextView contactSubTitle = findViewById(2131365017);
        TextView contactTitle = findViewById(2131365018);

        // The Remote Config value is nested JSON, first keyed by the selected course id and then
        // by the language code, with title, sub_title, image_url and buttonText strings. A missing
        // key or bad JSON throws before any text is set, and the catch leaves the section as the
        // layout defines it.
        try {
            String rawJson = FirebaseRemoteConfig.getInstance().getString("subscription_plan_screen_contact_us_section");
            Log.d(tag, "Raw JSON from Remote Config: ".concat(rawJson));

            JSONObject selectedCourse = new JSONObject(rawJson).getJSONObject(MyApplication.getString2("selectedCourseId"));
            Log.d(tag, "Selected course ID: " + selectedCourse);

            JSONObject courseData = selectedCourse.getJSONObject(MyApplication.getString2("My_Lang"));

            String title = courseData.getString("title");
            String subTitle = courseData.getString("sub_title");
            String imageUrl = courseData.getString("image_url");
            String buttonText = courseData.getString("buttonText");

            contactButtonText.setText(buttonText);
            Log.d(tag, "Parsed values - title: " + title + ", subTitle: " + subTitle +
                    ", imageUrl: " + imageUrl + ", buttonText: " + buttonText);

            // Set values to respective text views
            contactTitle.setText(title);
            contactSubTitle.setText(subTitle);

            // Load the contact image
            com.bumptech.glide.Glide.with(this).load(imageUrl).placeholder(2131231630)
                    .into(contactImageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        contactCard.setOnClickListener(new SubscriptionClickListener(this, 4));
        talkToUsLayout = findViewById(2131364662);
        // The Talk to Us row is shown only when this Remote Config flag is true and is hidden
        // otherwise, including when the flag has no value.
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_talk_to_us_in_subscription")) {
            talkToUsLayout.setVisibility(View.VISIBLE);
        } else {
            talkToUsLayout.setVisibility(View.GONE);
        }
        // It cannot be cancelled by the user; updateSubscriptionUi dismisses it. Network calls use
        // the separate loader dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        loader  = new LoaderDialog(SubscriptionActivityNew.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("checkinternet");

        // Get deep link data first, then fallback to Intent extras
        Uri data = getIntent().getData();
        // Deep link query parameters take precedence. In both branches boardSelected defaults to
        // true and the other flags default to false.
        if (data != null) {
            planLevelName = data.getQueryParameter("plan_level");

          Log.i("COUPON_CODE","CODE :: "+couponCode);

            fromUnlockText = data.getBooleanQueryParameter("fromUnlockText", false);
            fromMySubscription = data.getBooleanQueryParameter("fromMySubscription", false);
            String durationStr = data.getQueryParameter("duration");
            int parsedDuration = 0;
            // For example, "12" gives 12, while "abc" or a missing parameter gives 0; the catch
            // keeps a bad value from stopping onCreate.
            if (durationStr != null) {
                try {
                    parsedDuration = Integer.parseInt(durationStr);
                } catch (Exception e) {
                    parsedDuration = 0;
                }
            }
            duration = parsedDuration;
            boardSelected = data.getBooleanQueryParameter("boardSelected", true);
            comboSelected = data.getBooleanQueryParameter("comboSelected", false);
            couponCodeParam = data.getQueryParameter("couponCode");
        } else {
            // Fallback to Intent extras
            planLevelName = getIntent().getStringExtra("plan_level");
            fromUnlockText = getIntent().getBooleanExtra("fromUnlockText", false);
            fromMySubscription = getIntent().getBooleanExtra("fromMySubscription", false);
            duration = getIntent().getIntExtra("duration", DEFAULT_FLAG);
            boardSelected = getIntent().getBooleanExtra("boardSelected", true);
            comboSelected = getIntent().getBooleanExtra("comboSelected", false);
            couponCodeParam = getIntent().getStringExtra("couponCode");
        }

        // Final log
        StringHelper.appendAndLogString(new StringBuilder("---> ").append(planLevelName).append(", "), couponCodeParam, tag);

        // valueOf needs the exact enum constant name and throws IllegalArgumentException for
        // anything else. A null or empty name leaves planLevel null, and no animation is set.
        if (StringUtils.isNotEmpty(planLevelName)) {
            planLevel = PlanLevel.valueOf(planLevelName);
        }

        // This must run after planLevel is parsed, because it only reads that field.
        updateAnimationForPlanLevel();


        Log.d("courseidissue", "onViewCreated activitySubscription: "+MyApplication.getString2("selectedCourseId"));
        // Each adapter holds a reference to the same list object as this activity, so
        // updateSubscriptionUi changes these lists in place and then notifies the adapter.
        features = new ArrayList<>();
        featuresAdapter = new MultiTypeAdapter4(5);
        featuresAdapter.items = features;
        featuresAdapter.host = this;
        ViewInflater.setLayoutManager(featuresRecycler, LinearLayoutManager.VERTICAL);
        featuresRecycler.setAdapter(featuresAdapter);
        plans = new ArrayList<>();
        plansAdapter = new SubscriptionAdapter(1);
        plansAdapter.items = plans;
        plansAdapter.savedActivity = this;
        plansAdapter.activity = this;
        ViewInflater.setLayoutManager(plansRecycler, LinearLayoutManager.VERTICAL);
        plansRecycler.setAdapter(plansAdapter);
        monthlyPlans = new ArrayList<>();
        monthlyPlansAdapter = new SubscriptionAdapter(0);
        monthlyPlansAdapter.items = monthlyPlans;
        monthlyPlansAdapter.savedActivity = this;
        monthlyPlansAdapter.activity = this;
        ViewInflater.setLayoutManager(altPlansRecycler, LinearLayoutManager.VERTICAL);
        altPlansRecycler.setAdapter(monthlyPlansAdapter);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // "MMM" gives the short month name in the default locale, which fills the date label next
        // to the day of the month.
        SimpleDateFormat format = new SimpleDateFormat("MMM");
        String monthName = format.format(calendar.getTime());
        dateText.setText(String.format(getString(2132018451), calendar.get(Calendar.DAY_OF_MONTH), monthName));
        // The countdown runs to the next three-hour boundary of the day (10800 seconds). At
        // 14:30:00, totalTime is 52200, 52200 % 10800 = 9000, and 10800 - 9000 = 1800 seconds, so
        // 30 minutes remain.
        long consolidatedTime = 10800L;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        long totalTime = hour * 60 * 60 + minute * 60 + second;
        if (10800L <= totalTime) {
            totalTime %= 10800L;
        }
        // If only 5 mins or less left, set to next 3-hr cycle
         consolidatedTime = consolidatedTime - totalTime;
       // Integer division treats anything under 6 minutes as 5 or less. At 14:57:00, 180 seconds
       // remain and 180 / 60 = 3, so the timer restarts at a full 10800 seconds.
       if ((consolidatedTime / 60) <= 5) {
            consolidatedTime = 10800L;
        }
        // The timer takes milliseconds, so the seconds are multiplied by 1000.
        countdownTimer = new ActionCountDownTimer(this, consolidatedTime * 1000, 5);
        gson = new Gson();
        // initSubscriptionModel replaces this instance straight away with one holding the plan
        // level and flags.
        subscriptionModel = new SubscriptionModel();
        initSubscriptionModel();
        // This must come after initSubscriptionModel, since that method copies boardSelected. When
        // the screen is opened from unlock text or My Subscription and the board switch is off or
        // no board was selected, both the model and the field are set to false before the first
        // fetch.
        if ((fromUnlockText || fromMySubscription) && (!MyApplication.getBoolean("boardSwitch") || !boardSelected)) {
            subscriptionModel.setBoardSelected(false);
            boardSelected = false;
        }
        // The shimmer stays on until updateSubscriptionUi hides it and shows the content.
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        fetchPlanData();
        offerLayout.setOnClickListener(new SubscriptionClickListener(this, 7));
        // The coupon badge only displays information, so it takes no clicks or focus.
        couponBadgeCard.setClickable(false);
        couponBadgeCard.setFocusable(false);
        couponBadgeCard.setFocusableInTouchMode(false);
        planButtonText.setOnClickListener(new SubscriptionClickListener(this, 1));
        planButtonText2.setOnClickListener(new SubscriptionClickListener(this, 2));
        howToLayout.setOnClickListener(new SubscriptionClickListener(this, 6));
        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // so this belongs in onCreate.
        activityResultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new SubscriptionResultHandler(this, 3));
        howToCard.setOnClickListener(new SubscriptionClickListener(this, 5));
        howToHelper = HowToVideoView.getInstance(this);
        howToHelper.attach(this, howToContainer);
        // The visit count is stored per language, because the key ends with the language code.
        int viewCount = MyApplication.getIntData("SUBSCRIPTION_COUNT" + MyApplication.getString2("My_Lang"));
        Log.d("debugcount", "getHowToVideoType: " + viewCount + "typeSUBSCRIPTION");
        if (viewCount < 0) {
            viewCount = 0;
        }
        // Show the how-to video only for the first couple of visits
        if (viewCount <= 1) {
            howToHelper.showVideo(26, false);
            howToHelper.setButtonText(getString(2132017342));
            String countKey = "SUBSCRIPTION_COUNT" + MyApplication.getString2("My_Lang");
            MyApplication.saveData(viewCount + 1, countKey);
        }
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 27));
}


    /**
     * Resets the model to no selected plan (an empty id) and copies the plan level and both flags
     * from the fields. A null plan level is sent as COURSE by fetchPlanData.
     */
    public final void initSubscriptionModel() {
        subscriptionModel = new SubscriptionModel();
        subscriptionModel.setSelectedPlanId("");
        subscriptionModel.setPlanLevel(planLevelName);
        subscriptionModel.setComboSelected(comboSelected);
        subscriptionModel.setBoardSelected(boardSelected);

    }
    /**
     * Opens the Razorpay payment screen with the order details
     */
    public final void openPaymentGateway(int paisaeAmount, String orderId, UserSubscriptionDto userSubscription) {
        // Without a selected plan this does nothing. The amount goes as a string, and couponId may
        // be null when no coupon was entered.
        if (selectedPlan != null) {
            Intent intent = new Intent(SubscriptionActivityNew.this, RazorpayPaymentGatewayActivity.class);
            intent.putExtra("planId", selectedPlan.getPlanId());
            intent.putExtra("orderId", orderId);
            intent.putExtra("couponId", couponCode);
            intent.putExtra("amount", paisaeAmount + "");
            intent.putExtra("userSubscriptionDto", userSubscription);
            startActivity(intent);
        }
    }

    /**
     * Fetches the buy-plan data with the coupon of a renewal reward
     */
    public final void fetchRenewalPlanData(String planId, SubscriptionRenewalReward renewalReward) {
        // Clears the loading flag before the request is sent; checkCouponValidity and
        // fetchPlanData do the same.
        isPlanDataLoading = false; // Resetting loading flag

        // Preparing the map with plan and reward details
        HashMap<String, Object> map = ViewInflater.newMap(
                "planId", planId);
        // renewalReward must not be null. Its coupon code is sent in place of the user-entered
        // couponCode.
        map.put("couponCode", renewalReward.getCouponCode());
        map.put("showDayPlans", Boolean.TRUE);

        // Creating a request to fetch plan data from the server
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/subscriptionV2/plan/buy-plan", map),
                null,
                new ResponseDispatcher(this, renewalReward, 12),
                new ApiFailureListener(this, 9));

        // This tag is shared with checkCouponValidity, so cancelling "PLAN_DATA_REQUEST" drops
        // both kinds of buy-plan request.
        request.setTag("PLAN_DATA_REQUEST");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Fetches the buy-plan data for the selected plan with the entered coupon code
     */
    public final void checkCouponValidity() {
        isPlanDataLoading = false;
        HashMap<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        params.put("couponCode", couponCode);
        params.put("showDayPlans", Boolean.TRUE);

        Log.i(tag, "checkCouponCodeValidity: " + params);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/subscriptionV2/plan/buy-plan", params),
                null,
                new SubscriptionResultHandler(this,0),
                new ApiFailureListener(this, 8)
        );

        request.setTag("PLAN_DATA_REQUEST");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }
    /**
     * Waits for the number of milliseconds set in Remote Config and then posts UiActionRunnable
     * code 11 with the coupon on the main thread. Remote Config returns 0 for a key with no value,
     * so in that case it runs almost at once. Any exception is only printed, and nothing is
     * retried.
     */
    public final void scheduleAutoApplyCoupon(String couponCode)
    {
        try {
            // Fetch timer value from Remote Config
            long timer = FirebaseRemoteConfig.getInstance().getLong("subscription_auto_applied_timer");
            // Schedule the task after `timer` milliseconds
            new Handler(Looper.getMainLooper()).postDelayed(new UiActionRunnable(11, this, couponCode), timer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an 8-character id from a 61-character alphabet. Math.random() is in [0, 1), so random
     * * 61 truncates to an index from 0 to 60, which covers every character. For example, 0.5 * 61
     * = 30.5 gives index 30.
     */
    public static String generateOrderId()
    {
        final String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";

        final StringBuilder builder = new StringBuilder(8);
        for (int i=0; i<8; ++i)
        {
            builder.append(base.charAt(
                    (int)(Math.random() * 61)));
        }

        return builder.toString();
    }

    /**
     * Sends payment success info to backend.
     */
    public final void sendPaymentSuccess(String paymentId, UserSubscriptionDto subscriptionDto) throws JSONException {
        HashMap<String, Object> params = new HashMap<>();
        SubscriptionPostModel model = new SubscriptionPostModel();
        model.setPaymentStatus(PaymentStatus.SUCCESS.name());
        model.setInvoiceId(subscriptionDto.getInvoiceId());
        model.setTransactionId(paymentId);
        model.setSubscriptionId(subscriptionDto.getId());
        model.setInternalMetrics(true);
        model.setSecretKey(FirebaseRemoteConfig.getInstance().getString("internal_metrics_secret_key"));

        loader.showDialog();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.PUT,
                AppUtils.buildUrlWithParams("/secure/user/subscription", params),
                new JSONObject(gson.toJson(model)),
                new ResponseDispatcher(this, subscriptionDto, 19),
                new SubscriptionPostCallback(this, SubscriptionActivityNew.this, 0)
        );

        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Creates a subscription order by calling the backend with plan and coupon info.
     */
    public final void createSubscriptionOrder() throws JSONException {
        if (selectedPlan != null) {
            loader.showDialog();

            HashMap<String, Object> params = new HashMap<>();
            SubscriptionPreModel model = new SubscriptionPreModel();
            model.setUserId(MyApplication.getString2("userId"));
            // A coupon is attached only when couponCode is neither null nor empty; with a single
            // argument, isNoneEmpty behaves like isNotEmpty.
            if(StringUtils.isNoneEmpty(couponCode)) {
                CouponDto coupon = new CouponDto();
                coupon.setCode(couponCode);
                model.setCoupon(coupon);
            }
            model.setSubscriptionPlanId(selectedPlan.getPlanId());
            model.setOrderId(generateOrderId());
            // parseLong needs a whole number. "499" gives 499, while "499.00" throws
            // NumberFormatException. After a coupon check, this price is the total written by
            // showBuyPlanPricing, so the order carries the discounted amount.
            model.setTotalAmount(Long.parseLong(selectedPlan.getFinalPrice()));

            gson = new Gson();
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    AppUtils.buildUrlWithParams("/secure/user/subscription", params),
                    new JSONObject(gson.toJson(model)),
                    new SubscriptionResultHandler(this, 1),
                    new SubscriptionPostCallback(this, SubscriptionActivityNew.this, 2)
            );

            BridgeHost.getInstance(this).addToRequestQueue(request);
        }
    }

    /**
     * Cleared before every plan or buy-plan request in this class.
     */
    public boolean isPlanDataLoading;

    /**
     * Function to call the API for getting the subscription plan data
     */
    public final void fetchPlanData() {
        String tag1 = "SUBSCRIPTION_PLAN_TAG";
        shimmerLayout.setVisibility(View.VISIBLE);
        BridgeHost.getInstance(this).getRequestQueue().cancelAll(tag1);
        isPlanDataLoading = false;

        Dialog dialog = loader.dialog;
        if (dialog != null && dialog.isShowing()) {
           loader.dismissDialog();
        }
        loader.showDialog();

        HashMap<String, Object> params = new HashMap<>();
        // A model with no plan level asks for COURSE plans.
        String planLevel = subscriptionModel.getPlanLevel() == null
                ? "COURSE"
                : subscriptionModel.getPlanLevel();

        params.put("planLevel", planLevel);
        params.put("boardSelected", subscriptionModel.isBoardSelected());
        params.put("comboSelected", subscriptionModel.isComboSelected());
        params.put("selectedPlanId", subscriptionModel.getSelectedPlanId());
        params.put("showDayPlans", Boolean.TRUE);
        // Monthly plans are always asked to be hidden and day plans shown. The response goes to
        // SubscriptionResultHandler code 2 and a failure goes to SubscriptionPostCallback code 1.
        params.put("hideMonthlyPlans", Boolean.TRUE);
        Log.d("SUBSCRIPTON_PLAN", "getPlanData: " + params);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/subscriptionV2/plan/", params),
                null,
                new SubscriptionResultHandler(this, 2),
                new SubscriptionPostCallback(this, SubscriptionActivityNew.this, 1)
        );

        request.setTag(tag1);
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    public CardView howToCard;
    public View howToContainer;


    /**
     * Stays null until a renewal reward is stored here.
     */
    public SubscriptionRenewalReward renewalReward = null;
    @Override
    public final void onBackPressed() {
        // While the how-to video is visible and expanded, Back only collapses it and the screen
        // stays open.
        if (howToHelper != null && howToHelper.rootView != null
                && howToHelper.rootView.getVisibility() == View.VISIBLE && howToHelper.isExpanded) {
            howToHelper.toggleExpanded();
            return;
        }
        // The extra defaults to false. When it is true, a saved "GoToProfileFragment" flag is left
        // for whichever screen reads it; both branches then hide the video and release its player
        // before leaving.
        if (getIntent().getBooleanExtra("GoToProfileFragment", DEFAULT_FLAG != 0)) {
            MyApplication.saveData(Boolean.TRUE, "GoToProfileFragment");
            howToContainer.setVisibility(View.GONE);

          if(howToHelper != null)
          {
              howToHelper.release();
          }
            super.onBackPressed();
        } else {
            howToContainer.setVisibility(View.GONE);

          if(howToHelper != null)
          {
              howToHelper.release();
          }
            super.onBackPressed();
        }
    }

    /**
     * Switches from the shimmer to the content and closes the progress dialog.
     */
    public final void updateSubscriptionUi() {
        Log.d(tag,"Calling change plan level data");
        contentScroll.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
        progressDialog.dismiss();
        ArrayList<String> newFeatures = subscriptionModel.getFeatures();
        // The feature list is always emptied, so a model with null features leaves the list empty.
        features.clear();
        if (features != null && newFeatures != null) {
            features.addAll(newFeatures);
        }
        featuresAdapter.notifyDataSetChanged();
        // The plan list is replaced only when the model has at least one plan; an empty or null
        // plan list keeps the plans already shown.
        if (!CollectionUtils.isEmpty(subscriptionModel.getPlans())) {
            ArrayList<SubscriptionPlans> newPlans = subscriptionModel.getPlans();
            plans.clear();
            plans.addAll(newPlans);
            plansAdapter.notifyDataSetChanged();
        }
        // The overview fills two sets of price views with the same currency format, and each cost
        // price is struck through to show it is the old price.
        if(subscriptionModel.getOverview() != null)
        {
            SubscriptionOverview items = subscriptionModel.getOverview();
            durationText.setText(items.getDurationLabel());
            costPriceText.setText(String.format(getString(2132018945), items.getCostPrice()));
            costPriceText.setPaintFlags(costPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            finalPriceText.setText(String.format(getString(2132018945), items.getFinalPrice()));


            SubscriptionOverview item = subscriptionModel.getOverview();
            Log.d(tag,"Calling update price");
            overviewNameText.setText(item.getName());
            altCostPriceText.setText(String.format(getString(2132018945), item.getCostPrice()));
            altCostPriceText.setPaintFlags(altCostPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            altFinalPriceText.setText(String.format(getString(2132018945), item.getFinalPrice()));

        }

        planCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects a non-null subscription plan, overview and pricing breakdown in the model, and shows
     * prices with the rupee sign.
     */
    public final void showBuyPlanPricing(BuySubscriptionModel buySubscriptionModel) {
        priceSummaryCard.setVisibility(View.VISIBLE);

        planPriceText.setText(
               "\u20B9" + buySubscriptionModel.getSubscriptionPlan().getFinalPrice());
        overviewPriceText.setText("\u20B9" + buySubscriptionModel.getOverview().getFinalPrice());

        // Show coupon and pricing breakdown
        discountLayout.setVisibility(View.VISIBLE);

        // The deduction gets a leading minus sign, and the coupon value gets "%" appended before
        // it goes into the localized string.
        couponDeductionText.setText("-\u20B9" +
                buySubscriptionModel.getPricingBreakdown().getCouponCodeDeduction());
        couponBadgeText.setVisibility(View.VISIBLE);
        couponValueText.setText(
                getString(2132017962,
                        buySubscriptionModel.getPricingBreakdown().getCouponCodeValue() + "%"));

        altFinalPriceText.setText(String.format(getString(2132018945), buySubscriptionModel.getOverview().getFinalPrice()));

        // Final price
        if (selectedPlan != null) {
            // This replaces the plan's final price with the coupon total, and
            // createSubscriptionOrder later parses that value as the order amount.
            selectedPlan.setFinalPrice(buySubscriptionModel.getPricingBreakdown().getTotal());
        }

        // Info text for current coupon
        priceBreakdownLayout.setVisibility(View.VISIBLE);
        // The text is parsed as HTML in legacy mode, with the coupon percentage and code filled
        // into the format string.
        couponInfoText.setText(
                androidx.core.text.HtmlCompat.fromHtml(String.format(getString(2132017246),
                        buySubscriptionModel.getPricingBreakdown().getCouponCodeValue() + "%",
                        couponCodeOverride == null ? buySubscriptionModel.getPricingBreakdown().getCouponCode() : couponCodeOverride
                ), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Does nothing while planLevel is null. COURSE resets the scale to 1, DOUBT_SOLVING scales by
     * 1.5, and TEST_SERIES keeps whatever scale is already set. Any other level only loops and
     * plays the animation already in the view.
     */
    public final void updateAnimationForPlanLevel() {
        if (planLevel != null) {
            if (planLevel.equals(PlanLevel.COURSE)) {
                animationView.setAnimation(2131951650);
                // Reset scaling for course plan
                animationView.setScaleX(1.0f);
                animationView.setScaleY(1.0f);
            } else if (planLevel.equals(PlanLevel.TEST_SERIES)) {
                animationView.setAnimation(2131951770);
            } else if (planLevel.equals(PlanLevel.DOUBT_SOLVING)) {
                // Increase scaling for doubt solving plan only
                animationView.setScaleX(1.5f);
                animationView.setScaleY(1.5f);
                animationView.setAnimation(2131951655);
            }

            animationView.loop(true);
            animationView.playAnimation();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The timer stops while the screen is hidden and restarts in onResume. The video player is
        // paused only once the helper has a root view.
        countdownTimer.cancel();
        if (howToHelper != null && howToHelper.rootView != null) {
            howToHelper.pausePlayer();
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Matches the cancel in onPause.
        countdownTimer.start();
        if (howToHelper != null && howToHelper.rootView != null) {
            howToHelper.resumePlayer();
        }
    }

    @Override
    public final void onDestroy() {
        // Drops any pending request tagged with this class's simple name or with the plan tag
        // before the activity is destroyed.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll(tag);
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("SUBSCRIPTION_PLAN_TAG");
        super.onDestroy();
    }

}
