/*
 * Shows a mock-test leaderboard. onCreate binds the views and attaches a RecyclerView adapter over
 * leaderBoardDTO, then picks its requests from the TestId extra. With an id it fetches that test's
 * ranking; without one it fetches the weekly overall ranking and the OVERALL_RANKING_FINAL feature
 * configuration. Responses and errors go to handler objects built with this activity and a mode
 * number that selects their behavior. It also logs a generated referral link, wires the referral
 * card, and cancels its share timer on back.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import app.bridge.JsonObjectRequest;
import app.bridge.JsonArrayRequest;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.bridge.BridgeHost;
import util.ViewInflater;
import app.timer.ActionCountDownTimer;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;


import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import dorvalio.technologies.doubtbuzzter2.model.LeaderboardMockTestModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class MockTestLeaderBoard extends BaseActivity {
    public TextView titleText,subTitleTextView,title2Text,title3Text,subTitleText
            ,subTitle3Text,rankText,percentileText;
    public ImageView firstPlace,secondPlace,thirdPlace,closeImage;
    public LottieAnimationView loadingImageView;
    public RecyclerView rankRecyclerView;
    /**
     * Raw list passed to the rank adapter in onCreate.
     */
    public List leaderBoardDTO = new ArrayList<>();
    public List<LeaderboardMockTestModel> rankModels = new ArrayList<>();
    /**
     * Empty means the overall-ranking path is used instead of a single test's ranking.
     */
    public String testId = "";
    public boolean isOpenerNew=true,isShareInProgress=false, showRankings=true, showReferral=true;
    public ShimmerFrameLayout shimmerFrameLaout;
    public RelativeLayout rootLayout;

    public final Gson gson = new Gson();
    public ActionCountDownTimer shareHelper;

    public CardView referralCard;
    public Dialog progressmyDialog;
    public String lastRankCategory = "";
    public String lastQuery = "";
    /** Class-init marker read by MockTestLeaderBoardClickListener. */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558482);

        testId = getIntent().getStringExtra("TestId");
        // StringUtils.isEmpty is true for both null and an empty string, so a missing extra
        // becomes an empty string and testId.length() below cannot throw.
        if(StringUtils.isEmpty(testId)){
            testId = "";
        }
        titleText = findViewById(2131363014);
        subTitleTextView = findViewById(2131363015);
        TextView firstPlaceLabel = findViewById(2131363016);
        title2Text = findViewById(2131364347);
        subTitleText = findViewById(2131364348);
        TextView secondPlaceLabel = findViewById(2131364349);
        title3Text = findViewById(2131364753);
        subTitle3Text = findViewById(2131364754);
        TextView thirdPlaceLabel = findViewById(2131364755);
        firstPlace = findViewById(2131363012);
        secondPlace = findViewById(2131364346);
        thirdPlace = findViewById(2131364752);
        rootLayout = findViewById(2131361887);
        shimmerFrameLaout = findViewById(2131364416);
        referralCard = findViewById(2131365192);
        rankText = findViewById(2131364437);
        percentileText = findViewById(2131363125);
        closeImage = findViewById(2131363272);
        // The close button starts hidden but still gets its click listener, so making it visible
        // is enough to enable it.
        closeImage.setVisibility(View.GONE);
        closeImage.setOnClickListener(new MockTestLeaderBoardClickListener(this, 0));
        rankRecyclerView = findViewById(2131365106);


        LottieAnimationView animationSplash = findViewById(2131362305);
        loadingImageView = findViewById(2131362307);


        rankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        MultiTypeAdapter5 rankItemAdapter = new MultiTypeAdapter5(1,this, leaderBoardDTO);
        rankRecyclerView.setAdapter(rankItemAdapter);



        // Only the test-specific request is sent in this branch; the overall ranking and feature
        // configuration load only when testId is empty.
        if(testId.length() > 0) {
            leaderBoardDTO = new ArrayList<>();
            String url;
            HashMap<String,String> params = new HashMap<>();
            params.put("testId",testId);
            Log.d("MockTestLeaderAPI", testId);
            url = AppUtils.buildUrlWithParams("/secure/ranking/fetch/test/rank", params);

            // The response goes to LeaderboardResponseHandler with mode 0 and failures go to
            // MockTestErrorListener with mode 1.
            JsonObjectRequest jsonArrayRequest =
                    new JsonObjectRequest(Request.Method.GET, url
                            , null, new LeaderboardResponseHandler(this, 0),
                            new MockTestErrorListener(this, this, 1));
            BridgeHost.getInstance(this).addToRequestQueue(jsonArrayRequest);
        } else {
            // Starts with the WEEKLY category. The configuration request below is queued
            // separately, so the two responses may arrive in either order.
            loadRanking("WEEKLY");

            String url;

            HashMap<String,String> params = new HashMap<>();
            params.put("featureKey","OVERALL_RANKING_FINAL");

            url = AppUtils.buildUrlWithParams("/secure/feature/configuration", params);

            // Same handler class as the single-test path but with mode 1, and ApiFailureListener
            // mode 2 handles errors.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new LeaderboardResponseHandler(this,1),
                    new ApiFailureListener(this, 2));
            BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
        }


        Animation myAnim = AnimationUtils.loadAnimation(this, 2130772000);

        // Generate a unique code using UUID
        String generatedCode = UUID.randomUUID().toString().substring(0, 8);
        String prefix = "referralCode-"; // Prefix
        // uniqueLink is "referralCode-" plus the first 8 hex characters of a random UUID, 21
        // characters in all. The Charset overload of URLEncoder.encode exists only from API 33, so
        // older versions use the charset-name overload.
        String uniqueLink = prefix + generatedCode;

        // Append the uniqueLink to the referralLink
        String referralLinkWithCode;
        // The encoded code becomes the referrer query value. UTF-8 is always supported, but the
        // charset-name overload declares the checked UnsupportedEncodingException, so it is caught
        // and rethrown unchecked.
        try {
            referralLinkWithCode = "https://play.google.com/store/apps/details?id=com.example.studyapp&referrer=" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? URLEncoder.encode(uniqueLink, StandardCharsets.UTF_8) : URLEncoder.encode(uniqueLink, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        // Log the generated referral link
        Log.d("Referral", "Generated Link: " + referralLinkWithCode);

        // Created once per onCreate and cancelled in onBackPressed.
        shareHelper = new ActionCountDownTimer(this);


        // ClickHandler receives the animation loaded above and mode 6.
        referralCard.setOnClickListener(new ClickHandler(this,myAnim,6));

    }

    /**
     * Queues a GET for the overall ranking of one category, for example rankCategory=WEEKLY.
     * Responses go to ResponseHandler mode 1 and errors to MockTestErrorListener mode 0. Each call
     * queues a new request, so calls for different categories can overlap.
     */
    public final void loadRanking(String lastRankCategory) {
        HashMap<String, String> params = ViewInflater.buildParams("rankCategory", lastRankCategory);

        JsonArrayRequest jsonArrayRequest =
                new JsonArrayRequest(Request.Method.GET,
                        AppUtils.buildUrlWithParams("/secure/ranking/overall/test/rank", params), null, new ResponseHandler(this,1),
                        new MockTestErrorListener(this, this, 0));
        BridgeHost.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    @Override
    public final void onBackPressed() {
        // Saves true under GoToProfileFragment before the default back handling runs.
        MyApplication.saveData(true,"GoToProfileFragment");
        super.onBackPressed();
        // The timer is cancelled after super.onBackPressed, and only on back navigation.
        shareHelper.cancel();
    }
}
