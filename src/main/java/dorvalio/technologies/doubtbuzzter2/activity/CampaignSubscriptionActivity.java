/*
 * Runs a campaign subscription screen. It requests the plan list, campaign data and toppers from
 * the server, shows benefits, plans and toppers in three RecyclerViews, plays a promo video over a
 * thumbnail and rotates an announcement banner. Every request goes onto the BridgeHost queue, and
 * its reply comes back through a CampaignResponseListener, ResponseDispatcher or error handler,
 * each told apart by a number code. A purchase runs in steps: buyNowPreCall posts an order for
 * selectedPlan with the current couponCode, openRazorpayGateway starts the payment screen, and
 * postSubscriptionSuccess sends the successful payment with a PUT. Playback state lives in player,
 * videoPosition and videoEnded, which the lifecycle methods, the fullscreen round trip and the
 * Player.Listener callback all share. A contact bottom sheet appears at most once, on the first
 * back press or on a later resume, gated by contactData and contactSheetShown.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeCardAdapter;
import app.adapter.MultiTypeAdapter3;
import app.adapter.MultiTypeAdapter4;
import app.adapter.OnStringResultListener;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.network.NetworkMonitor;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.RazorpayPaymentGatewayActivity;
import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.CampaignAudioSheet;
import dorvalio.technologies.doubtbuzzter2.customView.CampaignContactCallback;
import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.CampaignSubscriptionScreenContactDto;
import dorvalio.technologies.doubtbuzzter2.model.CouponDto;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.PriceBreakdownModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPreModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReward;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the player's listener in prepareVideo, so playback changes arrive in
 * onIsPlayingChanged. onResult is the OnStringResultListener hook and opens any video url it
 * receives.
 */
public class CampaignSubscriptionActivity extends BasePopUpActivity implements OnStringResultListener, Player.Listener, CampaignContactCallback {
    public static final int INITIAL_STATE = 0;
    public PlayerView playerView;
    public ExoPlayer player;

    /**
     * Playback position in milliseconds to restore. It is filled from the fullscreen result or
     * from the IDLE state, applied on the next READY state when above zero, then set to -1 so the
     * seek happens only once.
     */
    public long videoPosition;
    /**
     * True when the fullscreen player reported the video finished. openFullscreenVideo then starts
     * from 0 if the inline player has already been released.
     */
    public boolean videoEnded;

    public ImageView volumeIcon;
    public TextView couponText;
    public ArrayList benefitList;
    public ArrayList planList;
    public MultiTypeAdapter4 benefitAdapter;
    public MultiTypeAdapter3 planAdapter;
    /**
     * Sent as the planId query parameter by fetchBuyPlanData.
     */
    public String selectedPlanId;
    public MaterialCardView buyButton;
    public MaterialCardView couponCard;
    /**
     * Cleared in onResume when the other_payment flag starts a new pre-order call.
     */
    public boolean paymentInProgress;
    public LinearLayout benefitsLayout;
    public LinearLayout couponLayout;
    public ConstraintLayout headerLayout;
    public ImageView thumbnailView;
    public String videoUrl;
    public String thumbnailUrl;
    /**
     * Cleared at the start of each fetchBuyPlanData request.
     */
    public boolean planLoaded;
    public RecyclerView plansRecycler;
    public RecyclerView planRecycler;
    public TextView couponTitle;
    public TextView headerText;
    public TextView subHeaderText;
    public TextView priceText;
    public TextView footerText;
    /**
     * Plan used by buyNowPreCall and openRazorpayGateway; both do nothing while it is null. For
     * the pre-order call, its final price must parse as a whole number.
     */
    public SubscriptionPlans selectedPlan;
    public LinearLayout loadingLayout;
    public RecyclerView toppersRecycler;
    public TextView topperTitle;
    public TextView topperSubtitle;
    public final ArrayList toppersItemsList = new ArrayList<>();
    public HomeCardAdapter toppersAdapter;
    public BuySubscriptionModel buySubscription;
    /**
     * Kept in step with the buy button by setBuyButtonEnabled.
     */
    public boolean buyInProgress = false;
    /**
     * When non-null, this code appears in the coupon discount text in place of the code from the
     * server's price breakdown.
     */
    public String appliedCouponCode;
    /**
     * Starts empty. fetchPlans and fetchBuyPlanData always send it as couponCode, while
     * buyNowPreCall attaches a coupon only when it is non-empty.
     */
    public String couponCode = "";
    public String infoText;
    public SubscriptionModel subscriptionModel;
    public Gson gson;
    /**
     * Any callbacks queued on this handler are removed in onPause when it is set; the banner and
     * auto-apply timers use handlers of their own.
     */
    public Handler handler;
    /**
     * Set only when the banner rotates, which happens for non-competitive profiles; onDestroy
     * clears its queue so the rotation stops.
     */
    private Handler bannerHandler;
    public ShimmerFrameLayout shimmerTop, shimmerBottom;
    public ProgressBar progressBar;
    public LinearLayout helpLayout;
    public TextView helpHeaderText;
    public TextView helpBodyText;
    public MaterialCardView helpPopupCard;

    /**
     * Lets the first onResume after onCreate skip the contact sheet, so the sheet can only appear
     * on a later resume or on back press.
     */
    public boolean firstResume = true;
    /**
     * Once true, back press leaves the screen normally and onResume no longer opens the contact
     * sheet.
     */
    public boolean contactSheetShown = false;
    /**
     * Content for the contact sheet. While it is null the sheet is never shown and back press
     * behaves normally.
     */
    public CampaignSubscriptionScreenContactDto contactData;
    public CampaignAudioSheet contactSheet;
    public CardView buttonCard;
    public ConstraintLayout bannerLayout;
    public ConstraintLayout rootLayout;
    public boolean loaded = false;
    public LinearLayout toppersLayout;
    public SubscriptionRenewalReward renewalReward = null;
    public TextView helpTitleText;
    public View helpOverlay;
    public CardView supportCard;
    public TextView helpMessageText;
    public MaterialCardView continueCard1;
    public EditText couponInput;
    public androidx.activity.result.ActivityResultLauncher resultLauncher;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_subscriptions);
        progressBar = findViewById(R.id.progressBar);
        helpLayout = findViewById(R.id.help_layout);
        helpPopupCard = findViewById(R.id.helpPopupCard);
        helpHeaderText = findViewById(R.id.helpTxtHeader);
        helpBodyText = findViewById(R.id.tvSubscriptionPlanDescription);
        helpTitleText = findViewById(R.id.txtNeedHelp);
        rootLayout = findViewById(R.id.root_layout);
        continueCard1 = findViewById(R.id.continueCard1);
        LinearLayout contactCard = findViewById(R.id.supportLayout);
        supportCard = findViewById(R.id.supportCard);
        helpMessageText = findViewById(R.id.tvNeedHelpMsg);
        // Each CampaignSubscriptionClickListener gets a number that picks the action for its view;
        // this screen uses codes 0 to 7, one per clickable view.
        supportCard.setOnClickListener(new CampaignSubscriptionClickListener(this, 5));

        headerLayout = findViewById(R.id.headerLayout);

        thumbnailView = findViewById(R.id.thumbnailView);
        thumbnailView.setOnClickListener(new CampaignSubscriptionClickListener(this, 6));

        buyButton = findViewById(R.id.buyButton);
        couponTitle = findViewById(R.id.txtCouponTitle);
        couponText = findViewById(R.id.txtCoupon);
        couponCard = findViewById(R.id.couponCard);
        buttonCard = findViewById(R.id.buttonCard);
        couponCard.setOnClickListener(new CampaignSubscriptionClickListener(this, 7));
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        helpOverlay = findViewById(R.id.help_overlay);
        // Scroll changes go to a ResponseHandler with code 5.
        scrollView.setOnScrollChangeListener(new ResponseHandler(this,5));
        couponInput = findViewById(R.id.txtCoupon2);
        playerView = findViewById(R.id.playerView);
        playerView.setOnClickListener(new CampaignSubscriptionClickListener(this, 0));
        volumeIcon = findViewById(R.id.volumeIcon);
        volumeIcon.setOnClickListener(new CampaignSubscriptionClickListener(this, 1));

        buyButton.setOnClickListener(new CampaignSubscriptionClickListener(this,2));
        continueCard1.setOnClickListener(new CampaignSubscriptionClickListener(this,3));
        plansRecycler = findViewById(R.id.plans_recycler);
        planRecycler = findViewById(R.id.plan_recycler);
        headerText = findViewById(R.id.headerText);
        subHeaderText = findViewById(R.id.subHeaderText);
        priceText = findViewById(R.id.priceMrpText);
        bannerLayout = findViewById(R.id.announcement_banner);
        TextView bannerText = bannerLayout.findViewById(R.id.announcement_text);
        ImageView bannerIcon = bannerLayout.findViewById(R.id.announcement_icon);
        // Messages, icons and backgrounds are parallel arrays, so one index picks all three. They
        // must keep the same length, which is two entries each here.
        String[] bannerMessages = {getString(R.string.banner_text_3),getString(R.string.chat_based_assistance_banner)};
        Integer[] bannerIcons = {R.drawable.ic_no_negative_marking,
                R.drawable.ic_4k_video};
        Integer[] bannerBg = {R.drawable.bg_red_gradient_header,R.drawable.bg_purple_gradient_header};

        // The first entry is shown at once, which is why the rotation index below starts at 1.
        bannerText.setText(bannerMessages[0]);
        bannerIcon.setImageResource(bannerIcons[0]);
        // Only non-competitive profiles rotate the banner. Competitive profiles keep the first
        // message and icon on the second background.
        if(!MyApplication.isCompetitiveProfile()){
            bannerLayout.setBackgroundResource(bannerBg[0]);
            Handler handler = new Handler(Looper.getMainLooper());
            bannerHandler = handler;
            // A one-element array holds the index, because the runnable and its lambda may only
            // capture effectively final locals yet must still advance the index.
            int[] currentIndex = {1};

            // Rotates the banner text, icon and background every two seconds
            Runnable bannerRunnable = new Runnable() {
                @Override
                public void run() {
                    // Slides the text out to the right over 450 ms. Only when that ends are the
                    // text, icon and background swapped; the text then moves to the left edge and
                    // slides back to 0 over another 450 ms.
                    bannerText.animate().translationX(bannerText.getWidth()).setDuration(450)
                            .withEndAction(() -> {
                                // With two messages the index alternates. The first swap uses 1
                                // and stores 0, the next uses 0 and stores 1, and so on.
                                int idx = currentIndex[0] % bannerMessages.length;
                                bannerText.setText(bannerMessages[idx]);
                                bannerIcon.setImageResource(bannerIcons[idx]);
                                bannerLayout.setBackgroundResource(bannerBg[idx]);
                                bannerText.setTranslationX(-bannerText.getWidth());
                                bannerText.animate().translationX(0).setDuration(450).start();
                                currentIndex[0] = (currentIndex[0] + 1) % bannerMessages.length;
                                // The next swap is scheduled from the end action, so swaps start
                                // about 2450 ms apart: the 2000 ms delay plus the 450 ms
                                // slide-out. The destroyed check stops the chain after the screen
                                // closes.
                                if (!isDestroyed()) handler.postDelayed(this, 2000);
                            }).start();
                }
            };
            // The first swap starts 2 seconds after creation.
            handler.postDelayed(bannerRunnable, 2000);

        }else{
            bannerLayout.setBackgroundResource(bannerBg[1]);
        }
        bannerLayout.setEnabled(false);
        footerText = findViewById(R.id.footerTxt);
        loadingLayout = findViewById(R.id.loadingLayout);
        toppersRecycler = findViewById(R.id.toppers_recycler);
        TextView footerText2 = findViewById(R.id.refundTxt);
        shimmerTop = findViewById(R.id.shimmerTop);
        shimmerBottom = findViewById(R.id.shimmerBottom);
        // Both shimmers run until content arrives; loadThumbnail stops the top one.
        shimmerTop.startShimmer();
        shimmerBottom.startShimmer();
        benefitsLayout = findViewById(R.id.benefitsLayout);
        couponLayout = findViewById(R.id.couponLayout);
        toppersLayout = findViewById(R.id.toppers_layout);
        topperTitle = findViewById(R.id.txtTopersHeader);
        topperSubtitle = findViewById(R.id.txtTopersSubtitle);
        // Connectivity changes from NetworkMonitor go to a ConnectionStateObserver with code 3.
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 3));
        benefitList = new ArrayList<>();
        // The adapter's items field is benefitList itself, so items added to benefitList show in
        // the vertical plansRecycler once the adapter is notified.
        MultiTypeAdapter4 benefitItemsAdapter = new MultiTypeAdapter4(0);
        benefitItemsAdapter.items = benefitList;
        benefitItemsAdapter.host = this;
        benefitAdapter = benefitItemsAdapter;
        ViewInflater.setLinearLayoutManager(plansRecycler, RecyclerView.VERTICAL);
        plansRecycler.setAdapter(benefitAdapter);
        Log.d("CampaignSubscription", "Intent extra show_course_information_pop_up_on_home_screen: "
                + getIntent().getBooleanExtra("show_course_information_pop_up_on_home_screen", false));
        // When the caller sets this extra, the flag is stored as true and a click event is logged.
        if (getIntent().getBooleanExtra("show_course_information_pop_up_on_home_screen", false)) {
            MyApplication.saveData(true, "show_course_information_pop_up_on_home_screen");
            MyApplication.logFirebaseEvent("wclm_sheet_join_karein_btn_click");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("checkinternet");
        subscriptionModel = new SubscriptionModel();
        // A null plan id leaves selectedPlanId out of the query.
        fetchPlans(null);
        planList = new ArrayList<>();
        // Follows the same pattern as the benefits list: the adapter's items field is planList,
        // and plans are laid out horizontally in planRecycler.
        MultiTypeAdapter3 planItemsAdapter = new MultiTypeAdapter3(1);
        planItemsAdapter.context = this;
        planItemsAdapter.items = planList;
        planItemsAdapter.host = this;
        planAdapter = planItemsAdapter;
        ViewInflater.setLinearLayoutManager(planRecycler, RecyclerView.HORIZONTAL);
        planRecycler.setAdapter(planAdapter);
        loadToppersLayout();
        bannerLayout.setOnClickListener(new CampaignSubscriptionClickListener(this,4));
        try {
            // An optional lock popup passed by the caller is shown and logged with its title and
            // subtitle, using empty strings for nulls. Any failure here, such as a cast error, is
            // ignored so the screen still opens.
            SubscriptionLockPopupDto popupDto = (SubscriptionLockPopupDto) getIntent().getSerializableExtra("subscription_lock_data");
            if(popupDto!=null) {
                AppUtils.showSubscriptionLockDialog(this, popupDto);
                HashMap<String, String> map = new HashMap<>();
                map.put("title", popupDto.getTitle() != null ? popupDto.getTitle() : "");
                map.put("subTitle", popupDto.getSubTitle() != null ? popupDto.getSubTitle() : "");
                MyApplication.logFirebaseEventWithParams("subscription_screen_lock_pop_up_viewed", map);
            }
        }catch (Exception ignored){

        }
        // Activity result launchers must be registered before the activity is started, which is
        // why this happens in onCreate. Results go to CampaignResponseListener with code 3.
        resultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new CampaignResponseListener(this, 3));

    }

    /**
     * Builds an 8-character id, drawing each character from the 61-character alphabet with
     * Math.random. For example, a draw of 0.5 gives index (int)(30.5) = 30, which is the digit
     * '4'.
     */
    public static String generateOrderId() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789" + "abcdefghijklmnopqrstuvxyz";
        StringBuilder salt = new StringBuilder();
        int i = 0;
        while (i < 8) {
            int index = (int) (Math.random() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
            i++;
        }
        return salt.toString();
    }

    /**
     * Reads the popup config for the stored classId from remote config and parses it as a map from
     * popup key to a list of popups. It returns the first popup, in list order, whose course ids
     * contain courseId or that has no course ids. For example, with the list [A with [c1], B with
     * none], courseId c1 gives A and c2 gives B; a null courseId only matches popups without ids.
     * A missing key, no match, or any parse or lookup error returns null.
     */
    public static SubscriptionLockPopupDto getSubscriptionLockPopup(String popupKey, String courseId) {
        try {
            String classId = MyApplication.getString2("classId");
            String json = MyApplication.remoteConfig.getString("subscription_lock_popup_config_" + classId + "_v2");
            Map<String, List<SubscriptionLockPopupDto>> popupConfig =
                    new ObjectMapper().readValue(json, new SubscriptionLockPopupMapTypeReference());
            List<SubscriptionLockPopupDto> popups = popupConfig.get(popupKey);
            if (popups == null) {
                return null;
            }
            for (SubscriptionLockPopupDto popupDto : popups) {
                if (popupDto.getCourseIds() != null && courseId != null && popupDto.getCourseIds().contains(courseId)) {
                    return popupDto;
                }
                // A popup without course ids applies to every course
                if (popupDto.getCourseIds() == null) {
                    return popupDto;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }



    /**
     * Reports a successful payment with a PUT that carries SUCCESS, the payment id as transaction
     * id, and the invoice and subscription ids from userSubscriptionDto. It serialises with the
     * gson field, which buyNowPreCall assigns, so buyNowPreCall must have run first in this
     * instance.
     */
    public final void postSubscriptionSuccess(String paymentId, UserSubscriptionDto userSubscriptionDto) throws JSONException {
        HashMap<String, Object> params = new HashMap<>();
        SubscriptionPostModel subscriptionModel = new SubscriptionPostModel();
        subscriptionModel.setPaymentStatus(PaymentStatus.SUCCESS.name());
        subscriptionModel.setInvoiceId(userSubscriptionDto.getInvoiceId());
        subscriptionModel.setTransactionId(paymentId);
        subscriptionModel.setSubscriptionId(userSubscriptionDto.getId());
        subscriptionModel.setInternalMetrics(true);
        subscriptionModel.setSecretKey(FirebaseRemoteConfig.getInstance().getString("internal_metrics_secret_key"));

        // An empty params map gives the bare path. The reply goes to CampaignResponseListener code
        // 5 and failures go to the error handler with code 0.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, AppUtils.buildUrlWithParams("/secure/user/subscription", params), new JSONObject(gson

                .toJson(subscriptionModel)),new CampaignResponseListener(this, 5), new CampaignSubscriptionErrorHandler(this, this, 0));

        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts the pre-order for selectedPlan with the user id, plan id, a fresh order id and the
     * final price as a long. The coupon is added only when couponCode is non-empty. Nothing is
     * sent if no plan is selected.
     */
    public final void buyNowPreCall() throws JSONException {
        Log.d("BUY_NOW_FLOW", "buyNowPreCall() started...");

        if (selectedPlan == null) {
            Log.e("BUY_NOW_FLOW", "Selected subscription is NULL. Cannot proceed.");
            return;
        }

        Log.d("BUY_NOW_FLOW", "Subscription Selected: " + selectedPlan.getName());
        Log.d("BUY_NOW_FLOW", "Final Price: " + selectedPlan.getFinalPrice());

        HashMap<String, Object> params = new HashMap<>();
        SubscriptionPreModel subscriptionPreModel = new SubscriptionPreModel();

        subscriptionPreModel.setUserId(MyApplication.getString2("userId"));
        Log.d("BUY_NOW_FLOW", "UserId: " + subscriptionPreModel.getUserId());

        if (StringUtils.isNoneEmpty(couponCode)) {
            Log.d("BUY_NOW_FLOW", "Coupon Applied: " + couponCode);
            CouponDto couponDto = new CouponDto();
            couponDto.setCode(couponCode);
            subscriptionPreModel.setCoupon(couponDto);
        } else {
            Log.d("BUY_NOW_FLOW", "No Coupon Applied");
        }

        subscriptionPreModel.setSubscriptionPlanId(selectedPlan.getPlanId());
        subscriptionPreModel.setOrderId(generateOrderId());
        // Long.parseLong needs a whole-number price such as "499". A value like "499.00" throws
        // NumberFormatException, which is unchecked and passes up to the caller.
        subscriptionPreModel.setTotalAmount(Long.parseLong(selectedPlan.getFinalPrice()));

        Log.d("BUY_NOW_FLOW", "Generated OrderId: " + subscriptionPreModel.getOrderId());
        Log.d("BUY_NOW_FLOW", "PlanId: " + selectedPlan.getPlanId());
        Log.d("BUY_NOW_FLOW", "Total Amount: " + subscriptionPreModel.getTotalAmount());

        gson = new Gson();
        Log.d("BUY_NOW_FLOW", "Sending Subscription Pre API Request...");

        // The reply goes to CampaignResponseListener code 0 and failures go to the error handler
        // with code 3.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUtils.buildUrlWithParams("/secure/user/subscription", params), new JSONObject(gson
                .toJson(subscriptionPreModel)), new CampaignResponseListener(this, 0), new CampaignSubscriptionErrorHandler(this, this, 3));

        Log.d("BUY_NOW_FLOW", "Adding request to Volley Queue...");
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);


    }
    /**
     * Asks the buy-plan endpoint for selectedPlanId with the current coupon, with day plans
     * included, after first marking planLoaded false. The reply goes to CampaignResponseListener
     * code 1 and failures go to error code 1.
     */
    public final void fetchBuyPlanData() {
        planLoaded =false;
        HashMap<String, Object> params = new HashMap<>();
        params.put("planId",selectedPlanId);
        params.put("couponCode",couponCode);
        params.put("showDayPlans",true);
        Log.d("checkCouponCodeValidity", "checkCouponCodeValidity: "+params.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/subscriptionV2/plan/buy-plan", params),null , new CampaignResponseListener(this, 1), new CampaignSubscriptionErrorHandler(this, this, 1));
        // Shares the PLAN_DATA_REQUEST tag with fetchPlans, so anything that acts on that tag
        // covers both requests.
        jsonObjectRequest.setTag("PLAN_DATA_REQUEST");
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Requests the course-level plan list with board selected, combos off and monthly plans
     * hidden, passing the current coupon and the given plan id when there is one. The coupon
     * layout is hidden while the list reloads. The reply goes to a ResponseDispatcher with code 1
     * and a local Gson; failures go to error code 2.
     */
    public final void fetchPlans( String planId){
        Gson gson = new Gson();
        couponLayout.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("planLevel", "COURSE");
        params.put("boardSelected", true);
        params.put("comboSelected", false);
        params.put("couponCode", couponCode);
        params.put("hideMonthlyPlans", true);
        if(planId!=null)params.put("selectedPlanId", planId);
        params.put("fromCampaignSubscription", true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,AppUtils.buildUrlWithParams("/secure/subscriptionV2/plan/", params),null , new ResponseDispatcher(this,gson,1), new CampaignSubscriptionErrorHandler(this, this, 2));
        jsonObjectRequest.setTag("PLAN_DATA_REQUEST");
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
    @Override
    public final void onResume() {
        super.onResume();
        Log.d("CampaignSubscription", "onResume called");
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                "/secure/subscription/plan/campaign",
                null,
                new CampaignResponseListener(this, 4),
               new ErrorResponseHandler(this, 7)
        );
        request.setTag("CAMPAIGN_SUBSCRIPTION_DATA");
        BridgeHost.getInstance(this).addToRequestQueue(request);
        Log.d("CampaignSubscription", "getScreenData() triggered");
        // The first resume comes straight after onCreate and is skipped. Any later resume, for
        // example after returning from another screen, opens the sheet if it has never been
        // created or shown.
        if (firstResume) {
            Log.d("CampaignSubscription_LIFECYCLE",
                    "onResume() → First launch resume detected. Skipping BottomSheet trigger.");
            firstResume = false;
        } else {
            Log.d("CampaignSubscription_LIFECYCLE",
                    "onResume() → Subsequent resume detected. Evaluating BottomSheet state.");
            if (contactSheet == null && !contactSheetShown) {
                Log.d("CampaignSubscription_BOTTOMSHEET",
                        "BottomSheet state → NULL instance & not opened yet. Triggering now.");

                showContactBottomSheet();

            } else {
                Log.d("CampaignSubscription_BOTTOMSHEET",
                        "BottomSheet state → Already exists or previously opened. Skipping trigger.");
            }
        }


        // The flag is cleared before the pre-order call so that a later resume does not repeat it.
        // Any exception, including an unparseable price, ends in a toast instead of a crash.
        if (MyApplication.getBoolean("other_payment")) {
            Log.d("CampaignSubscription", "other_payment flag TRUE → Processing payment flow");
            paymentInProgress = false;

            MyApplication.saveData(false, "other_payment");
            try {
                buyNowPreCall();
                Log.d("CampaignSubscription", "buyNowPreCall() triggered successfully");
            } catch (Exception e) {
                Log.e("CampaignSubscription", "Error in buyNowPreCall()", e);
                Toast.makeText(this, "An error occurred from our end, please try again later", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (playerView.getVisibility() == View.VISIBLE) {
            Log.d("CampaignSubscription", "Video visible → Resuming player");
            if (player != null) {
                player.setPlayWhenReady(true);
                player.getPlaybackState();
            }
        } else {
            Log.d("CampaignSubscription", "No payment flow & video not visible");
        }

    }
    /**
     * Shows the help overlay and card with a styled message, then fills the header, body and title
     * from the needHelpMsg JSON keys text_1, text_2 and tv_need_help. A missing key becomes an
     * empty string, and setHelpText decides whether that value or the fallback resource is shown.
     * A null or blank JSON leaves the three texts as they were, and a parse error is only logged.
     */
    public final void showNeedHelpPopup(String helpMessage,String needHelpMsg) {
        helpOverlay.setVisibility(View.VISIBLE);
        helpPopupCard.setVisibility(View.VISIBLE);
        helpMessageText.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(this,helpMessage));

        try {
            Log.d("NeedHelpPopup", "Remote JSON received: " + needHelpMsg);

            if (needHelpMsg != null && !needHelpMsg.trim().isEmpty()) {

                JSONObject root = new JSONObject(needHelpMsg);
                Log.d("NeedHelpPopup", "Root JSON parsed successfully");

                String header = root.optString("text_1", "");
                String body = root.optString("text_2", "");
                String help = root.optString("tv_need_help", "");

                Log.d("NeedHelpPopup", "Extracted text_1: " + header);
                Log.d("NeedHelpPopup", "Extracted text_2: " + body);
                Log.d("NeedHelpPopup", "Extracted tv_need_help: " + help);

                setHelpText(helpHeaderText, header, R.string.not_helpful);
                setHelpText(helpBodyText, body, R.string.not_helpful_description);
                setHelpText(helpTitleText, help, R.string.need_help);

                Log.d("NeedHelpPopup", "Need Help Content set successfully!");

            } else {
                Log.e("NeedHelpPopup", "Remote JSON is EMPTY!");
            }

        } catch (Exception e) {
            Log.e("NeedHelpPopup", "Exception in setNeedHelpContent()", e);
        }
    }
    /**
     * Passing true marks a purchase as running: the button is disabled and dimmed to 60% opacity.
     * Passing false restores it.
     */
    public final void setBuyButtonEnabled(boolean buyInProgress) {
        this.buyInProgress = buyInProgress;
        buyButton.setEnabled(!buyInProgress);
        buyButton.setAlpha(buyInProgress ? 0.6f : 1f);


    }

    /**
     * Shows jsonValue as styled text only when AppUtils.isJsonString accepts it; otherwise the
     * given string resource is used. Either way the view always gets text.
     */
    public final void setHelpText(TextView targetView, String jsonValue, int fallbackResId) {
        if (AppUtils.isJsonString(jsonValue)) {
            targetView.setText(
                    dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(this, jsonValue)
            );
        } else {
            targetView.setText(getString(fallbackResId));
        }
    }

    /**
     * Starts the payment screen for selectedPlan with the order id, the coupon code as couponId
     * (possibly empty), the amount as a string (499 becomes "499") and the subscription dto. Does
     * nothing when no plan is selected.
     */
    public final void openRazorpayGateway(int finalAmount, String orderId, UserSubscriptionDto userSubscriptionDto) {
        if (selectedPlan != null) {
            Intent intent = new Intent(this, RazorpayPaymentGatewayActivity.class);
            intent.putExtra("planId", selectedPlan.getPlanId());
            intent.putExtra("orderId", orderId);
            intent.putExtra("couponId", couponCode);
            intent.putExtra("amount", finalAmount + "");
            intent.putExtra("userSubscriptionDto", userSubscriptionDto);

            // The extras are turned into a string map for analytics, with the payment mode added.
            // Analytics failures are swallowed so the payment screen still opens.
            HashMap map = AppUtils.intentExtrasToMap(intent);
            Map<String, String> analyticsMap = AppUtils.stringifyValues(map);
            try {
                analyticsMap.put("mode_of_payment", "RazorpayPaymentGatewayActivity");
                MyApplication.logFirebaseEventWithParams("initiate_payment_transaction", analyticsMap);
            } catch (Exception ignored) {
            }

            startActivity(intent);
        }
    }


    /**
     * Stores the url even when it is not loaded. Glide runs only for a non-empty url while the
     * activity is alive, because Glide rejects a destroyed activity. After loading starts, the top
     * shimmer stops and the thumbnail shows.
     */
    public final void loadThumbnail(String imageUrl) {
        thumbnailUrl = imageUrl;
        if (StringUtils.isNotEmpty(thumbnailUrl) && !isFinishing() && !isDestroyed()) {
            com.bumptech.glide.Glide.with(this)
                    .load(thumbnailUrl)
                    .into(thumbnailView);
            shimmerTop.stopShimmer();
            shimmerTop.setVisibility(View.GONE);

            thumbnailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the player the first time and reuses it afterwards. It swaps in the new media item,
     * prepares it and starts playback as soon as it is ready. If the contact sheet has already
     * been shown, playback is paused right away. Any exception is ignored.
     */
    public final void prepareVideo(Uri video){
        try{
            MediaItem mediaItem = new MediaItem.Builder().setUri(video).build();

            if (player == null) {
                if(player==null) {
                    player = new ExoPlayer.Builder(this).build();
                    playerView.setPlayer(player);


                }
            }
            player.setMediaItem(mediaItem);
            player.prepare();
            player.setPlayWhenReady(true);
            // Register this activity as a listener of the player
            player.addListener(this);
            if(contactSheetShown)stopVideoForBottomSheet();
        }catch (Exception ignored){

        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed.
     */
    public final void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Opens the fullscreen player only when a video url is known. The start position is the live
     * player's position if the player still exists; otherwise 0 if videoEnded is set, or else the
     * saved videoPosition. Request code 100 is matched in onActivityResult.
     */
    public final void openFullscreenVideo() {
        if (StringUtils.isNotEmpty(videoUrl)) {
            Intent intent = new Intent(this, ExoPlayerActivity.class);
            intent.putExtra("video_uri", videoUrl);
            if(player!=null)
                intent.putExtra("video_starting",  player.getCurrentPosition());
            else if (videoEnded)
                intent.putExtra("video_starting", 0);
            else
                intent.putExtra("video_starting", videoPosition);

            startActivityForResult(intent, 100);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            videoPosition=data.getLongExtra("video_starting",0);
            videoEnded = data.getBooleanExtra("video_ended",false);

        }
        if (requestCode == 100) {

            if(player!=null) {
                if (player.getCurrentMediaItem() == null) {
                    if (StringUtils.isNotEmpty(videoUrl)) {
                        prepareVideo(Uri.parse(videoUrl));
                    }
                } else {
                    // Seek back to the start of the current item
                    player.seekTo(0L);
                }
            }
        }

    }

    @Override
    public final void onIsPlayingChanged(boolean flag) {
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING: // buffering
                progressBar.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);

                volumeIcon.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);


                break;
            case Player.STATE_READY: // ready
                progressBar.setVisibility(View.GONE);

                thumbnailView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                volumeIcon.setVisibility(View.VISIBLE);

                if (videoPosition > 0) {
                    // Resume from the saved position once
                    player.seekTo(videoPosition);
                    // -1 marks the saved position as used, so later READY states do not seek back.
                    videoPosition = -1;
                }

                break;
            case Player.STATE_ENDED: // ended
                // After release, player is null, so onPause, onResume and openFullscreenVideo
                // treat the video as gone and fall back to videoEnded and videoPosition.
                if (player != null) {
                    playerView.setPlayer(null);
                    player.release();
                    player = null;
                }
                playerView.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_IDLE: // idle
                videoPosition = player.getCurrentPosition();

                break;

        }
    }
    /**
     * Runs UiActionRunnable code 1 with couponCode after a delay, in milliseconds, read from
     * remote config. It uses a new main-thread handler rather than the handler field, so onPause
     * does not cancel it. Any exception before posting is printed, and then nothing is scheduled.
     */
    public final void scheduleAutoApply(String couponCode) {
        try {
            long delayMillis = FirebaseRemoteConfig.getInstance().getLong("subscription_auto_applied_timer");

            Handler handler = new Handler(Looper.getMainLooper());

            Runnable applyRunnable = new UiActionRunnable(1,this, couponCode);

            handler.postDelayed(applyRunnable, delayMillis);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            // Pause instead of release
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            playerView.setPlayer(null); // Detach player
            player.release();
            player = null;
        }
    }
    @Override
    public final void onBackPressed() {
        if (contactSheetShown || contactData == null) {
            super.onBackPressed();
        } else {
            contactSheetShown = true;
            if ( contactSheet == null) {
                showContactBottomSheet();
            }
        }
    }
    /**
     * Shows the contact sheet only when contact data exists, the network is up and no sheet with
     * the same tag is attached. The video is paused first, the dto is passed as a serializable
     * argument, and contactSheetShown is set so that neither onResume nor back press opens it
     * again.
     */
    public final void showContactBottomSheet(){
        if(contactData==null)return;
        if(!MyApplication.isNetworkAvailable())return;
        CampaignAudioSheet existingFragment = (CampaignAudioSheet) getSupportFragmentManager().findFragmentByTag("ContactBottomSheet");
        if (existingFragment != null && existingFragment.isAdded()) {
            return;
        }
        stopVideoForBottomSheet();
        CampaignSubscriptionScreenContactDto contactDto = contactData;
        CampaignAudioSheet sheet = new CampaignAudioSheet();
        Bundle arguments = new Bundle();
        arguments.putSerializable("contact_dto", contactDto);
        sheet.setArguments(arguments);
        contactSheet = sheet;

        sheet.show(
                getSupportFragmentManager(),
                "ContactBottomSheet"
        );
        MyApplication.logFirebaseEvent("contact_us_popup_view");
        contactSheetShown = true;
    }
    /**
     * Pauses rather than releases, so the position is kept, and swaps the video view and volume
     * icon for the thumbnail. A null player means there is nothing to stop.
     */
    public final void stopVideoForBottomSheet() {

        Log.d("CampaignSubscription", "stopVideoForBottomSheet() called");

        if (player == null) {
            Log.w("CampaignSubscription", "Player is null, nothing to stop");
            return;
        }

        try {
            Log.d("CampaignSubscription", "Pausing video playback...");
            player.setPlayWhenReady(false);
            player.pause();
            Log.d("CampaignSubscription", "Playback paused successfully");

            playerView.setVisibility(View.GONE);
            Log.d("CampaignSubscription", "VideoPlayer view hidden");

            volumeIcon.setVisibility(View.GONE);
            Log.d("CampaignSubscription", "Volume icon hidden");

            thumbnailView.setVisibility(View.VISIBLE);
            Log.d("CampaignSubscription", "Thumbnail shown");

            Log.d("CampaignSubscription", "Video paused due to BottomSheet expansion");

        } catch (Exception e) {
            Log.e("CampaignSubscription", "Error while stopping video for BottomSheet", e);
        }
    }
    /**
     * Reads toppers_layout_text nested by course id, then language, then title and subtitle. For
     * example, with course c1 and language en, {"c1":{"en":{"title":"T"}}} sets the title to T and
     * the subtitle to empty. A missing course or language leaves the texts unchanged. Bad JSON is
     * only logged, so the list setup and the toppers request below still go ahead.
     */
    public final void loadToppersLayout() {
        String language = MyApplication.getString2("My_Lang");
        String selectedCourseId = MyApplication.getString2("selectedCourseId");
        String json = FirebaseRemoteConfig.getInstance().getString("toppers_layout_text");
        try {
            JSONObject root = new JSONObject(json);
            if (root.has(selectedCourseId)) {
                JSONObject course = root.getJSONObject(selectedCourseId);

                if (course.has(language)) {
                    JSONObject langData = course.getJSONObject(language);

                    String title = langData.optString("title", "");
                    String subtitle = langData.optString("subtitle", "");
                    Log.d("TopperLayout", "Title: " + title);
                    Log.d("TopperLayout", "Subtitle: " + subtitle);
                    topperTitle.setText(title);
                    topperSubtitle.setText(subtitle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TopperLayout", "Invalid JSON format in toppers_layout_text");
        }
        toppersAdapter = new HomeCardAdapter(this, toppersItemsList,this,1);
        ViewInflater.setLinearLayoutManager(toppersRecycler, RecyclerView.HORIZONTAL);
        toppersRecycler.setAdapter(toppersAdapter);
        HashMap<String, Object> params = new HashMap<>();
        String userId = MyApplication.getString2("userId");
        String language2 = MyApplication.getString2("My_Lang");
        params.put("userId", userId);
        params.put("language", language2);
        params.put("newToppersLayout",true);
        // Sends the user id, language and the new-layout flag. The reply goes to
        // CampaignResponseListener code 2 and failures go to ErrorResponseHandler code 8.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/neet/toppers", params),null , new CampaignResponseListener(this, 2)
                ,new ErrorResponseHandler(this, 8));
        jsonObjectRequest.setTag("TOPPERS_API_TAG");
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public final void onResult(String str) {
        try {
            if (StringUtils.isNotEmpty(str)) {
                Intent intent = new Intent(this, ReelsActivity.class);
                intent.putExtra("video_uri", str);
                HashMap<String, String> params = new HashMap<>();
                params.put("video_url", str);
                String open_from = "UnnatiScreen";
                params.put("open_from", open_from);
                MyApplication.logFirebaseEventWithParams("champions_of_dorvalio_clicked", params);
                startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the coupon line built from the discount value with a percent sign and the coupon name,
     * preferring appliedCouponCode. For example, value 20 with code SAVE gives the format
     * arguments "20%" and "SAVE".
     */
    public final void showCouponDiscount(PriceBreakdownModel priceBreakdown) {
        couponTitle.setVisibility(View.VISIBLE);
        String coupon = (appliedCouponCode == null)
                ? priceBreakdown.getCouponCode()
                : appliedCouponCode;
        String couponText = getString(R.string.coupon_discount_text, priceBreakdown.getCouponCodeValue() + "%", coupon);
        couponLayout.setVisibility(View.VISIBLE);
        // The overload of Html.fromHtml that takes flags exists from API 24; older versions use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.couponText.setText(Html.fromHtml(couponText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            this.couponText.setText(Html.fromHtml(couponText));
        }
    }

    /**
     * This and the empty overrides below do nothing; the screen reacts to playback only through
     * onIsPlayingChanged.
     */
    @Override
    public final void onPlaybackStateChanged(int value) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int value) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onIsLoadingChanged(boolean flag) {
    }

    @Override
    public final void onSurfaceSizeChanged(int first, int second) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException data) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters data) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters data) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int value) {
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onTracksChanged(Tracks data) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize data) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public final void onMetadata(Metadata data) {
    }

    @Override
    public final void onCues(List<Cue> data) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {
    }

    @Override
    public final void onCues(CueGroup data) {
    }

    @Override
    public final void onAudioSessionIdChanged(int value) {
    }

    @Override
    public final void onPositionDiscontinuity(int value) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands data) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean muted, int value) {

    }

    @Override
    public final void onEvents(Player player, Player.Events data) {
    }

    @Override
    public final void onVolumeChanged(float value) {
    }

    /**
     * Playback errors are not acted on here.
     */
    @Override
    public final void onPlayerError(PlaybackException data) {
    }
}
