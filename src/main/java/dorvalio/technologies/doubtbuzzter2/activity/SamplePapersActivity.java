/*
 * Shows a sample paper screen. onCreate reads the paper id from a deep-link query parameter or an
 * intent extra, wires up the views, the loading dialog and the click listeners, and requests the
 * paper's content when online. loadState moves from 0 to 1 once that request is sent, which
 * prevents a repeat request and lets onResume start observing notes from the shared
 * NotesViewModel. Requests carry logTag as their tag so that onDestroy can cancel any still
 * pending. SamplePapersListener and ErrorCallback receive the response and its errors.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.viewModel.NotesViewModel;

import app.listeners2.BackPressCallback;
import app.network.NetworkMonitor;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;

public class SamplePapersActivity extends BasePopUpActivity {
    /**
     * Value of loadState before any content request. onCreate moves it to 1 when it sends the
     * request.
     */
    public static final int DEFAULT_STATE = 0;
    public ArrayList filteredItems;
    public String paperId;
    public LinearLayout footerLayout;
    public TextView titleView;
    public RelativeLayout rootLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout bannerLayout;
    public CardView firstCard;
    public CardView secondCard;
    public ShimmerFrameLayout shimmerLayout;
    public MaterialCardView thirdCard;
    public Dialog loadingDialog;
    public NotesViewModel viewModel;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ScreenFragmentAdapter pagerAdapter;
    /**
     * Stays 0 until the content request is sent, then becomes 1. onResume observes notes only at
     * 1.
     */
    public int loadState;

    public final ArrayList items;
    public final ArrayList selectedItems;

    /**
     * Also serves as the Volley request tag, so the tag set in loadSamplePaperContent matches the
     * cancelAll call in onDestroy.
     */
    public final String logTag;

    public SamplePapersActivity() {
        new Gson();
        loadState = DEFAULT_STATE;
        items = new ArrayList<>();
        filteredItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        logTag = "SamplePapersActivity";
    }

    /**
     * Restyles a tab's custom view for its selection state. A selected tab gets a filled card with
     * no stroke and a bold label, and an unselected tab gets a card with a 2-pixel stroke and a
     * regular label. Tabs without a custom view are left unchanged.
     */
    public static void updateTabStyle(SamplePapersActivity activity, com.google.android.material.tabs.TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView != null) {
            MaterialCardView card = (MaterialCardView) customView.findViewById(2131364636);
            TextView label = (TextView) customView.findViewById(2131364635);
            Typeface regularTypeface = androidx.core.content.res.ResourcesCompat.getFont(activity, 2131296266);
            Typeface boldTypeface = androidx.core.content.res.ResourcesCompat.getFont(activity, 2131296267);
            if (selected) {
                card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, 2131101145));
                card.setStrokeWidth(0);
                label.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131101196));
                label.setTypeface(boldTypeface);
            } else {
                card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, 2131101196));
                card.setStrokeWidth(2);
                card.setStrokeColor(androidx.core.content.ContextCompat.getColor(activity, 2131101162));
                label.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131101161));
                label.setTypeface(regularTypeface);
            }
        }
    }

    /**
     * Shows the shimmer placeholder and then queues a GET request for the paper content. Nothing
     * in this method stops the shimmer again.
     */
    public final void loadSamplePaperContent(String str) {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap map = new HashMap();
        // The id is trimmed, so " 42 " is sent as "42". A null id is stored as a null value and
        // left for buildUrlWithParams to handle.
        map.put("samplePaperId", str != null ? str.trim() : null);
        Log.d(logTag, "getSamplePaperContent: " + str);

        String buildUrlWithParams = AppUtils.buildUrlWithParams("/secure/sample/paper/content", map);
        // On success, SamplePapersListener receives the JSON object.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, buildUrlWithParams, null, new SamplePapersListener(this), new ErrorCallback((Object) this, (Context) this, 14));
        jsonObjectRequest.setTag((Object) logTag);
        BridgeHost.getInstance((Context) this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558497);
        setSupportActionBar((Toolbar) findViewById(2131364797));
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle("");
        // A deep-link URI takes priority: its "id" query parameter is used even when an "id" extra
        // is also present. Without a URI the extra is read instead, and either source can yield
        // null.
        Uri data = getIntent().getData();
        if (data != null) {
            paperId = data.getQueryParameter("id");
        } else {
            paperId = getIntent().getStringExtra("id");
        }
        footerLayout = findViewById(2131362109);
        rootLayout = findViewById(2131361888);
        bannerLayout = findViewById(2131363748);
        contentLayout = findViewById(2131364245);
        firstCard = findViewById(2131362670);
        secondCard = findViewById(2131362671);
        thirdCard = findViewById(2131362606);
        shimmerLayout = findViewById(2131364404);
        titleView = (TextView) findViewById(2131362010);
        RelativeLayout viewPager2 = (RelativeLayout) findViewById(2131364235);
        tabLayout = (TabLayout) findViewById(2131364641);
        viewPager = (ViewPager2) findViewById(2131365177);
        FirebaseRemoteConfig.getInstance().getString("sample_paper_name");

        this.titleView.setText(2132018943);

        // The loading dialog is built once here and made non-cancelable. onCreate does not show
        // it.
        Dialog dialog = new Dialog(this);
        this.loadingDialog = dialog;
        dialog.setContentView(2131558598);
        this.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.loadingDialog.getWindow().setLayout(-2, -2);
        this.loadingDialog.setCancelable(false);
        ((MaterialCardView) this.loadingDialog.findViewById(2131364600)).setOnClickListener(new SamplePapersClickListener2(this, 3));
        ((ImageView) this.loadingDialog.findViewById(2131362254)).setOnClickListener(new SamplePapersClickListener(this, 1));
        this.viewModel = MyApplication.instance.notesViewModel;
        this.footerLayout.setOnClickListener(new SamplePapersClickListener(this, 0));
        // NetworkMonitor reports connectivity changes to ConnectionStateObserver for as long as
        // this activity's lifecycle lasts.
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 24));
        if (AppUtils.isNetworkAvailable(this)) {
            // The initial fetch happens at most once per activity instance, because loadState
            // changes from 0 to 1 before the request is sent.
            if (this.loadState == 0) {
                this.loadState = 1;
                loadSamplePaperContent(this.paperId);
            }
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
            }
        } else if (!MyApplication.getBoolean("connectionDisconnected")) {
            MyApplication.saveData(Boolean.TRUE, "connectionConnected");
            MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
        }
        this.thirdCard.setOnClickListener(new SamplePapersClickListener2(this, 0));
        this.firstCard.setOnClickListener(new SamplePapersClickListener2(this, 1));
        this.secondCard.setOnClickListener(new SamplePapersClickListener2(this, 2));
        // Tab scroll changes go to ScrollChangeListener. Back presses are dispatched to a
        // BackPressCallback that is tied to this activity's lifecycle.
        this.tabLayout.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this, 2));
        BackPressCallback androidxOnBackPressedCallback = new BackPressCallback(this, 8);
        getOnBackPressedDispatcher().addCallback(this, androidxOnBackPressedCallback);
    }

    @Override
    public final void onDestroy() {
        // Cancels every request tagged with logTag so that their listeners are not called after
        // the activity is gone.
        BridgeHost.getInstance((Context) this).getRequestQueue().cancelAll(logTag);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Notes are observed only after the content request has been sent. A new observer is
            // registered with this lifecycle owner on every resume, and any exception, such as
            // from a missing viewModel, is swallowed.
            if (this.loadState == 1) {
                this.viewModel.observeNotesByTopic(MyApplication.getString2("userId")).observe(this, new NoteStatusObserver(DEFAULT_STATE, this));
            }
        } catch (Exception unused) {
        }
    }

}
