/*
 * Runs a subscription sales screen that shows purchasable plans next to a rewards page with a
 * header video, a leaderboard and top performers. onCreate binds the views and registers the
 * payment launcher, then queues two GET requests in parallel. The plans response refills planList
 * in place, and the rewards response feeds the header, leaderboard and top-performers sections in
 * that order. The header section sets videoUrl and schedules playback; player state changes swap
 * the thumbnail, spinner and player view, and full-screen playback round-trips through request
 * code 100 carrying a position. Buying goes buyNow, then a POST order, then a payment screen, with
 * a PUT confirmation when the launcher reports RESULT_OK.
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

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PerformerAdapter;
import adapters.PlanAdapter;
import adapters.ReelClickListener;
import analytics.AnalyticsEvent;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.RazorpayPaymentGatewayActivity;
import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.LeaderboardFragment;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.RewardsScreenDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPreModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReward;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;
import livedata.LoadingStateLiveData;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import util.ViewInflater;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.facebook.shimmer.ShimmerFrameLayout;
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
 * Serves as the ReelClickListener handed to PerformerAdapter and as the Player.Listener registered
 * in playVideo; among the listener callbacks only onIsPlayingChanged has a body.
 */
public class CampaignActivity extends BaseActivity implements ReelClickListener, Player.Listener {

    // Player
    public PlayerView playerView;
    /**
     * Created lazily in applyHeaderSection or playVideo, and released and set to null both on
     * STATE_ENDED and in onDestroy, so every use must check for null first.
     */
    public ExoPlayer videoPlayer;

    // Views
    public ConstraintLayout mainLayout;
    public ConstraintLayout contentLayout;
    public ImageView thumbnailImage;

    public ProgressBar loadingProgress;
    public ShimmerFrameLayout headerShimmer;
    public ShimmerFrameLayout listShimmer;
    public LinearLayout listContainer;
    public LinearLayout footerContainer;
    public TextView planNameText, planPriceText, planDurationText;
    public CardView buyCard;



    // UI
    public ImageView titleIcon,fullscreenButton;

    public TextView headerTitleText;
    public RecyclerView plansRecycler;
    public PlanAdapter planAdapter;
    /**
     * The same list instance is handed to PlanAdapter, so fetchPlans clears and refills it rather
     * than replacing it, and then notifies the adapter.
     */
    public ArrayList planList;

    public TextView topPerformersTitle, topPerformersSubtitle;
    public RecyclerView performersRecycler;
    public PerformerAdapter performerAdapter;

    public TextView leaderboardTitle;

    // Data
    public Gson gson;

    /**
     * Replaced wholesale by each plans response, and it also carries the subscription created by
     * the POST order until the payment result calls confirmSubscription.
     */
    public SubscriptionModel subscriptionModel;
    /**
     * The plan being bought; createSubscriptionOrder and openRazorpayPayment both return without
     * doing anything while it is null.
     */
    public SubscriptionPlans selectedSubscription;
    public SubscriptionRenewalReward renewalReward;

    // Data Fields
    public long videoPosition;
    /**
     * Together with videoPosition, this holds what the full-screen player returned; openExoPlayer
     * restarts from 0 when it is true and no live player exists.
     */
    public boolean videoEnded;
    /**
     * Taken from the header section; while it is null or empty, taps do nothing, the delayed start
     * returns early, and resume replays are skipped.
     */
    public String videoUrl;
    public static final int DEFAULT_STATE = 0;


    // Handlers & State
    public Handler handler;
    /**
     * Set once the header section has built the player and scheduled its delayed start, so later
     * rewards responses only update videoUrl.
     */
    public boolean playerInitialized;
    /**
     * Makes the onResume that directly follows onCreate return early, so only later resumes
     * restore or restart playback.
     */
    public boolean skipFirstResume = true;
    public boolean otherPaymentPending;
    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the activity reaches STARTED.
     */
    public androidx.activity.result.ActivityResultLauncher paymentLauncher;
    public boolean paymentInProgress;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_information_v2_screen_layout);

        gson = new Gson();
        subscriptionModel = new SubscriptionModel();

        mainLayout = findViewById(R.id.mainLayout);
        contentLayout = findViewById(R.id.contentLayout);
        loadingProgress = findViewById(R.id.loadingProgress);
        headerShimmer = findViewById(R.id.headerShimmer);
        listShimmer = findViewById(R.id.listShimmer);
        listContainer = findViewById(R.id.listContainer);
        footerContainer = findViewById(R.id.footerContainer);
        // Both shimmers start at once. The header shimmer is hidden only when a thumbnail URL
        // arrives, and setUILoadingState can also stop both.
        headerShimmer.startShimmer();
        listShimmer.startShimmer();

        thumbnailImage = findViewById(R.id.thumbnailImage);
        // The thumbnail, the player view and the fullscreen button all open the same full-screen
        // player.
        thumbnailImage.setOnClickListener(v -> {
            openExoPlayer();
        });


        playerView = findViewById(R.id.playerView);
        playerView.setOnClickListener(v -> {
            openExoPlayer();

        });
        fullscreenButton = findViewById(R.id.fullscreen_button);
        titleIcon = findViewById(R.id.titleIcon);
        fullscreenButton.setOnClickListener(v -> {
            openExoPlayer();
        });

        planNameText = findViewById(R.id.planNameText);
        planPriceText = findViewById(R.id.planPriceText);
        planDurationText = findViewById(R.id.planDurationText);
        buyCard = findViewById(R.id.buyCard);

        headerTitleText = findViewById(R.id.headerTitleText);
        plansRecycler = findViewById(R.id.plansRecycler);
        topPerformersTitle = findViewById(R.id.topPerformersTitle);
        topPerformersSubtitle = findViewById(R.id.topPerformersSubtitle);

        leaderboardTitle = findViewById(R.id.leaderboard_title);

        RecyclerView secondaryRecycler = findViewById(2131364810);

        performersRecycler = findViewById(R.id.performersRecycler);

        // Loading-state codes: 1 restarts both shimmers, 2 stops them, and any other value is only
        // logged.
        new LoadingStateLiveData(this).observe(this, this::setUILoadingState);

        planList = new ArrayList();
        planAdapter = new PlanAdapter(planList, this);
        ViewInflater.setup(plansRecycler, LinearLayoutManager.VERTICAL);
        plansRecycler.setAdapter(planAdapter);
        // applyTopPerformersSection mutates this adapter's own items list in place instead of
        // replacing the adapter.
        performerAdapter = new PerformerAdapter(this, this,new ArrayList<>());
        ViewInflater.setup(performersRecycler, LinearLayoutManager.HORIZONTAL);
        performersRecycler.setAdapter(performerAdapter);
        Intent intentFromSellCampaign = getIntent();
        // The flag defaults to false; when present, it is persisted under the same key and a
        // join-button click event is logged.
        boolean shouldShowInformationOnHomeScreen = intentFromSellCampaign.getBooleanExtra("show_course_information_pop_up_on_home_screen", false);
        if(shouldShowInformationOnHomeScreen){
            MyApplication.saveData(true, "show_course_information_pop_up_on_home_screen");
            AnalyticsEvent event = AnalyticsEvent.user_login_back_button_click;
            MyApplication.logEvent("wclm_sheet_join_karein_btn_click");
        }


        // Only RESULT_OK leads to confirmation. transactionId stays "" when no data intent comes
        // back, and takes the extra's value (null if absent) when one does. The subscription sent
        // is the one createSubscriptionOrder stored in subscriptionModel.
        paymentLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        String transactionId = "";
                        if(data !=null) {
                            transactionId = data.getStringExtra("transactionId");
                            Log.e("CampaignActivity", "Transaction ID: " + transactionId);
                        }
                        try {
                            confirmSubscription(transactionId,subscriptionModel.getCreatedSubscription());
                        } catch (JSONException e) {
                            Log.e("CampaignActivity", "payment return error: ", e);
                        }
                    }
                });

        IntentFilter filter = new IntentFilter("checkinternet");
        // Both requests run independently and their responses may arrive in either order; plans
        // fill the list and rewards fill the sections.
        fetchPlans();
        getRewardsScreenData();

        buyCard.setOnClickListener(v -> {
            buyNow();
        });

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing the handler cancels the pending delayed playVideo when the user leaves within
        // the first 2000 ms; playWhenReady false pauses the player without releasing it.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        // Reloads the URL when a player exists but holds no media item, for example after the
        // delayed start was cancelled by onPause.
        if (playerInitialized && videoPlayer != null && videoPlayer.getCurrentMediaItem() == null && StringUtils.isNotEmpty(videoUrl)) {
            playVideo(android.net.Uri.parse(videoUrl));
        }
        // The persisted "other_payment" flag is cleared before retrying, so the retry happens once
        // per set; otherwise playback resumes only while the player view is showing.
        if (MyApplication.getBoolean("other_payment")) {
            MyApplication.saveData(false, "other_payment");
            paymentInProgress = false;
            buyNow();
        } else if(playerView.getVisibility() == View.VISIBLE) {
            if (videoPlayer != null) {
                videoPlayer.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Detaches the view before releasing the player so the view never holds a released
            // player.
            playerView.setPlayer(null);
            videoPlayer.release();
            videoPlayer = null;
        }
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The full-screen player returns "video_starting" and "video_ended"; missing extras fall
        // back to 0 and false.
        if(data != null){
            videoPosition = data.getLongExtra("video_starting", 0L);
            videoEnded = data.getBooleanExtra("video_ended", false);
        }
        // When videoPlayer is null because it was released at the end of playback, nothing
        // restarts here, and the stored values feed the next openExoPlayer.
        if (requestCode == 100) {
            // Returning from the full screen player
            if(videoPlayer != null) {
                if(videoPlayer.getCurrentMediaItem() == null && StringUtils.isNotEmpty(videoUrl)) {
                    playVideo(android.net.Uri.parse(videoUrl));
                }else {
                    // seek to the start of the current item
                    videoPlayer.seekTo(0L);
                }
            }

        }
    }

    public final void openReels(String videoUrl, String openFrom) {
        // Null or empty links are ignored, and any exception from logging or starting
        // ReelsActivity is swallowed.
        if(videoUrl == null || StringUtils.isEmpty(videoUrl)) return;
        try {
            Intent intent = new Intent(this, ReelsActivity.class);
            intent.putExtra("video_uri", videoUrl);
            HashMap<String,String> eventMap = new HashMap<>();
            eventMap.put("video_url", videoUrl);
            eventMap.put("open_from", openFrom);
            AnalyticsEvent event = AnalyticsEvent.user_login_back_button_click;
            MyApplication.logEvent("champions_of_dorvalio_clicked", eventMap);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public final void openExoPlayer() {
        if (StringUtils.isEmpty(videoUrl)) return;
        Intent intent = new Intent(this, ExoPlayerActivity.class);
        intent.putExtra("video_uri", videoUrl);
        // Start position comes from the live player if one exists; otherwise it is 0 after the
        // video ended, else the stored videoPosition. Example: player released at the end,
        // videoEnded true, so it starts at 0.
        long startPos = videoPlayer != null ? videoPlayer.getCurrentPosition() : (videoEnded ? 0 : videoPosition);
        intent.putExtra("video_starting", startPos);
        // Request code 100 is the one onActivityResult checks to handle the return from this
        // screen.
        startActivityForResult(intent, 100);
    }


    // ---------------- Apply Dynamic Sections ----------------
    public final void applyHeaderSection(RewardsScreenDto.HeaderSection h) {
        // A missing or hidden header leaves the header shimmer running and videoUrl unchanged.
        if (h == null || !h.isVisible()) return;
        String titleText = h.getTitleText();
        // A null title becomes an empty string, so the HTML parse always gets non-null input.
        String African_Cap = (titleText == null) ? "" : titleText;

        // Uses HtmlCompat on API 24 and above and the older Html.fromHtml below it.
        Spanned html = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ? androidx.core.text.HtmlCompat.fromHtml(African_Cap, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(African_Cap);

        headerTitleText.setText(html);
        com.bumptech.glide.Glide.with(this)
                .load(h.getTitleIconUrl())
                .into(titleIcon);


        String thumbnailUrl = h.getThumbnailUrl();
        if (StringUtils.isNotEmpty(thumbnailUrl)) {
            // Load thumbnail image
            if (!isFinishing() && !isDestroyed()) {
                com.bumptech.glide.Glide.with(this)
                        .load(thumbnailUrl)
                        .into(thumbnailImage);
                headerShimmer.stopShimmer();
                headerShimmer.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.VISIBLE);
            }

        }
        // videoUrl is overwritten on every response, even after the player is set up, so later
        // taps and reloads use the newest URL.
        videoUrl = h.getVideoUrl();
        if(!playerInitialized) {
            // The player is built and attached now so the view has a player at once, while media
            // loading waits DELAY_MS.
            if (videoPlayer == null) {
                videoPlayer = new ExoPlayer.Builder(this).build();
                playerView.setPlayer(videoPlayer);
            }
            int DELAY_MS = 2000;
            handler = new Handler();
            // A stored position is moved back by the delay. Example: 5000 becomes 3000; 1500
            // becomes -500, and STATE_READY seeks only when the position is above 0, so playback
            // starts from the beginning.
            handler.postDelayed(() -> {
                if (StringUtils.isEmpty(videoUrl)) return;
                if(videoPosition > 0)
                    videoPosition -= DELAY_MS; // Adjust for delay
                playVideo(android.net.Uri.parse(videoUrl));
            }, DELAY_MS);
            // This is set right away rather than when the task runs, so a task cancelled by
            // onPause is not rescheduled here; onResume's reload path covers that case.
            playerInitialized = true;
        }



    }
    public final void applyTopPerformersSection(RewardsScreenDto.TopPerformersSection sec) {
        if (sec == null || !sec.isVisible()) return;
        topPerformersTitle.setText(sec.getTitleText());
        topPerformersSubtitle.setText(sec.getSubTitleText());
        // Null performers leave the previous list and its visibility untouched, while an empty
        // list hides the row.
        if (sec.getPerformers() != null) {
            // Mutates the adapter's backing list directly and then notifies it, so the adapter
            // keeps its list reference.
            ArrayList items = performerAdapter.items;
            items.clear();
            items.addAll(sec.getPerformers());
            performerAdapter.notifyDataSetChanged();
            performersRecycler.setVisibility(sec.getPerformers().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }



    public final void applyLeaderboardSection(RewardsScreenDto.LeaderboardSection lb) {
        Log.d("CampaignActivity", "applyLeaderboardSection: " + lb);
        if (lb == null || !lb.isVisible()) return;

        // Try to find existing fragment first
        LeaderboardFragment fragment = (LeaderboardFragment) getSupportFragmentManager()
                .findFragmentById(R.id.leaderboard_fragment_host);

        // Always update title on Activity level
        leaderboardTitle.setText(lb.getTitleText());

        if (fragment == null) {
            // ── Fragment doesn't exist yet → create and commit ────────────────
            Log.d("CampaignActivity", "applyLeaderboardSection: fragment not found, creating new instance");
            Log.d("LeaderboardFragment", "newInstance: fragment created");
            fragment = new LeaderboardFragment();
            // The commit runs asynchronously, so a freshly created fragment has no rootView yet
            // and takes the pendingSection branch below. commitAllowingStateLoss also permits the
            // commit after state has been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.leaderboard_fragment_host, fragment)
                    .commitAllowingStateLoss();
        } else {
            Log.d("CampaignActivity", "applyLeaderboardSection: reusing existing fragment instance");
        }

        // Render now if the fragment's view exists, otherwise keep the section until it does
        Log.d("LeaderboardFragment", "updateLeaderboard called \u2014 section=" + lb);
        // Without a view yet, the section is stored on the fragment instead of being rendered.
        if (fragment.rootView == null) {
            Log.w("LeaderboardFragment", "updateLeaderboard: view not ready yet \u2014 caching as pendingSection");
            fragment.pendingSection = lb;
        } else {
            Log.d("LeaderboardFragment", "updateLeaderboard: view is ready, rendering immediately");
            fragment.renderLeaderboard(lb);
        }
    }

    // ---------------- Player and server confirmation ----------------
    public final void playVideo(Uri uri) {
        try {
            // Rebuilds the player when none exists, for example after STATE_ENDED released it.
            if (videoPlayer == null && videoPlayer == null) {
                videoPlayer = new ExoPlayer.Builder(this).build();
                playerView.setPlayer(videoPlayer);
            }

            // Media item for the uri
            Player player = videoPlayer;
            player.setMediaItem(new MediaItem.Builder().setUri(uri).build());
            videoPlayer.prepare();
            videoPlayer.setPlayWhenReady(true);
            // Exceptions from building, preparing or registering the player are swallowed, leaving
            // the thumbnail in place.
            videoPlayer.addListener(this);
        } catch (Exception ignored) {
        }
    }

    // ---------------- NETWORK CALLS ----------------
    private void getRewardsScreenData() {
        Log.d("CampaignActivity", "getRewardsScreenData: initiating request to /secure/rewards/screen");
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                "/secure/rewards/screen",
                null,
                response -> {
                    Log.d("CampaignActivity", "getRewardsScreenData: response received");
                    // The JSONObject response is stringified and parsed by Gson; each apply method
                    // null-checks its own section.
                    RewardsScreenDto rewardsScreenDto = gson.fromJson(String.valueOf(response), RewardsScreenDto.class);

                    applyHeaderSection(rewardsScreenDto.getHeaderSection());
                    applyLeaderboardSection(rewardsScreenDto.getLeaderboardSection());
                    applyTopPerformersSection(rewardsScreenDto.getTopPerformersSection());

                },
                error -> {
                    Log.d("CampaignActivity", "getRewardsScreenData: error: " + error);
                    // Errors are only classified by type and logged; the sections and shimmers
                    // stay as they are.
                    if(error instanceof NoConnectionError) {
                        Log.d("CampaignActivity", "No internet connection.");
                    } else if(error instanceof TimeoutError) {
                        Log.d("CampaignActivity", "Request timed out.");
                    } else if(error instanceof ServerError) {
                        Log.d("CampaignActivity", "Server error: " + error.getMessage());
                    }else {
                        Log.d("CampaignActivity", "Unknown error: " + error.getMessage());
                    }
                    error.printStackTrace();
                });

        // The tag identifies this request on the shared request queue.
        request.setTag("REWARDS_SCREEN_DATA");
        Log.d("CampaignActivity", "getRewardsScreenData: adding request to queue with tag REWARDS_SCREEN_DATA");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    public final void fetchPlans() {
        // No query parameters are sent; the empty map only goes through
        // AppUtils.buildUrlWithParams.
        Map<String, String> parms = new HashMap<>();

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/api/v2/subscription/plan/", parms),
                null,
                response -> {
                    // Replaces the whole model, including any created subscription stored in it.
                    SubscriptionModel pm = gson.fromJson(String.valueOf(response), SubscriptionModel.class);
                    subscriptionModel = pm;
                    planList.clear();
                    planList.addAll(pm.getPlans());
                    planAdapter.notifyDataSetChanged();
                },
                error -> Log.e("CampaignActivity", "fetchPlans error", error));

        request.setTag("PLAN_DATA_REQUEST");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * JSONException from serialising the order and NumberFormatException from a non-numeric
     * finalPrice propagate to buyNow, which shows a toast.
     */
    public final void createSubscriptionOrder() throws JSONException {
        if (selectedSubscription == null) {
            Log.e("CampaignActivity", "selectedSubscription is null — cannot proceed");
            return;
        }

        SubscriptionPreModel pm = new SubscriptionPreModel();
        pm.setUserId(MyApplication.getString2("userId"));
        pm.setSubscriptionPlanId(selectedSubscription.getPlanId());
        // The client order id is an 8-character random string from randomString.
        pm.setOrderId(randomString());
        pm.setTotalAmount(Long.parseLong(selectedSubscription.getFinalPrice()));

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                AppUtils.buildUrlWithParams("/secure/user/subscription", new HashMap<>()),
                new JSONObject(gson.toJson(pm)),
                response -> {
                    UserSubscriptionDto returned = gson.fromJson(String.valueOf(response), UserSubscriptionDto.class);
                    subscriptionModel.setCreatedSubscription(returned);
                    // The amount is the same finalPrice parsed as an int, and the payment screen
                    // gets the order id from the server's response, not the random one sent.
                    openRazorpayPayment(Integer.parseInt(selectedSubscription.getFinalPrice()), returned.getOrderId(),
                            returned);
                },
                error -> Log.e("CampaignActivity", "createSubscriptionOrder error", error));

        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    public final void confirmSubscription(String transactionId, UserSubscriptionDto created) throws JSONException {
        // Marks the subscription SUCCESS, identified by the created DTO's id and invoice id plus
        // the transaction id from the payment screen.
        SubscriptionPostModel pm = new SubscriptionPostModel();
        pm.setPaymentStatus(PaymentStatus.SUCCESS.name());
        pm.setInvoiceId(created.getInvoiceId());
        pm.setTransactionId(transactionId);
        pm.setSubscriptionId(created.getId());
        pm.setInternalMetrics(true);
        MyApplication application = MyApplication.instance;
        // The key is read from Firebase Remote Config at call time. The response body is ignored
        // and failures are only logged.
        pm.setSecretKey(FirebaseRemoteConfig.getInstance().getString("internal_metrics_secret_key"));

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.PUT,
                AppUtils.buildUrlWithParams("/secure/user/subscription", new HashMap<>()),
                new JSONObject(gson.toJson(pm)),
                response -> {
                },
                error -> {
                    Log.e("CampaignActivity", "confirmSubscription error", error);
                });


        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    public final void buyNow()
    {
        // Catching Exception covers both JSONException and runtime parse errors, turning either
        // into a toast.
        try{
            createSubscriptionOrder();
        } catch (Exception e) {
            Log.e("CampaignActivity", "buyNowPreCall error", e);
            Toast.makeText(this, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Not cancelable, so only the buttons close it; Yes starts buyNow without dismissing the
     * dialog.
     */
    public final void showConfirmationDialog() {
        Dialog dialog = new Dialog(CampaignActivity.this);
        dialog.setContentView(R.layout.vpurchase_pop_up);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.pop_up_box_background));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        dialog.setCancelable(false);
        dialog.findViewById(R.id.confirmationPopUpCloseButton).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.confirmationPopUpResubmitYesButton).setOnClickListener(v -> {
            buyNow();
        });
        dialog.findViewById(R.id.confirmationPopUpResubmitNoButton).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    private void setUILoadingState(int loadingState) {
        if (loadingState ==1) {
            Log.d("CampaignActivity", "setUILoadingState: loading started");
            headerShimmer.startShimmer();
            listShimmer.startShimmer();
        }
        else if (loadingState ==2) {
            Log.d("CampaignActivity", "setUILoadingState: loading finished");
            headerShimmer.stopShimmer();
            listShimmer.stopShimmer();
        }
        else {
            Log.d("CampaignActivity", "setUILoadingState:  invalid loading state");
        }
    }
    public static String randomString() {
        // Uses a 61-character alphabet: indexes 0 to 25 are A to Z, and 26 to 35 are the digits.
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789" + "abcdefghijklmnopqrstuvxyz";
        StringBuilder out = new StringBuilder(8);
        // Index = floor(Math.random() * 61), in 0 to 60. Example: 0.5 gives 30, which is the digit
        // 4.
        for (int i = 0; i < 8; i++) out.append(chars.charAt((int) (Math.random() * chars.length())));
        return out.toString();
    }

    /** Payment through Razorpay **/
    public final void openRazorpayPayment(int totalAmount, String clientOrderId, UserSubscriptionDto createdSubscription) {
        // Started with startActivity, so its result never reaches paymentLauncher, and the amount
        // travels as a String extra.
        if(selectedSubscription == null) return;
        Intent intent = new Intent(CampaignActivity.this, RazorpayPaymentGatewayActivity.class);
        intent.putExtra("planId",selectedSubscription.getPlanId());
        intent.putExtra("orderId", clientOrderId);
        intent.putExtra("amount", String.valueOf(totalAmount));
        intent.putExtra("userSubscriptionDto",createdSubscription);

        // Analytics logging
        HashMap extraParamsMap = AppUtils.stringifyValues(AppUtils.intentExtrasToMap(intent));
        try {
            extraParamsMap.put("mode_of_payment", "RazorpayPaymentGatewayActivity");
            AnalyticsEvent event = AnalyticsEvent.user_login_back_button_click;
            MyApplication.logEvent("initiate_payment_transaction", extraParamsMap);
        }catch (Exception ignore){}
        startActivity(intent);

    }

    // Payment with QR code
    public final void openQrCodePayment(UserSubscriptionDto createdSubscription) {
        // Launched through paymentLauncher, so a RESULT_OK return triggers confirmSubscription
        // with the stored subscription.
        Intent intent = new Intent(this, QRCodePaymentActivity.class);
        intent.putExtra("orderId", createdSubscription.getOrderId());
        intent.putExtra("subscriptionPlanId", selectedSubscription.getPlanId());
        intent.putExtra("transactionId", "");
        intent.putExtra("costPrice", selectedSubscription.getCostPrice());
        intent.putExtra("planName", selectedSubscription.getName());
        intent.putExtra("userSubscriptionDto", createdSubscription);

        intent.putExtra("paymentAmount", Integer.parseInt(selectedSubscription.getFinalPrice()));

        // Analytics logging
        HashMap extraParamsMap = AppUtils.stringifyValues(AppUtils.intentExtrasToMap(intent));
        try {
            extraParamsMap.put("mode_of_payment", "QRCodePaymentActivity");
            AnalyticsEvent event = AnalyticsEvent.user_login_back_button_click;
            MyApplication.logEvent("initiate_payment_transaction", extraParamsMap);
        }catch (Exception ignore){}

        // Use same launcher so we get back result here
        paymentLauncher.launch(intent);
    }

    @Override
    public final void onReelClick(String link) {
        // Forwards the performer's link with a fixed source label for the analytics event.
        openReels(link, "UnnatiScreen");
    }

    // ---------------- PLAYER EVENT CALLBACKS ----------------


    @Override
    public final void onRepeatModeChanged(int i) {

    }

    /**
     * This and the other empty overrides ignore their events; only onIsPlayingChanged reacts to
     * the player.
     */
    @Override
    public final void onPositionDiscontinuity(int i) {

    }

    @Override
    public final void onTracksChanged(Tracks b0) {

    }

    @Override
    public final void onDeviceVolumeChanged(int i, boolean b) {

    }

    @Override
    public final void onIsLoadingChanged(boolean b) {

    }

    @Override
    public final void onVideoSizeChanged(VideoSize f0) {

    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int i) {

    }

    @Override
    public final void onPlayWhenReadyChanged(boolean b, int i) {

    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean b) {

    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters j) {

    }

    @Override
    public final void onPlaybackStateChanged(int i) {

    }

    @Override
    public final void onPlayerError(PlaybackException m) {

    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException m) {

    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters z) {

    }

    @Override
    public final void onVolumeChanged(float v) {

    }

    @Override
    public final void onCues(List<Cue> list) {

    }

    @Override
    public final void onCues(CueGroup c) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {

    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands k) {

    }

    @Override
    public final void onEvents(Player player, Player.Events l) {

    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata c) {

    }

    @Override
    public final void onMetadata(Metadata e) {

    }

    @Override
    public final void onMediaItemTransition(MediaItem z, int i) {

    }

    @Override
    public final void onAudioSessionIdChanged(int i) {

    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public final void onSurfaceSizeChanged(int i, int i1) {

    }

    @Override
    public final void onRenderedFirstFrame() {

    }

    @Override
    public final void onIsPlayingChanged(boolean b) {
        // This callback fires when isPlaying flips, and it branches on the playback state at that
        // moment.
        if (videoPlayer == null) return;
        // playback states: 1 idle, 2 buffering, 3 ready, 4 ended
        switch (videoPlayer.getPlaybackState()) {
            // While buffering, the thumbnail and spinner cover the hidden player view.
            case Player.STATE_BUFFERING:
                loadingProgress.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                loadingProgress.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                fullscreenButton.setVisibility(View.VISIBLE);
                // A one-shot seek: resetting to -1 stops later READY transitions from seeking
                // again.
                if(videoPosition > 0){
                    // seek within the current item
                    videoPlayer.seekTo(videoPosition);
                    videoPosition = -1;
                }
                break;
            case Player.STATE_ENDED:
                // At the end the player is released and set to null, so onResume will not reload
                // it; the next tap reopens the full-screen player from the stored position.
                if (videoPlayer != null) {
                    playerView.setPlayer(null);
                    videoPlayer.release();
                    videoPlayer = null;
                }
                playerView.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.VISIBLE);
                break;
            // Idle stores the current position for the next openExoPlayer.
            case Player.STATE_IDLE:
                if(videoPlayer!= null){
                    videoPosition = videoPlayer.getCurrentPosition();
                }
                break;
        }
    }
}
