/*
 * Runs a subscription purchase screen. On create it loads the course plan list, then chains a
 * buy-plan request that prices the chosen plan with the current coupon, and separately loads a
 * topper video list whose first entry autoplays in an inline ExoPlayer. Payment goes through
 * buyNowPreCall, which posts a pre-subscription with a random order id and then opens the Razorpay
 * gateway activity with the server's UserSubscriptionDto. Fields such as couponCode, planId,
 * selectedPlan and contactDto are filled by the plan responses and read by the later steps, so
 * paying does nothing until fetchPlans has resolved selectedPlan. A contact bottom sheet, shown on
 * a later resume or on the first back press, pauses the inline video, and isBottomSheetOpened
 * keeps it from being shown automatically a second time.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import dorvalio.technologies.doubtbuzzter2.helper.AppUtils;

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

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import adapter.VideoClickListener;
import adapter.VideoListAdapter;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.RazorpayPaymentGatewayActivity;
import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.customView.CampaignAudioSheet;
import dorvalio.technologies.doubtbuzzter2.customView.ContactBottomSheetListener;
import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.CampaignSubscriptionScreenContactDto;
import dorvalio.technologies.doubtbuzzter2.model.CouponDto;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.PriceBreakdownModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlanMetaData;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPreModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReward;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;
import dorvalio.technologies.doubtbuzzter2.model.VideoResponse;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.android.volley.Request;
import com.android.volley.Response;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playback callbacks from Player.Listener drive the swap between thumbnail and inline player,
 * VideoClickListener handles topper taps, and the remaining overrides receive contact sheet
 * actions.
 */
public class ProPlanSubscriptionActivity extends AppCompatActivity implements VideoClickListener, Player.Listener, ContactBottomSheetListener {
    public static final int DEFAULT_REQUEST_CODE;

    static {
        DEFAULT_REQUEST_CODE = 0;
    }

    /**
     * Sent with the plan request, the buy-plan request and the pre-subscription body; an empty
     * string means no coupon, which buyNowPreCall checks before attaching a CouponDto.
     */
    public String couponCode = "";
    public ImageView thumbnailView;
    public String thumbnailUrl;
    public ExoPlayer mPlayer;
    public ShimmerFrameLayout thumbnailShimmer;

    public String mVideoUrl;
    public SubscriptionRenewalReward renewalReward = null;
    public boolean isPaymentPending = false;

    public PlayerView playerView;
    public ConstraintLayout bottomSheetLayout;
    public Gson gson;
    public ImageView videoCloseIcon;
    public boolean isQrPayment;
    /**
     * Filled from the plan metadata in bindPlanMetadata and forwarded to the payment gateway as
     * the completedVideoUrl extra.
     */
    public String completedVideoUrl = "";
    public TextView headerText1, headerText2, headerText3;
    public MaterialCardView upgradeCard;
    public ImageView benefitsImage;
    public RecyclerView toppersRecycler;
    public VideoListAdapter toppersAdapter;
    /**
     * Final list shared with toppersAdapter; it is cleared and refilled in place so the adapter
     * keeps pointing at the same instance.
     */
    public final ArrayList<VideoResponse> toppersList = new ArrayList<>();
    public ShimmerFrameLayout bottomShimmer;
    public LinearLayout loadingSection, couponSection, planSection;
    public LinearLayout topperLayout;
    public String selectedPlanId;
    /**
     * Cleared at the start of each buy-plan request and set to true only after its price breakdown
     * has been shown.
     */
    public boolean isPlanLoading;
    public TextView topperTitle, topperSubtitle;
    public MaterialCardView couponCard, payCard, sectionCard;
    public EditText couponInput;
    public CardView helpCard, contactCard;
    public TextView couponAppliedLabel;
    public TextView priceBreakdownText, needHelpTitle, needHelpText1, needHelpText2, needHelpText3;
    /**
     * planId comes from the server's selected plan map; couponCodeOverride is set only when the
     * user taps apply, and then replaces the server coupon name in the price label.
     */
    public String planId, couponCodeOverride;
    public SubscriptionModel subscriptionModel;
    public BuySubscriptionModel buySubscriptionModel;
    /**
     * The plan whose id equals planId; it stays null until a plan response contains a match, and
     * buyNowPreCall and openRazorpayPayment do nothing while it is null.
     */
    public SubscriptionPlans selectedPlan;
    public boolean isPayInProgress = false;
    public MaterialCardView needHelpCard;
    /**
     * Lets onResume skip the contact sheet on the launch resume; the upgrade tap also clears it so
     * that the resume after returning from payment can show the sheet.
     */
    public boolean isFirstResume = true;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    public ProgressBar progressBar;
    public ConstraintLayout containerLayout;
    /**
     * Both are read from the full-screen player's result; savedVideoPosition is set to -1 once the
     * inline player has seeked to it, so the seek happens only once.
     */
    public boolean videoEnded;
    public long savedVideoPosition;
    public Handler handler;
    public View needHelpOverlay;
    public CampaignSubscriptionScreenContactDto contactDto;
    public ImageView volumeIcon;
    /**
     * Once true it stays true: later back presses leave the screen, onResume stops auto-showing
     * the sheet, and playVideo pauses immediately.
     */
    public boolean isBottomSheetOpened = false;
    /**
     * Current contact sheet instance; every tap that opens video dismisses it and sets it to null
     * first.
     */
    public CampaignAudioSheet contactBottomSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set on the delegate before super.onCreate so the night-mode setting is in place when the
        // theme and layout are inflated.
        getDelegate().setLocalNightMode(2);
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_pro_plan);
        progressBar = findViewById(R.id.progressBar);
        needHelpCard = findViewById(R.id.needHelpCard);
        needHelpText1 = findViewById(R.id.tv_title1);
        needHelpText2 = findViewById(R.id.tv_title2);
        needHelpText3 = findViewById(R.id.tv_need_help);
        containerLayout = findViewById(R.id.mainHelpLayout);
        sectionCard = findViewById(R.id.sectionCard);
        LinearLayout benefitsContainer = findViewById(R.id.benefitsContainer);

        contactCard=findViewById(R.id.contactCard);
        needHelpTitle = findViewById(R.id.need_help_title);
        // Opening the sheet can still do nothing: showContactBottomSheet returns when contactDto
        // is not loaded yet or the user is not logged in.
        contactCard.setOnClickListener(v -> {
            showContactBottomSheet();
        });
        bottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        thumbnailView = findViewById(R.id.thumbnailImageView);
        // Thumbnail, player view, volume icon and section card share this behaviour: close any
        // open contact sheet, then open the full-screen player, which does nothing until a topper
        // video URL is known.
        thumbnailView.setOnClickListener(v -> {
            if (contactBottomSheet != null) {
                contactBottomSheet.dismiss();
                contactBottomSheet = null;
            }
            openFullScreenVideo();
        });
        payCard = findViewById(R.id.payCard);
        couponAppliedLabel = findViewById(R.id.couponAppliedLabel);
        priceBreakdownText = findViewById(R.id.priceBreakdownText);
        couponCard = findViewById(R.id.couponCard);
        helpCard = findViewById(R.id.helpCard);
        // Applies the typed coupon, e.g. "  SAVE10 " becomes "SAVE10", and re-prices the current
        // planId; couponInput is assigned further down but exists by the time a click can happen.
        // Empty input clears the coupon and also sets the override to an empty label.
        couponCard.setOnClickListener(v -> {
            couponCode = couponInput.getText().toString().trim();
            couponCodeOverride = couponCode;
            fetchPlanWithCoupon();
        });
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        needHelpOverlay = findViewById(R.id.root_help);
        // Any scroll hides the need-help overlay and card, but only when both are showing.
        nestedScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (needHelpOverlay.getVisibility() == View.VISIBLE && needHelpCard.getVisibility() == View.VISIBLE) {
                needHelpOverlay.setVisibility(View.GONE);
                needHelpCard.setVisibility(View.GONE);
            }
        });

        couponInput = findViewById(R.id.couponInput);
        playerView = findViewById(R.id.exo_player_view);
        playerView.setOnClickListener(v -> {
            if (contactBottomSheet != null) {
                contactBottomSheet.dismiss();
                contactBottomSheet = null;
            }
            openFullScreenVideo();
        });
        volumeIcon = findViewById(R.id.volumeIcon);
        volumeIcon.setOnClickListener(v -> {
            if (contactBottomSheet != null) {
                contactBottomSheet.dismiss();
                contactBottomSheet = null;
            }
            openFullScreenVideo();
        });
        payCard.setOnClickListener(v -> onPayClicked());
        sectionCard.setOnClickListener(v -> {
            if (contactBottomSheet != null) {
                contactBottomSheet.dismiss();
                contactBottomSheet = null;
            }
            openFullScreenVideo();
        });


        headerText1 = findViewById(R.id.headerText1);
        headerText2 = findViewById(R.id.headerText2);
        headerText3 = findViewById(R.id.headerText3);
        upgradeCard = findViewById(R.id.upgradeCard);
        topperLayout = findViewById(R.id.topperLayout);
        toppersRecycler = findViewById(R.id.topperRecyclerView);
        TextView tvMore = findViewById(R.id.tvMore);
        thumbnailShimmer = findViewById(R.id.thumbnailShimmer);
        // This shimmer runs until loadThumbnail gets a non-empty image URL.
        thumbnailShimmer.startShimmer();
        bottomShimmer = findViewById(R.id.bottomSectionShimmer);
        bottomShimmer.startShimmer();
        loadingSection = findViewById(R.id.loadingSection);
        couponSection = findViewById(R.id.couponSection);
        planSection = findViewById(R.id.planSection);

        topperTitle = findViewById(R.id.topperTitle);
        topperSubtitle = findViewById(R.id.topperSubtitle);

        new app.network.NetworkMonitor(this).observe(this, isConnected -> {
        });

        Log.d("CampaignSubscription", "Intent extra show_course_information_pop_up_on_home_screen: " +
                getIntent().getBooleanExtra("show_course_information_pop_up_on_home_screen", false));


        // When opened with this extra, the flag is persisted and a click event is logged.
        if (getIntent().getBooleanExtra("show_course_information_pop_up_on_home_screen", false)) {
            MyApplication.saveData(Boolean.TRUE, "show_course_information_pop_up_on_home_screen");
            MyApplication.logEvent("wclm_sheet_join_karein_btn_click");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("checkinternet");

        // Gives the field a non-null value until the plan response replaces it.
        subscriptionModel = new SubscriptionModel();
        ImageView backButton = findViewById(R.id.back_button_provider);
        // This listener finishes the screen directly; bindPlanMetadata later replaces it with one
        // that goes through onBackPressed, so the contact sheet can intercept the back press.
        backButton.setOnClickListener(v -> {
            finish();
        });
        // Initial fetch
        fetchPlans(null);
        // The topper list loads in parallel with the plan requests; neither one waits for the
        // other.
        setupToppers();
        // Upgrade always takes the non-QR path. It clears isFirstResume so that the resume after
        // returning from the gateway can show the contact sheet.
        upgradeCard.setOnClickListener(v -> {
            isFirstResume = false;
            isQrPayment = false;
            try {
                buyNowPreCall();
            } catch (Exception e) {
                Toast.makeText(this,
                        "An error occurred from our end, please try again later",
                        Toast.LENGTH_LONG).show();
            }
        });


        SubscriptionLockPopupDto subscriptionLockData = null;
        // The lock extra can arrive either as a SubscriptionLockPopupDto or as a HashMap; a map
        // makes this cast throw ClassCastException, and the catch rebuilds the DTO from its title,
        // subTitle and btnName keys.
        try {
            subscriptionLockData = (SubscriptionLockPopupDto) getIntent().getSerializableExtra("subscription_lock_data");
            Log.d("ProPlanSubscriptionActivity", "triggerSubscriptionPopUp: " + getIntent().getSerializableExtra("subscription_lock_data"));
            if (subscriptionLockData != null) {
                dorvalio.technologies.doubtbuzzter2.common.AppUtils.showSubscriptionLockDialog(ProPlanSubscriptionActivity.this, subscriptionLockData);
                // Track lock popup shown
                HashMap<String, Object> props = new HashMap<>();
                // A null title or subtitle is logged as an empty string rather than omitted.
                props.put("title", subscriptionLockData.getTitle() != null ? subscriptionLockData.getTitle() : "");
                props.put("subTitle", subscriptionLockData.getSubTitle() != null ? subscriptionLockData.getSubTitle() : "");
                MyApplication.logEvent("subscription_screen_lock_pop_up_viewed", props);
            }
        } catch (Exception e) {
            // Fallback for the map form. A null extra means neither branch shows a dialog.
            HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("subscription_lock_data");
            Log.d("ProPlanSubscriptionActivity", "triggerSubscriptionPopUp: " + getIntent().getSerializableExtra("subscription_lock_data"));
            if (map != null) {
                subscriptionLockData = SubscriptionLockPopupDto.builder()
                        .title(map.get("title"))
                        .subTitle(map.get("subTitle"))
                        .btnName(map.get("btnName"))
                        .build();
                dorvalio.technologies.doubtbuzzter2.common.AppUtils.showSubscriptionLockDialog(ProPlanSubscriptionActivity.this, subscriptionLockData);


                // Track lock popup shown
                HashMap<String, Object> props = new HashMap<>();
                props.put("title", subscriptionLockData.getTitle() != null ? subscriptionLockData.getTitle() : "");
                props.put("subTitle", subscriptionLockData.getSubTitle() != null ? subscriptionLockData.getSubTitle() : "");
                MyApplication.logEvent("subscription_screen_lock_pop_up_viewed", props);

            }
        }
        // Registered in onCreate because the Activity Result API requires registration before the
        // activity is started; its callback reloads the plans.
        activityResultLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Back from the payment screen: reload the plans
                    fetchPlans(selectedPlanId);
                }
        );


    }

    /**
     * On success it stores the model and contact DTO, resolves planId and selectedPlan, binds
     * headings and metadata, then chains fetchPlanWithCoupon and schedules the auto-applied
     * coupon; each of these steps needs the values set before it.
     */
    public void fetchPlans(String selectedPlanId) {
        Gson gson = new Gson();
        // The coupon row stays hidden while plans reload; the buy-plan success handler shows it
        // again.
        couponSection.setVisibility(View.GONE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("planLevel", "COURSE");
        map.put("boardSelected", true);
        map.put("comboSelected", false);
        map.put("couponCode", couponCode);
        map.put("hideMonthlyPlans", true);
        // The plan id is sent only when one is given; the initial call passes null.
        if (selectedPlanId != null)
            map.put("selectedPlanId", selectedPlanId);
        map.put("fromCampaignSubscription", true);

        String url = dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams("/secure/api/v2/subscription/plan/", map);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                (Response.Listener<JSONObject>) response -> {
                    try {
                        subscriptionModel = gson.fromJson(response.get("data").toString(), new ProPlanSubscriptionActivity$4().getType());
                        // getJSONObject throws if campaignSubscriptionScreenContactDto is missing;
                        // the catch then skips every step below, so planId, the headings and the
                        // price request all keep their previous state.
                        contactDto = gson.fromJson(
                                response.getJSONObject("data")
                                        .getJSONObject("campaignSubscriptionScreenContactDto")
                                        .toString(),
                                CampaignSubscriptionScreenContactDto.class
                        );
                        Log.d("CampaignSubscription", "Parsed ContactDto: " + contactDto);
                        couponSection.setVisibility(View.GONE);

                        HashMap<String, Object> selectedPlanMap = subscriptionModel.getBuyNowSubscriptionPlanListPreLoginInnerVO().getSelectedPlanMap();
                        // A missing couponCode or plan_id key makes toString throw
                        // NullPointerException, which the catch below also absorbs.
                        String couponCodeStart = selectedPlanMap.get("couponCode").toString();
                        planId = selectedPlanMap.get("plan_id").toString();
                        // Linear search that stops at the first id match; with no match,
                        // selectedPlan keeps its previous value, which is null on the first load.
                        for (SubscriptionPlans plan : subscriptionModel.getBuyNowSubscriptionPlanListPreLoginInnerVO().getListOfSubscriptionPlan()) {
                            if (plan.getPlanId().equals(planId)) {
                                selectedPlan = plan;
                                break;
                            }
                        }
                        HashMap<String, String> headings = subscriptionModel.getBuyNowSubscriptionPlanListPageInfo().getSectionHeadingYouCanDo();
                        headerText1.setText(headings.get("text1"));
                        headerText2.setText(headings.get("text2"));
                        headerText3.setText(headings.get("text3"));
                        bindPlanMetadata(subscriptionModel.getBuyNowSubscriptionPlanListPageInfo().getSubscriptionPlanMetaData());
                        // Must run after planId is set above, because the buy-plan request sends
                        // planId.
                        fetchPlanWithCoupon();
                        // Passes the coupon from the server's selected plan map, which may be
                        // empty; the scheduled task then does nothing.
                        scheduleAutoAppliedCoupon(couponCodeStart);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Track plans fetch error
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("message", String.valueOf(error));
                    MyApplication.logEvent("plans_fetch_error_from_server", props);
                }
        );
        // Both plan requests carry this tag before they are queued.
        stringRequest.setTag("PLAN_DATA_REQUEST");
        BridgeHost.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * After the remote-config delay, applies the server's coupon by re-fetching plans and filling
     * the input. Because a successful fetchPlans calls this method again, each non-empty coupon
     * leads to another delayed fetch. An unset remote value reads as 0, so the task runs on the
     * next main-loop pass; a value of 3000 waits three seconds.
     */
    public void scheduleAutoAppliedCoupon(String couponCodeStart) {
        try {
            long autoAppliedTimer = FirebaseRemoteConfig.getInstance().getLong("subscription_auto_applied_timer");
            // Posted to the main looper because the task updates views; this is a new local
            // Handler, not the handler field.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (couponCodeStart != null && !couponCodeStart.isEmpty()) {
                    couponCode = couponCodeStart;
                    fetchPlans(selectedPlanId);
                    couponInput.setText(couponCode);

                }
            }, autoAppliedTimer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prices planId with couponCode. On success the price breakdown, read from
     * data.buyNowSubScriptionResponseDto.subscriptionSingleWidgetInfoVO.priceBreakdownModel, is
     * shown and the plan and coupon sections replace the loading section. A missing key or a
     * network error is reported as an invalid coupon.
     */
    public void fetchPlanWithCoupon() {
        isPlanLoading = false;
        HashMap<String, Object> map = new HashMap<>();
        map.put("planId", planId);
        map.put("couponCode", couponCode);
        map.put("showDayPlans", true);
        Log.d("checkCouponCodeValidity", "checkCouponCodeValidity: " + map.toString());
        String url = dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams("/secure/api/v2/subscription/plan/buy-plan", map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null,
                (Response.Listener<JSONObject>) response -> {
                    try {
                        JSONObject data = response.getJSONObject("data");
                        Log.d("checkCouponCodeValidity", "Response: " + response.toString());
                        Gson gson = new Gson();

                        // Any missing object on this path throws JSONException, which sends the
                        // flow to the invalid-coupon branch rather than to a parsing error.
                        JSONObject jsonObject = data
                                .getJSONObject("buyNowSubScriptionResponseDto")
                                .getJSONObject("subscriptionSingleWidgetInfoVO");
                        PriceBreakdownModel priceBreakdownModel = gson.fromJson(
                                jsonObject.getJSONObject("priceBreakdownModel").toString(), PriceBreakdownModel.class);
                        // The label is rendered before the sections become visible, so the first
                        // frame already shows the new price text.
                        showCouponPrice(priceBreakdownModel);
                        planSection.setVisibility(View.VISIBLE);
                        loadingSection.setVisibility(View.GONE);
                        couponSection.setVisibility(View.VISIBLE);
                        isPlanLoading = true;
                    } catch (JSONException e) {
                        e.printStackTrace();

                        // Track invalid coupon JSON parsing error
                        HashMap<String, Object> props = new HashMap<>();
                        props.put("exception", e.getMessage() != null ? e.getMessage() : "");
                        props.put("message", e.getMessage() != null ? e.getMessage() : "");
                        MyApplication.logEvent("coupon_entered_invalid", props);

                        Toast.makeText(ProPlanSubscriptionActivity.this, "Invalid Coupon code. Please check again.", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // Track invalid coupon network error
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("message", String.valueOf(error));
                    MyApplication.logEvent("coupon_entered_invalid", props);


                    Toast.makeText(ProPlanSubscriptionActivity.this, "Invalid Coupon code. Please check again.", Toast.LENGTH_SHORT).show();
                });
        jsonObjectRequest.setTag("PLAN_DATA_REQUEST");
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Binds the metadata part of the plan response. It also rebinds back and close to
     * onBackPressed, so from now on a back tap can open the contact sheet instead of finishing the
     * screen.
     */
    public void bindPlanMetadata(SubscriptionPlanMetaData metaData) {
        View includeBottomColor = findViewById(R.id.includeBottomColor);
        includeBottomColor.setVisibility(View.VISIBLE);

        completedVideoUrl = metaData.getSubscriptionCompletedVideoUrl();
        // --- Close Icon ---
        videoCloseIcon = findViewById(R.id.videoCloseIcon);
        ImageView backButton = findViewById(R.id.back_button_provider);
        backButton.setOnClickListener(view -> {
            if (contactBottomSheet != null) {
                contactBottomSheet.dismiss();
                contactBottomSheet = null;
            }
            onBackPressed();
        });
        videoCloseIcon.setOnClickListener(v -> {
            if (contactBottomSheet != null) {
                contactBottomSheet.dismiss();
                contactBottomSheet = null;
            }
            onBackPressed();
        });

        // --- Title ---

        TextView title = findViewById(R.id.titleText);
        title.setText(metaData.getTitle());
        // Posted so it runs after layout; a TextView set to marquee ellipsize scrolls only while
        // it is selected, and the same applies to the validity text below.
        title.post(() -> title.setSelected(true));
        // --- Subtitle (Plan validity) ---
        View subtitleText = findViewById(R.id.subtitleText);
        subtitleText.setVisibility(View.VISIBLE);
        TextView planValidityText = findViewById(R.id.planValidityText);
        planValidityText.setText(metaData.getPlanValidateText());
        planValidityText.post(() -> planValidityText.setSelected(true));
        // --- Benefits Image ---
        benefitsImage = findViewById(R.id.benefitsImage);
        if (metaData.getPlanBenefitsImageUrl() != null) {
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image loads at full resolution
            // and fitCenter scales it into the view.
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(this)
                    .load(metaData.getPlanBenefitsImageUrl())
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            requestBuilder.fitCenter().into(benefitsImage);
        } else {
            // Default image in the device language
            String language = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? getResources().getConfiguration().getLocales().get(0).getLanguage()
                    : getResources().getConfiguration().locale.getLanguage();
            // Only the language code "hi" picks the Hindi image; every other language, e.g. "en"
            // or "ta", gets the English one.
            int defaultImage = language.equals("hi")
                    ? R.drawable.plan_benefits_hi_image
                    : R.drawable.plan_benefits_en_image;

            benefitsImage.setImageResource(defaultImage);
        }
    }

    public void showCouponPrice(PriceBreakdownModel priceBreakdownModel) {

        // Show coupon section when coupon fetch is successful
        couponAppliedLabel.setVisibility(View.VISIBLE);

        // The user's typed coupon wins once it has been set; otherwise the server's coupon name is
        // shown. For example, a value of 20 with no override and a server code WELCOME formats the
        // string with "20%" and "WELCOME".
        String couponCodeToUse = (couponCodeOverride == null)
                ? priceBreakdownModel.getCouponCode()
                : couponCodeOverride;
        String text = getString(R.string.coupon_text, priceBreakdownModel.getCouponCodeValue() + "%", couponCodeToUse);
        couponSection.setVisibility(View.VISIBLE);

        // Fallback for older Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            priceBreakdownText.setText(androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            priceBreakdownText.setText(Html.fromHtml(text));
        }
    }

    /**
     * Turns simple HTML into asterisk-marked text. <b> and </b> become *, any <br> form becomes a
     * newline, and all other tags are dropped; for example "<b>Hi</b><br/>there<p>" becomes
     * "*Hi*\nthere". The input must not be null.
     */
    public static String stripHtml(String html) {
        // Replace <b> and </b> with Markdown asterisks
        String markdown = html.replaceAll("(?i)<b>", "*").replaceAll("(?i)</b>", "*");

        // Replace line break tags with newline characters
        markdown = markdown.replaceAll("(?i)<br\\s*/?>", "\n");

        // Remove any remaining HTML tags
        markdown = markdown.replaceAll("<[^>]+>", "").trim();

        return markdown;
    }

    public void setupToppers() {

        String currentLang = MyApplication.getString2("My_Lang");
        String examCode = MyApplication.getString2("exam_code");
        // The remote JSON is keyed by exam code and then by language; an unset value is an empty
        // string, which makes new JSONObject throw and lands in the catch.
        String jsonString = FirebaseRemoteConfig.getInstance().getString("toppers_layout_batch_text");

        try {
            JSONObject rootJson = new JSONObject(jsonString);

            JSONObject examJson;
            // An exam code missing from the JSON falls back to the "default" entry; optJSONObject
            // returns null if that entry is also missing.
            if (rootJson.has(examCode)) {
                examJson = rootJson.getJSONObject(examCode);
            } else {
                examJson = rootJson.optJSONObject("default");
            }

            JSONObject langJson;
            // If the language key is missing, the title and subtitle keep their layout text. For
            // example, exam X with language en and only {"default":{"en":{...}}} present resolves
            // to default.en.
            if (examJson != null && examJson.has(currentLang)) {
                langJson = examJson.getJSONObject(currentLang);
                String title = langJson.optString("title", "");
                String subtitle = langJson.optString("subtitle", "");

                Log.d("TopperLayout", "Title: " + title);
                Log.d("TopperLayout", "Subtitle: " + subtitle);

                topperTitle.setText(title);
                topperSubtitle.setText(subtitle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TopperLayout", "Invalid JSON format in toppers_layout_batch_text");
        }


        toppersAdapter = new VideoListAdapter(this, toppersList, this, 26);
        toppersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        toppersRecycler.setAdapter(toppersAdapter);

        HashMap<String, Object> map = new HashMap<>();
        try {
            // A failure here is ignored, so the request can go out without batchId.
            map.put("batchId", MyApplication.getIntData("batch_id"));
            map.put("type", "CHAMPIONS_OF_DORVALIO");
        } catch (Exception ignored) {
        }
        String url = dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams("/secure/api/v1/dashboard/video", map);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                (Response.Listener<JSONObject>) response -> {
                    try {
                        // A response without a data array throws JSONException, and the catch
                        // hides the whole topper section.
                        JSONArray toppers = response.getJSONArray("data");

                        Gson gson = new Gson();
                        List<VideoResponse> videoResponses = gson.fromJson(
                                toppers.toString(),
                                new VideoResponseListTypeToken().getType()
                        );
                        // Cleared and refilled in place because toppersList is final and shared
                        // with the adapter.
                        toppersList.clear();
                        toppersList.addAll(videoResponses);
                        toppersAdapter.notifyDataSetChanged();

                        if (toppersList.isEmpty()) {
                            topperLayout.setVisibility(View.GONE);
                        } else {
                            topperLayout.setVisibility(View.VISIBLE);
                            // The first topper supplies both the inline video and the full-screen
                            // URL and thumbnail; later entries are only shown in the list.
                            mVideoUrl = toppersList.get(0).getVideoUrl();
                            try {
                                loadThumbnail(toppersList.get(0).getImageUrl());
                            } catch (Exception ignored) {
                            }
                            // Playback starts automatically only for a non-empty URL.
                            if (StringUtils.isNotEmpty(mVideoUrl)) {
                                playVideo(Uri.parse(mVideoUrl));
                            }
                        }

                    } catch (JSONException e) {
                        topperLayout.setVisibility(View.GONE);
                    }
                },
                error -> {
                    topperLayout.setVisibility(View.GONE);
                });


        request.setTag("TOPPERS_API_TAG");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Remembers the URL, then loads it only while the activity is alive, since Glide.with throws
     * on a destroyed activity. An empty URL leaves the shimmer running and the thumbnail hidden.
     */
    public void loadThumbnail(String url) {
        thumbnailUrl = url;

        if (StringUtils.isNotEmpty(url) && !isFinishing() && !isDestroyed()) {
            com.bumptech.glide.Glide.with(this)
                    .load(thumbnailUrl)
                    .into(thumbnailView);

            thumbnailShimmer.stopShimmer();
            thumbnailShimmer.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    public void dialPhone(String phoneNumbers) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumbers));
        startActivity(intent);
    }

    @Override
    public void onCallClicked(String phoneNumber) {
        MyApplication.logEvent("contact_us_popup_call_section_click");
        dialPhone(phoneNumber);
    }

    @Override
    public void onPlaybackStateChanged(int b) {

    }

    /**
     * The first resume only clears isFirstResume. Later resumes show the contact sheet only if no
     * instance exists and it was never opened. A pending other_payment flag then restarts the
     * purchase and returns before the video logic.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("CampaignSubscription", "onResume called");
        Log.d("CampaignSubscription", "getScreenData() triggered");


        if (isFirstResume) {
            Log.d("CampaignSubscription_LIFECYCLE",
                    "onResume() → First launch resume detected. Skipping BottomSheet trigger.");
            isFirstResume = false;
        } else {
            Log.d("CampaignSubscription_LIFECYCLE",
                    "onResume() → Subsequent resume detected. Evaluating BottomSheet state.");

            // The negated test is true when a sheet instance exists or one was already opened; in
            // either case nothing is shown.
            if (!(contactBottomSheet == null && !isBottomSheetOpened)) {
                Log.d("CampaignSubscription_BOTTOMSHEET",
                        "BottomSheet state → Already exists or previously opened. Skipping trigger.");
            } else {
                Log.d("CampaignSubscription_BOTTOMSHEET",
                        "BottomSheet state → NULL instance & not opened yet. Triggering now.");

                showContactBottomSheet();
            }
        }


        if (MyApplication.getBoolean("other_payment")) {
            Log.d("CampaignSubscription", "other_payment flag TRUE → Processing payment flow");
            isQrPayment = false;
            // The flag is cleared before the purchase call, so it runs once even if the call
            // throws.
            MyApplication.saveData(Boolean.FALSE, "other_payment");

            try {
                // Subscription pre API
                buyNowPreCall();
                Log.d("CampaignSubscription", "buyNowPreCall() triggered successfully");

            } catch (Exception e) {
                Log.e("CampaignSubscription", "Error in buyNowPreCall()", e);

                Toast.makeText(this,
                        "An error occurred from our end, please try again later",
                        Toast.LENGTH_LONG).show();
            }
            return;
        }


        // Video resume
        if (playerView.getVisibility() == View.VISIBLE) {
            Log.d("CampaignSubscription", "Video visible → Resuming player");
            if (mPlayer != null) {
                mPlayer.setPlayWhenReady(true);
                mPlayer.getPlaybackState();
            }
        } else {
            Log.d("CampaignSubscription", "No payment flow & video not visible");
        }

    }

    /**
     * Sends a PUT that marks the subscription as paid, using the invoice and subscription ids from
     * the pre-call response and the gateway transaction id. It uses the gson field, which
     * buyNowPreCall assigns.
     */
    public void subscriptionPostCall(String transactionId, UserSubscriptionDto userSubscriptionDto) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        SubscriptionPostModel subscriptionPostModel = new SubscriptionPostModel();
        subscriptionPostModel.setPaymentStatus(PaymentStatus.SUCCESS.name());
        subscriptionPostModel.setInvoiceId(userSubscriptionDto.getInvoiceId());
        subscriptionPostModel.setTransactionId(transactionId);
        subscriptionPostModel.setSubscriptionId(userSubscriptionDto.getId());
        subscriptionPostModel.setInternalMetrics(true);
        // Both flags of the internal-metrics pair go into the body; the key value is read from
        // remote config.
        subscriptionPostModel.setSecretKey(FirebaseRemoteConfig.getInstance().getString("internal_metrics_secret_key"));
        // PUT request
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.PUT,
                dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams("/secure/user/subscription", map),
                new JSONObject(gson.toJson(subscriptionPostModel)),
                response -> Log.d("BUY_NOW_FLOW", "Subscription Post API Success"),
                error -> Log.e("BUY_NOW_FLOW", "Subscription Post API Failed. Error: " + error)
        );
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds and posts the pre-subscription for selectedPlan, then, on success, opens the gateway
     * with the server's UserSubscriptionDto. Nothing happens until the plan response has set
     * selectedPlan.
     */
    public void buyNowPreCall() throws JSONException {
        Log.d("BUY_NOW_FLOW", "buyNowPreCall() started...");

        if (selectedPlan == null) {
            Log.e("BUY_NOW_FLOW", "Selected subscription is NULL. Cannot proceed.");
            return;
        }

        Log.d("BUY_NOW_FLOW", "Subscription Selected: " + selectedPlan.getName());
        Log.d("BUY_NOW_FLOW", "Final Price: " + selectedPlan.getFinalPrice());

        HashMap<String, Object> descMap = new HashMap<>();

        SubscriptionPreModel subscriptionPreModel = new SubscriptionPreModel();

        subscriptionPreModel.setUserId(MyApplication.getString2("userId"));

        Log.d("BUY_NOW_FLOW", "UserId: " + subscriptionPreModel.getUserId());

        // With a single argument this is true only for a non-null, non-empty couponCode, so an
        // empty coupon adds no coupon object to the body.
        if (StringUtils.isNoneEmpty(couponCode)) {
            Log.d("BUY_NOW_FLOW", "Coupon Applied: " + couponCode);

            CouponDto couponDto = new CouponDto();
            couponDto.setCode(couponCode);

            subscriptionPreModel.setCoupon(couponDto);
        } else {
            Log.d("BUY_NOW_FLOW", "No Coupon Applied");
        }

        subscriptionPreModel.setSubscriptionPlanId(selectedPlan.getPlanId());

        // The same generated id is sent to the server here and later passed to the gateway as the
        // orderId extra.
        String orderId = generateRandomId();
        subscriptionPreModel.setOrderId(orderId);

        // finalPrice must be an integer string: "499" parses, but "499.00" throws
        // NumberFormatException out of this method to its caller.
        subscriptionPreModel.setTotalAmount(Long.parseLong(selectedPlan.getFinalPrice()));

        Log.d("BUY_NOW_FLOW", "Generated OrderId: " + subscriptionPreModel.getOrderId());
        Log.d("BUY_NOW_FLOW", "PlanId: " + selectedPlan.getPlanId());
        Log.d("BUY_NOW_FLOW", "Total Amount: " + subscriptionPreModel.getTotalAmount());

        // Stored in the field because the response handler below and subscriptionPostCall both use
        // it.
        gson = new Gson();

        Log.d("BUY_NOW_FLOW", "Sending Subscription Pre API Request...");

        // POST request
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams("/secure/user/subscription", descMap),
                new JSONObject(gson.toJson(subscriptionPreModel)),
                (Response.Listener<JSONObject>) response -> {

                    Log.d("BUY_NOW_FLOW", "Subscription Pre API Response: " + response.toString());

                    try {
                        JSONObject data = response.getJSONObject("data");
                        UserSubscriptionDto userSubscriptionDto = gson.fromJson(
                                data.toString(),
                                new ProPlanSubscriptionActivity$8().getType()
                        );
                        // The amount is parsed again as an int for the gateway; any parsing
                        // failure is caught below and shown as a generic error toast.
                        openRazorpayPayment(Integer.parseInt(selectedPlan.getFinalPrice()), orderId, userSubscriptionDto);
                        Log.d("BUY_NOW_FLOW", "Subscription Pre API Success. Response JSON: " + data.toString());

                    } catch (Exception e) {
                        Log.e("BUY_NOW_FLOW", "Error parsing Subscription Pre API response", e);

                        Toast.makeText(this, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
                    }
                },
                error -> {

                    Log.e("BUY_NOW_FLOW", "Subscription Pre API Failed. Error: " + error);

                    Toast.makeText(this, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();

                }
        );

        Log.d("BUY_NOW_FLOW", "Adding request to Volley Queue...");

        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onPayClicked() {
        // An empty stored payment type simulates the upgrade tap, which also clears isFirstResume;
        // "QR" marks a QR payment; any other value takes the plain path. All three end in
        // buyNowPreCall.
        if (StringUtils.isEmpty(MyApplication.getString2("key_payment_type"))) {
            upgradeCard.performClick();
        } else if (MyApplication.getString2("key_payment_type").equals("QR")) {
            isQrPayment = true;
            {
                try {
                    buyNowPreCall();
                } catch (JSONException e) {
                    Toast.makeText(this,
                            "An error occurred from our end, please try again later",
                            Toast.LENGTH_LONG).show();
                }
            }

        } else {
            isQrPayment = false;
            try {
                buyNowPreCall();
            } catch (Exception e) {
                Toast.makeText(this,
                        "An error occurred from our end, please try again later",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Result extras are read for any request when data is present. Request 100 comes from
     * openFullScreenVideo and restarts the inline video. If the player was released at
     * STATE_ENDED, nothing plays inline and the saved values wait for the next full-screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            savedVideoPosition = data.getLongExtra("video_starting", 0L);
            videoEnded = data.getBooleanExtra("video_ended", false);
        }
        if (requestCode == 100) {
            if (mPlayer != null) {
                // A player with no media item gets the first topper URL again; otherwise playback
                // rewinds to the start.
                if (mPlayer.getCurrentMediaItem() == null) {
                    if (StringUtils.isNotEmpty(mVideoUrl)) {
                        playVideo(Uri.parse(mVideoUrl));
                    }
                } else {
                    mPlayer.seekTo(0L);
                }
            }
        }
    }

    /**
     * The start position comes from the live player when there is one; otherwise it is 0 after the
     * video has ended, or else the saved position. For example, with no player, videoEnded false
     * and savedVideoPosition 12000, the full-screen player starts at 12000.
     */
    public void openFullScreenVideo() {
        if (StringUtils.isNotEmpty(mVideoUrl)) {
            Intent intent = new Intent(this, ExoPlayerActivity.class);
            intent.putExtra("video_uri", mVideoUrl);
            if (mPlayer != null) {
                intent.putExtra("video_starting", mPlayer.getCurrentPosition());
            } else {
                if (videoEnded) {
                    intent.putExtra("video_starting", 0);
                } else {
                    intent.putExtra("video_starting", savedVideoPosition);
                }
            }
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Builds 8 characters, each drawn from a 61-character alphabet; Math.random() is below 1, so
     * the index stays between 0 and 60. For example, 0.5 times 61 truncates to 30, which picks
     * '4'. The ids are random, not guaranteed unique.
     */
    public static String generateRandomId() {
        String alphanumericCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";
        StringBuilder sb = new StringBuilder(8);

        for (int i = 0; i < 8; i++) {
            sb.append(alphanumericCharacters.charAt((int) (Math.random() * alphanumericCharacters.length())));
        }

        return sb.toString();
    }


    /**
     * Passes the plan, order id, coupon, amount as a string and the pre-call DTO to the gateway,
     * and logs all the extras as an analytics event. Nothing happens if selectedPlan is null.
     */
    public void openRazorpayPayment(int amount, String generateRandomId, UserSubscriptionDto userSubscriptionDto) {
        if (selectedPlan != null) {
            Intent intent = new Intent(this, RazorpayPaymentGatewayActivity.class);
            intent.putExtra("planId", selectedPlan.getPlanId());
            intent.putExtra("orderId", generateRandomId);
            intent.putExtra("completedVideoUrl", completedVideoUrl);
            intent.putExtra("couponId", couponCode);
            intent.putExtra("amount", amount + "");
            intent.putExtra("userSubscriptionDto", userSubscriptionDto);
            // Builds the analytics properties from the intent's own extras, so the event always
            // matches what the gateway receives; a failure while logging does not stop the launch.
            HashMap<String, Object> currentMap = dorvalio.technologies.doubtbuzzter2.common.AppUtils.stringifyValues(dorvalio.technologies.doubtbuzzter2.common.AppUtils.intentExtrasToMap(intent));
            try {
                currentMap.put("mode_of_payment", "RazorpayPaymentGatewayActivity");
                MyApplication.logEvent("initiate_payment_transaction", currentMap);
            } catch (Exception e) {
            }
            startActivity(intent);
        }
    }

    /**
     * While loading, the pay card is disabled and dimmed to 60% opacity; false restores it.
     */
    public void setPayButtonLoading(boolean isLoading) {
        isPayInProgress = isLoading;
        payCard.setEnabled(!isLoading);
        payCard.setAlpha(isLoading ? 0.6f : 1f);
    }


    /**
     * With contact data loaded, the first back press shows the contact sheet instead of leaving;
     * any later press, or any press while contactDto is null, exits. The flag is set even if the
     * sheet then declines to show because the user is not logged in.
     */
    @Override
    public void onBackPressed() {

        if (isBottomSheetOpened || contactDto == null) {
            super.onBackPressed();
            return;
        }

        // First back press only shows the contact bottom sheet
        isBottomSheetOpened = true;

        if (contactBottomSheet == null) {
            showContactBottomSheet();
        }
    }


    /**
     * The overlay and card are shown before the JSON check, so empty JSON still shows the card
     * with whatever text the views already hold. Keys text_1, text_2 and tv_need_help fill the
     * three lines, and each missing or empty key falls back to its string resource.
     */
    public void showNeedHelpPopup(String title, String jsonString) {

        needHelpOverlay.setVisibility(View.VISIBLE);
        needHelpCard.setVisibility(View.VISIBLE);
        needHelpTitle.setText(AppUtils.buildStyledText(this,title));

        try {
            if (jsonString == null || jsonString.trim().isEmpty()) {
                Log.e("NeedHelpPopup", "Remote JSON is EMPTY!");
                return;
            }
            // Parse JSON string
            JSONObject json = new JSONObject(jsonString);
            String text1 = json.optString("text_1", "");
            String text2 = json.optString("text_2", "");
            String text3 = json.optString("tv_need_help", "");
            // Set text to UI
            setTextOrDefault(needHelpText1, text1, R.string.question1);
            setTextOrDefault(needHelpText2, text2, R.string.confused_about_get_started);
            setTextOrDefault(needHelpText3, text3, R.string.attach);

            Log.d("NeedHelpPopup", "Need Help Content set successfully!");

        } catch (Exception e) {
            Log.e("NeedHelpPopup", "Exception in setNeedHelpContent()", e);
        }
    }

    /**
     * Non-empty text goes through the styled builder; otherwise the plain resource string is
     * shown.
     */
    public void setTextOrDefault(TextView textView, String text, int defaultStringRes) {
        if (StringUtils.isNotEmpty(text)) {
            textView.setText(AppUtils.buildStyledText(this,text));
        } else {
            textView.setText(getString(defaultStringRes));
        }
    }

    /**
     * A non-empty topper URL opens the reels screen and logs the click; an empty URL is ignored,
     * and any failure is swallowed.
     */
    @Override
    public void onVideoClick(String video_url) {
        try {
            if (StringUtils.isNotEmpty(video_url)) {
                Intent intent = new Intent(this, ReelsActivity.class);
                intent.putExtra("video_uri", video_url);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("video_url", video_url);
                hashMap.put("open_from", "UnnatiScreen");
                MyApplication.logEvent("champions_of_dorvalio_clicked", hashMap);
                startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDeviceVolumeChanged(int playbackState, boolean playWhenReady) {

    }

    @Override
    public void onPlayerError(PlaybackException timeline) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException timeline) {

    }

    @Override
    public void onEvents(Player player, Player.Events mediaItem) {

    }

    /**
     * This fires only when isPlaying flips, and it reads whatever state the player is in at that
     * moment to swap the progress bar, thumbnail and player view.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

        switch (mPlayer.getPlaybackState()) {
            case Player.STATE_IDLE: // STATE_IDLE: remember the playback position
                savedVideoPosition = mPlayer.getCurrentPosition();
                break;

            case Player.STATE_BUFFERING: // STATE_BUFFERING
                progressBar.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;

            case Player.STATE_READY: // STATE_READY
                progressBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                volumeIcon.setVisibility(View.VISIBLE);

                // Resume from the saved position once, if there is one
                if (savedVideoPosition > 0) {
                    mPlayer.seekTo(savedVideoPosition);
                    savedVideoPosition = -1;
                }
                break;

            case Player.STATE_ENDED:
                // Player has reached the end of the media
                if (mPlayer != null) {
                    playerView.setPlayer(null); // detach texture
                    mPlayer.release(); // free codec/memory
                    mPlayer = null;
                }
                playerView.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;


        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean errorStateIsFatal, int error) {
    }

    @Override
    public void onSurfaceSizeChanged(int totalCues, int mediaTimeEventsAvailable) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters error) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize value) {
    }

    /**
     * Reuses one lazily built player, replaces its media item and autoplays it, but pauses at once
     * if the contact sheet has already been opened. Any exception is swallowed, leaving the
     * thumbnail in place.
     */
    public void playVideo(Uri uri) {

        try {
            // Build the MediaItem
            MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();

            // Initialize player if not already
            if (mPlayer == null) {
                mPlayer = new ExoPlayer.Builder(this)
                        .build();
                playerView.setPlayer(mPlayer);
            }
            mPlayer.setMediaItem(mediaItem);
            mPlayer.prepare(); // Async prepare

            mPlayer.setPlayWhenReady(true); // Auto play
            // The activity's callbacks drive the thumbnail and player-view swap in
            // onIsPlayingChanged.
            mPlayer.addListener(this);
            if (isBottomSheetOpened) {
                stopVideoForBottomSheet();
            }
        } catch (Exception e) {
        }
    }

    // Function to stop video when BottomSheet is open
    public void stopVideoForBottomSheet() {

        Log.d("CampaignSubscription", "stopVideoForBottomSheet() called");

        if (mPlayer == null) {
            Log.w("CampaignSubscription", "Player is null, nothing to stop");
            return;
        }

        try {
            // Pause player
            Log.d("CampaignSubscription", "Pausing video playback...");
            mPlayer.setPlayWhenReady(false);
            mPlayer.pause();
            Log.d("CampaignSubscription", "Playback paused successfully");

            // Hide PlayerView
            playerView.setVisibility(View.GONE);
            Log.d("CampaignSubscription", "VideoPlayer view hidden");

            // Hide volume controls
            volumeIcon.setVisibility(View.GONE);
            Log.d("CampaignSubscription", "Volume icon hidden");


            // Show thumbnail instead
            thumbnailView.setVisibility(View.VISIBLE);
            Log.d("CampaignSubscription", "Thumbnail shown");


            Log.d("CampaignSubscription", "Video paused due to BottomSheet expansion");
        } catch (Exception e) {
            Log.e("CampaignSubscription", "Error while stopping video for BottomSheet", e);
        }
    }


    @Override
    public void onCues(List<Cue> trackGroups) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onVolumeChanged(float value) {

    }

    @Override
    public void onAudioSessionIdChanged(int value) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters newConfiguration) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public void onMetadata(Metadata trackSelectionParameters) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public void onCues(CueGroup cueGroup) {
    }

    @Override
    public void onTracksChanged(Tracks playbackParameters) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands error) {
    }

    @Override
    public void onPositionDiscontinuity(int value) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    /**
     * Only drops the sheet reference; isBottomSheetOpened stays true and the video is not resumed
     * here.
     */
    @Override
    public void onBottomSheetDismissed() {
        try {
            if (contactBottomSheet != null) {
                contactBottomSheet.dismiss();
                contactBottomSheet = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the sheet only when contact data exists and the user is logged in. The
     * fragment-manager lookup by tag also catches an instance that the contactBottomSheet field
     * does not hold.
     */
    public void showContactBottomSheet() {
        if (contactDto == null || !MyApplication.isUserLoggedIn()) return;

        // Only one instance at a time
        CampaignAudioSheet existing = (CampaignAudioSheet)
                getSupportFragmentManager().findFragmentByTag("ContactBottomSheet");
        if (existing != null && existing.isAdded()) {
            return;
        }

        // Video is paused before the sheet appears so that its audio does not overlap the sheet.
        stopVideoForBottomSheet();
        CampaignAudioSheet bottomSheet = new CampaignAudioSheet();
        Bundle bundle = new Bundle();
        // The DTO goes in as a Serializable argument so the sheet can read it from its arguments.
        bundle.putSerializable("contact_dto", contactDto);
        bottomSheet.setArguments(bundle);
        contactBottomSheet = bottomSheet;

        bottomSheet.show(getSupportFragmentManager(), "ContactBottomSheet");
        MyApplication.logEvent("contact_us_popup_view");
        // Set after show, so both onResume and onBackPressed treat the sheet as already used from
        // now on.
        isBottomSheetOpened = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clean up resources when activity is destroyed
        if (mPlayer != null) {
            playerView.setPlayer(null); // detach texture
            mPlayer.release(); // free codec/memory
            mPlayer = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove all pending runnables
        if (handler != null) {
            // A null token removes every pending callback and message on the handler field.
            handler.removeCallbacksAndMessages(null);
        }
        if (mPlayer != null) {
            // Only stops autoplay here; the player is kept, and onResume sets playWhenReady again
            // if the view is still visible.
            mPlayer.setPlayWhenReady(false);
            mPlayer.getPlaybackState();
        }
    }

}
