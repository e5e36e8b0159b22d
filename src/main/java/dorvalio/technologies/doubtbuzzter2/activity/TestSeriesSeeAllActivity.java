/*
 * Shows the user's chapter or topic strengths and weaknesses for a test series, chosen by intent
 * extras. onCreate reads the extras, sets the title from the strength flag, hides the lists and
 * calls fetchSummary. fetchSummary queues one GET on a lazily created Volley queue owned by this
 * activity. showSummary then splits the returned details into strength and weakness lists and,
 * again by the strength flag, decides which recycler shows which list. onDestroy stops the queue.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;
import app.adapter.OnActionListener;
import app.bridge.JsonObjectRequest;
import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.TestAnalyticsData;
import dorvalio.technologies.doubtbuzzter2.model.TestChapterAnalysisDetails;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import util.ViewInflater;
import callbacks.SummaryCallback;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class TestSeriesSeeAllActivity extends BasePopUpActivity implements SummaryCallback, OnActionListener {

    public TextView titleText, footerText;
    public ImageView infoIcon;
    public RecyclerView correctRecycler, inCorrectRecycler, summaryRecycler;

    public TextView textView;
    public final String emptyString = "";
    public LinearLayout backLayout, emptyView;
    public RelativeLayout filterLayout;
    public final
    Gson gson = new Gson();
    public ProgressBar progressBar;

    public static final int UNSET_VALUE = 0;

    public TestSeriesSeeAllActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Builds the query from whichever of testSeriesId, categoryId and type are non-empty, always
     * adds strength, and queues the request with ApiResponseHandler code 15. Example: "t1", null,
     * "MOCK" and true put testSeriesId, type and strength in the map, but no categoryId.
     */
    public final void fetchSummary(String testSeriesId, String categoryId, String type, String url, boolean strength) {
        HashMap param = new HashMap<>();

        // StringUtils.isNotEmpty is false for both null and "", so absent extras never become
        // parameters.
        if (StringUtils.isNotEmpty(testSeriesId)) {
            param.put("testSeriesId", testSeriesId);
        }

        if (StringUtils.isNotEmpty(categoryId)) {
            param.put("categoryId", categoryId);
        }

        if (StringUtils.isNotEmpty(type)) {
            param.put("type", type);
        }
        // strength is autoboxed, so the map holds a Boolean alongside the String values.
        param.put("strength", strength);
        Log.d("TestSeriesSeeAllActivity", "Request: " + param.toString());
        String fullUrl = AppUtils.buildUrlWithParams(url, param);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                fullUrl, null,
                new ApiResponseHandler(this,15),
                new ApiResponseListener(28));

        // The queue is created on first use and reused by later calls. onDestroy stops it and
        // clears the field, so a call after that builds a new one.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(req);
        queue.start();
    }
    /**
     * Must run after onCreate, because it reads the strength field and the recycler, text and
     * empty views bound there.
     */
    public final void showSummary(TestAnalyticsData testAnalyticsData) {

            final ArrayList<TestChapterAnalysisDetails> strengthList = new ArrayList<>();
            final ArrayList<TestChapterAnalysisDetails> weakList = new ArrayList<>();
            // Each detail lands in exactly one of the two lists, according to isStrength.
            for (TestChapterAnalysisDetails individualDetail : testAnalyticsData.getTestChapterAnalysisDetails()) {
                if (individualDetail.isStrength()) {
                    strengthList.add(individualDetail);
                } else {
                    weakList.add(individualDetail);
                }
            }
            // Both adapters use view type 9; they differ only in their list and in the recycler
            // they are attached to.
            MultiTypeAdapter4 strengthAdapter = new MultiTypeAdapter4(this, strengthList, 9);
            MultiTypeAdapter4 weakAdapter = new MultiTypeAdapter4(this, weakList, 9);
            progressBar.setVisibility(View.GONE);
            // With no details at all, both recyclers are hidden and content_layout serves as the
            // empty view.
            if (strengthList.isEmpty() && weakList.isEmpty()) {
                correctRecycler.setVisibility(View.GONE);
                inCorrectRecycler.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                // The strength flag picks the arrangement. Example: strength false with three
                // strong and zero weak details hides strength_recycler, since it holds the empty
                // weak list. The three strong details show in weakness_recycler, and the see-all
                // text shows because that second list is non-empty.
                if (strength == true) {
                    correctRecycler.setBackgroundColor(getColor(R.color.red_1));
                    inCorrectRecycler.setBackgroundColor(getColor(R.color.green));
                    correctRecycler.setAdapter(strengthAdapter);
                    inCorrectRecycler.setAdapter(weakAdapter);
                    correctRecycler.setVisibility(strengthList.isEmpty() ? View.GONE : View.VISIBLE);
                    inCorrectRecycler.setVisibility(weakList.isEmpty() ? View.GONE : View.VISIBLE);
                    // The see-all text follows the list in the second recycler, which is the weak
                    // list in this branch.
                    textView.setVisibility(weakList.isEmpty() ? View.GONE : View.VISIBLE);

                } else {
                    correctRecycler.setBackgroundColor(getColor(R.color.green));
                    inCorrectRecycler.setBackgroundColor(getColor(R.color.red_1));
                    correctRecycler.setAdapter(weakAdapter);
                    inCorrectRecycler.setAdapter(strengthAdapter);
                    correctRecycler.setVisibility(weakList.isEmpty() ? View.GONE : View.VISIBLE);
                    inCorrectRecycler.setVisibility(strengthList.isEmpty() ? View.GONE : View.VISIBLE);
                    textView.setVisibility(strengthList.isEmpty() ? View.GONE : View.VISIBLE);

                }
            }
    }

    /**
     * Read from the intent in onCreate, with false as the default. It sets the title, is sent as a
     * request parameter, and drives the layout in showSummary.
     */
    public boolean strength;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_insights_topics);

        backLayout = findViewById(R.id.back_layout);
        filterLayout = findViewById(R.id.filter_layout);
        emptyView = findViewById(R.id.content_layout);
        infoIcon = findViewById(R.id.info_icon);
        progressBar = findViewById(R.id.progress_bar);
        RelativeLayout filterLayout2 = findViewById(R.id.filter);
        footerText = findViewById(R.id.filter_text);
        titleText = findViewById(R.id.title_text);
        MaterialCardView totalCorrect = findViewById(R.id.correct_section);
        MaterialCardView totalImproved = findViewById(R.id.improve_section);
        correctRecycler = findViewById(R.id.strength_recycler);
        inCorrectRecycler = findViewById(R.id.weakness_recycler);
        textView = findViewById(R.id.see_all);
        summaryRecycler = findViewById(R.id.summary_holder);
        // Absent string extras come back null, and fetchSummary leaves them out of the query.
        String testSeriesId = getIntent().getStringExtra("testSeriesId");
        String asatType = getIntent().getStringExtra("type");
        String summaryType = getIntent().getStringExtra("summaryType");
        String categoryId = getIntent().getStringExtra("categoryId");
        strength = getIntent().getBooleanExtra("strength", false);
        String testSeriesType = getIntent().getStringExtra("testSeriesType");
        ViewInflater.configureRecycler(correctRecycler,LinearLayoutManager.VERTICAL);
        ViewInflater.configureRecycler(inCorrectRecycler,LinearLayoutManager.VERTICAL);
        ViewInflater.configureRecycler(summaryRecycler,LinearLayoutManager.HORIZONTAL);

        titleText.setText(getString(strength ? R.string.strength : R.string.weaknesses));

        // A null or empty summaryType, or "CHAPTER", selects the chapter summary endpoint. Any
        // other value selects the topic summary endpoint.
        if (StringUtils.isEmpty(summaryType) || "CHAPTER".equals(summaryType)) {
            fetchSummary(testSeriesId, categoryId, asatType, "/secure/testSeries/user/total/chapter/summary", strength);
        } else fetchSummary(testSeriesId, categoryId, asatType, "/secure/testSeries/user/total/topic/summary", strength);

        // Volley delivers responses on the main thread, so showSummary can run only after onCreate
        // returns and these hides have already taken effect.
        filterLayout.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        summaryRecycler.setVisibility(View.GONE);
        correctRecycler.setVisibility(View.GONE);
        inCorrectRecycler.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        backLayout.setOnClickListener(new TestSeriesClickListener(this,0));
        infoIcon.setVisibility(View.GONE);
        infoIcon.setOnClickListener(new TestSeriesClickListener(this,1));

        filterDialog = new Dialog(this);
        filterDialog.setContentView(R.layout.custom_dialog_layout);
        filterDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_round_background));
        filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        filterLayout.setOnClickListener(new TestSeriesClickListener(this,2));

    }

    public Dialog filterDialog;

    private RequestQueue queue;

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads. Clearing the field lets a later
        // fetchSummary build a fresh queue.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onAction(int position, String actionName, String actionId) {
    }
}
