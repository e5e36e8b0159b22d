/*
 * Shows a subscription congratulations screen with header texts, a benefits list, three animations
 * and a sound. Its data comes either from a data URI's query parameters or from intent extras.
 * Benefits come from a parcelable extra when one is present; otherwise they are fetched by a GET
 * to /secure/user/subscription/benefits with the planId, and the response goes to
 * ApiResponseHandler. When a planId is known, the plan's pending subscription status reference is
 * set to null. The player created in onCreate is released in onPause.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.listeners2.BackPressCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import util.ViewInflater;

import org.apache.commons.lang3.StringUtils;

public class SubscriptionCongatulationsActivity extends BaseActivity {
    public TextView headerText, subHeaderText;
    public LottieAnimationView confettiView, sparkleView, checkView;
    public final Gson gson = new Gson();
    public MultiTypeAdapter3 benefitsAdapter;
    public RecyclerView benefitsList;
    public static final int DEFAULT_POSITION = 0;
    public MediaPlayer player;
    public LinearLayout footerLayout;
    public MaterialCardView ctaCard;
    public String congratulationHeader, congratulationSubHeader, planId;
    /**
     * Raw list of benefit items, filled from the parcelable extra and copied into the adapter by
     * setupBenefitsList.
     */
    public ArrayList benefits;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulations);
        footerLayout = findViewById(R.id.footerLayout);
        ctaCard = findViewById(R.id.cta_button);
        benefitsList = findViewById(R.id.benefits_list);
        benefitsList.setNestedScrollingEnabled(false);
        confettiView = findViewById(R.id.confettiView);
        sparkleView = findViewById(R.id.sparkleView);
        checkView = findViewById(R.id.checkAnimationView);
        headerText = findViewById(R.id.headerText);
        subHeaderText = findViewById(R.id.subHeaderText);
        footerLayout.setOnClickListener(new GoHomeClickListener(this, 0));
        ctaCard.setOnClickListener(new GoHomeClickListener(this, 1));
        // A data URI takes precedence. In that case no extras are read and benefits always come
        // from the network.
        Uri uri = getIntent().getData();
        if (uri != null) {
            Log.d("fetchTransactionHistory:", uri.toString());

            // Redirected via URL scheme
             planId = uri.getQueryParameter("planId");
            congratulationHeader = uri.getQueryParameter("congratulationHeader");
            congratulationSubHeader = uri.getQueryParameter("congratulationSubHeader");
            loadBenefits(planId);
        } else {
            // Launched with intent extras
             planId = getIntent().getStringExtra("planId");
            congratulationHeader = getIntent().getStringExtra("congratulationHeader");
            congratulationSubHeader = getIntent().getStringExtra("congratulationSubHeader");
            ArrayList<SubscriptionBenefitsModel> benefitsData = getIntent().getParcelableArrayListExtra("benefits");
            if (benefitsData != null) {
                benefits = getIntent().getParcelableArrayListExtra("benefits");
                setupBenefitsList();
            }
            // The network load is a fallback for a missing or empty extra list, and it only runs
            // when planId is non-null.
            if (benefits == null || benefits.isEmpty()) {
                if (planId != null) {
                    loadBenefits(planId);
                }
            }
        }

        showHeaders();
        // Skipped when planId is null or empty, so a launch without a plan leaves every
        // pending-status reference alone.
        if (!StringUtils.isEmpty(planId)) {
            MyApplication.getPendingSubscriptionStatusRef(planId).setValue(null);
        }
        confettiView.playAnimation();
        sparkleView.playAnimation();
        checkView.playAnimation();

        // The sound plays once per onCreate, because onPause releases the player and nothing
        // recreates it on resume.
        player = MediaPlayer.create(this, R.raw.pup);
        player.start();
        BackPressCallback callback = new BackPressCallback(this, 9);
        // Registering with this as lifecycle owner ties the callback to the activity, so it is
        // removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Copies benefits into a new list so the adapter's list is separate from the field. When
     * benefits is null this does nothing, and the RecyclerView gets no adapter.
     */
    public final void setupBenefitsList() {
        if (benefits != null) {

            ArrayList benefitsData = new ArrayList<>(benefits);

            benefitsAdapter = new MultiTypeAdapter3(23);
            benefitsAdapter.host = this;
            benefitsAdapter.items = benefitsData;
            benefitsAdapter.context = this;
            ViewInflater.attachLayoutManager(benefitsList, LinearLayoutManager.VERTICAL);
            benefitsList.setAdapter(benefitsAdapter);
        }
    }

    /**
     * planId is the only query parameter. The request is queued asynchronously, so the list fills
     * only once ApiResponseHandler 14 or ApiFailureListener 10 runs.
     */
    public final void loadBenefits(String planId) {
        HashMap hashMap = ViewInflater.singleEntryMap("planId", planId);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/subscription/benefits", hashMap), null, new ApiResponseHandler(this, 14), new ApiFailureListener(this, 10));
        BridgeHost.getInstance(this).addToRequestQueue(stringRequest);
    }

    public final void showHeaders() {
        // Each text is set only when non-empty, so the layout's default header stays for missing
        // or blank values.
        if (!StringUtils.isEmpty(this.congratulationHeader)) headerText.setText(this.congratulationHeader);
        if (!StringUtils.isEmpty(this.congratulationSubHeader))
            subHeaderText.setText(this.congratulationSubHeader);

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Nulling after release keeps a later pause from releasing the same player twice.
        if (player != null) {
            player.release();
            player = null;
        }
    }


}
