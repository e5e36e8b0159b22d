/*
 * Shows a user's performance analysis for one test-series category. onCreate reads the category
 * id, name and list id from a deep link or from intent extras, then starts four GET requests
 * through BridgeHost: overall score, topic summary, score comparison and sectional summary. Tab
 * selections come back through onItemSelected, which renders from the per-type caches when an
 * entry exists and otherwise shows the progress dialog and requests that type. The show methods
 * build each tab strip once, guarded by the TabsInitialized flags, and rebuild the list adapters
 * on every call. A how-to video helper is attached only when the computed video type is nonzero,
 * and the pause, resume, back and filter paths pause, resume or release it.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.adapter.FeedAdapter;
import app.adapter.FilterListener;
import app.adapter.ItemCallback;
import app.adapter.PlaybackSpeedAdapter;
import app.adapter.MultiTypeAdapter;
import app.model.ListItem;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import util.CollectionUtils;
import app.model.StringHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesSeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.AttemptAnalysisData;
import dorvalio.technologies.doubtbuzzter2.model.SectionalSummary;
import dorvalio.technologies.doubtbuzzter2.model.UserChapterSummary;
import dorvalio.technologies.doubtbuzzter2.model.UserScoreComparison;
import dorvalio.technologies.doubtbuzzter2.model.UserTopicSummary;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TestAnalysisConfigModel;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.mancj.slimchart.SlimChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class CompetitiveTestAnalysisActivity extends BasePopUpActivity implements ItemCallback, FilterListener {

    /**
     * TAG is also the request tag, so the cancelAll(TAG) call in onDestroy reaches every request
     * built in this class.
     */
    private static final String TAG = "CompetitiveTestAnalysisActivity";
    public static final int DEFAULT_TYPE = 0;
    public boolean fromGlobalSearch;
    public boolean afterAttempt;
    public ProgressDialog progressDialog;
    public String categoryId;
    public String analysisType;
    public String testSeriesName;
    public TextView testNameText;

    public TextView headerText;
    public LinearLayout scoreContainer;
    public TextView titleText;
    public SlimChart sectionChart;
    public LinearLayout sectionTabsLayout, topicLayout, scoreLayout;
    public RecyclerView topicListView;
    public TextView overallScoreText;
    public RecyclerView sectionTabsView, sectionListView;
    public TextView summaryText;
    public RecyclerView averageSpeedsView;
    public Gson gson;
    public RecyclerView chapterTabsView, topicTabsView, chapterListView;
    public LinearLayout comparisonLayout;

    public RecyclerView scoreTabsView;
    public RecyclerView scoreListView;
    public RecyclerView scoreAxisView;
    public UserScoreComparison userScoreComparison;
    /**
     * These are the tab types sent as the type query parameter for the first section and topic
     * loads in onCreate, while the score comparison starts with an empty type.
     */
    public final String defaultSectionType = "OVERALL";
    public final String defaultTopicType = "OVERALL";

    // cached summaries per selected tab type
    public final HashMap scoreCache = new HashMap<String, UserScoreComparison>();
    /**
     * Keys are the tab type strings passed to onItemSelected. Because the maps are declared raw,
     * values are read back with casts, so a value of the wrong class would fail there with
     * ClassCastException.
     */
    public final HashMap chapterCache = new HashMap<String, UserChapterSummary>();
    public final HashMap topicCache = new HashMap<String, UserTopicSummary>();
    public final HashMap sectionCache = new HashMap<String, SectionalSummary>();
    /**
     * Each of these flags stays true once set, so the horizontal tab adapter of that block is
     * built from the first summary shown and is never replaced by later selections.
     */
    public boolean sectionTabsInitialized;
    public boolean chapterTabsInitialized;
    public boolean topicTabsInitialized;
    public ScrollView scrollView;
    public ProgressBar firstProgressBar;
    public ProgressBar secondProgressBar;
    public ProgressBar thirdProgressBar;
    /**
     * Set once the comparison bars have been filled or the section ring animation has played;
     * onItemSelected clears them for a cached selection so the new data animates again.
     */
    public boolean scoreChartShown;
    public boolean sectionChartShown;
    /**
     * Starts empty and is only added to query parameters when non-empty; a null or empty value
     * leaves the how-to video type at 0.
     */
    public String testSeriesListId = "";

    public boolean fromHalfYearly;

    public TextView subheadingText;
    public ShimmerFrameLayout shimmerLayout;
    public ShimmerFrameLayout firstShimmerLayout;
    public boolean scoreTabsInitialized;
    public ConstraintLayout contentLayout;

    public View overlayView;
    public int howToVideoType = 0; // 0 = no how-to video
    public ImageView howToVideoImage;
    public String howToVideoUrl;
    public HowToVideoView howToVideoHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558480);

        // Get deep linking data
        Intent intent = getIntent();
        Uri deepLinkData = intent.getData();
        // A deep link supplies the category id and name as query parameters. If its category id is
        // empty, the extras are used instead, and the category is then read from the testSeriesId
        // key rather than testSeriesCategoryId as in the other branch.
        if (deepLinkData != null) {
            Log.i("DeeplinkMockTest", "DeeplinkData : :" + deepLinkData);
            categoryId = deepLinkData.getQueryParameter("testSeriesCategoryId");
            Log.i("DeeplinkMockTest", "testSeriesId" + categoryId);
            testSeriesName = deepLinkData.getQueryParameter("Name");
            Log.i("DeeplinkMockTest", "testSeriesName" + testSeriesName);
            if (StringUtils.isEmpty(categoryId)) {
                testSeriesListId = intent.getStringExtra("testSeriesListId");
                categoryId = intent.getStringExtra("testSeriesId");
                testSeriesName = intent.getStringExtra("testSeriesName");
            }

        } else {
            testSeriesListId = intent.getStringExtra("testSeriesListId");
            categoryId = intent.getStringExtra("testSeriesCategoryId");
            testSeriesName = intent.getStringExtra("testSeriesName");
            Log.d(TAG, "getDeeplinkData: " + categoryId + "testSeriesName" + testSeriesName);
        }

        overlayView = findViewById(2131363152);
        howToVideoImage = findViewById(2131363150);
        // Must run before the shimmer, the name text, the comparison bars and the scroll listener
        // below touch the fields it assigns.
        initializeViews();

        // The dialog has to exist before loadSectionalSummary runs, because that method calls
        // isShowing on it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2132018460));
        progressDialog.setCanceledOnTouchOutside(false);  //Set this false, if you want to cancel ProgressBar, when click outside of progress bar
        progressDialog.show();

        if (StringUtils.isNotEmpty(testSeriesName)) {
            testNameText.setText(testSeriesName);
        }
        // These three flags decide in onBackPressed whether back returns to the test series list
        // or goes through the default handling.
        afterAttempt = getIntent().getBooleanExtra("afterAttempt", false);
        fromGlobalSearch = getIntent().getBooleanExtra("fromGlobalSearch", false);
        fromHalfYearly = getIntent().getBooleanExtra("fromHalfYearly", false);
        // Set up analysis type
        analysisType = getIntent().getStringExtra("ANALYSIS_TYPE");
        gson = new Gson();

        LinearLayout clickCoupon = findViewById(2131362109);
        clickCoupon.setOnClickListener(new AnalysisClickListener(this, 1));

        MaterialCardView viewMore = findViewById(2131365167);
        viewMore.setVisibility(View.GONE);

        // read the analysis screen config from remote config
        try {
            String configKey = "analytics_screen_config";
            String jsonString = FirebaseRemoteConfig.getInstance().getString(configKey);
            Gson gson = new Gson();
            TestAnalysisConfigModel config = gson.fromJson(jsonString, TestAnalysisConfigModel.class);
            // A parse failure, or a null config produced from an empty value, lands in the catch
            // below, so neither stops onCreate.
            config.getDefaultConfig();

            if (!StringUtils.isEmpty(analysisType) && analysisType.equals("ASAT"))
                config.getAsatConfig();

        } catch (Exception e) {
            // the screen works without this config
        }

        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        // Four requests start here without waiting on each other: the overall score, then the
        // topic, score-comparison and sectional summaries for the default types. All of them share
        // TAG.
        final HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("categoryId", categoryId);
        JsonObjectRequest scoreRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/testSeries/category-wise/user/score", commonParams),
                null,
                new ScoreResponseListener(this, 0),
                new ResponseDispatcher2(5)
        );

        scoreRequest.setTag(TAG);
        BridgeHost.getInstance(this).addToRequestQueue(scoreRequest);
        loadTopicSummary(defaultTopicType);
        loadScoreComparison("");
        loadSectionalSummary(defaultSectionType);

        scrollView.setOnScrollChangeListener(new AnalysisScrollListener(this));
        String id = testSeriesListId;
        int type = 0;
        Log.d("debugcount",
                "getHowToVideoType: " + MyApplication.getString2("courseId"));
        // how-to video type depends on board mode, course and whether this is a chapter test
        try {
            // Maps board mode, the list id and the stored course id to a video type. For example,
            // with boardSwitch off, an id containing "chapter" in any case and courseId 3, the
            // type becomes 10. Any courseId other than 1 or 3 leaves it at 0, which skips the
            // video.
            if (id != null && !id.isEmpty()) {

                if (MyApplication.getBoolean("boardSwitch")) {
                    if (id.toLowerCase().contains("chapter")) {
                        type = 12;
                    } else
                        type = 11;
                } else {
                    if (id.toLowerCase().contains("chapter")) {
                        if ("1".equals(MyApplication.getString2("courseId")))
                            type = 7;
                        else if ("3".equals(
                                MyApplication.getString2("courseId")))
                            type = 10;

                    } else {
                        if ("1".equals(MyApplication.getString2("courseId")))
                            type = 8;
                        else if ("3".equals(
                                MyApplication.getString2("courseId")))
                            type = 9;

                    }
                }
            }

        } catch (Exception e) {
            howToVideoType = 0;
            Log.e("VideoUrlError", "Error getting video URL", e);
        }
        howToVideoType = type;

        if (howToVideoType != 0) {
            howToVideoHelper = HowToVideoView.getInstance(this);
            howToVideoHelper.attach(this, overlayView);
        }

        // Requires a nonzero type, which also guarantees that howToVideoHelper was created above
        // before showVideo is called on it.
        boolean shouldShowPoster =
                howToVideoType != 0 && !FirebaseRemoteConfig.getInstance()
                        .getBoolean("hideHowToVideos");

        if (shouldShowPoster) {
            howToVideoUrl = HowToVideoView.getPosterUrl("TEST_ANALYSIS");
            if (StringUtils.isNotEmpty(howToVideoUrl)) {
                howToVideoImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(howToVideoUrl).into(howToVideoImage);
            }

            // auto-play the video the first time this analysis is opened
            int keyType = type;

            // This is a per-type, per-language counter key. It equals the key built below, because
            // keyType is type.
            String typeKey = StringHelper.typeKeyToDownloadUrl(keyType) + "_ANALYSIS_COUNT" + MyApplication.getString2("My_Lang");

            int currentCount = MyApplication.getIntData(typeKey);

            Log.d("debugcount", "getHowToVideoType: " + currentCount + "type" + StringHelper.typeKeyToDownloadUrl(keyType));

            // A negative stored count is treated as zero.
            if (currentCount < 0) {
                currentCount = 0;
            }

            // Only a zero count triggers the auto-play. Storing 1 afterwards means later openings
            // with the same type and language skip it.
            if (currentCount == 0) {
                howToVideoHelper.showVideo(keyType, false);
                howToVideoHelper.setButtonText(getString(2132017167));
                String key = StringHelper.typeKeyToDownloadUrl(type) + "_ANALYSIS_COUNT" + MyApplication.getString2("My_Lang");
                currentCount = 1;
                MyApplication.saveData(currentCount, key);
            }
        }
        howToVideoImage.setOnClickListener(new AnalysisClickListener(this, 2));
    }

    /**
     * Binds the views this activity keeps in fields. The three comparison progress bars are looked
     * up inside comparisonLayout, so that layout must be found first.
     */
    private void initializeViews() {
        scrollView = findViewById(2131364323);
        titleText = findViewById(2131363621);
        subheadingText = findViewById(2131365116);
        overallScoreText = findViewById(2131364311);
        summaryText = findViewById(2131362542);
        headerText = findViewById(2131362541);
        sectionChart = findViewById(2131364458);

        firstShimmerLayout = findViewById(2131362035);
        shimmerLayout = findViewById(2131364412);
        contentLayout = findViewById(2131363649);

        // Section layout elements
        sectionTabsLayout = findViewById(2131364358);

        LinearLayout chapterLayout = findViewById(2131362338);

        topicLayout = (LinearLayout) findViewById(2131364823);
        scoreLayout = findViewById(2131364305);
        scoreContainer = findViewById(2131363096);
        comparisonLayout = findViewById(2131364306);
        firstProgressBar = comparisonLayout.findViewById(2131365232);
        secondProgressBar = comparisonLayout.findViewById(2131364825);
        thirdProgressBar = comparisonLayout.findViewById(2131362102);

        testNameText = findViewById(2131363650);
        LinearLayout viewAllLayout = findViewById(2131364662);
        TextView viewAllText = findViewById(2131364661);
        viewAllText.setOnClickListener(new AnalysisClickListener(this, 0));
    }

    @Override
    public void onItemSelected(String scoreType, ListItem sectionType) {
        Log.d(TAG, "sectionClicked: " + scoreType + "section" + sectionType);
        // Handle section selection logic here
        switch (sectionType) {
            case SECTION -> {
                if (sectionCache.containsKey(scoreType)) {
                    // Clearing the flag lets showSectionChart play its start animation again for
                    // the cached data if the chart is visible.
                    sectionChartShown = false;
                    showSectionalSummary((SectionalSummary) sectionCache.get(scoreType));
                    showSectionChart((SectionalSummary) sectionCache.get(scoreType));
                } else {
                    progressDialog.show();
                    loadSectionalSummary(scoreType);
                }
            }

            case TOPIC -> {
                if (topicCache.containsKey(scoreType)) {
                    showTopicSummary((UserTopicSummary) topicCache.get(scoreType), scoreType);
                } else {
                    progressDialog.show();
                    loadTopicSummary(scoreType);
                }
            }

            case CHAPTER -> {
                if (chapterCache.containsKey(scoreType)) {

                    UserChapterSummary sectionalSummary = (UserChapterSummary) chapterCache.get(
                            scoreType);
                    // The chapter tab strip is built once, from the first cached chapter summary;
                    // the list adapter below is rebuilt on every selection.
                    if (!chapterTabsInitialized) {
                        chapterTabsInitialized = true;

                        chapterTabsView = findViewById(2131362334);
                        chapterTabsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                        MultiTypeAdapter tabsAdapter = new MultiTypeAdapter(this, sectionalSummary.getTabs(), ListItem.CHAPTER, this);
                        chapterTabsView.setAdapter(tabsAdapter);

                        if (CollectionUtils.isEmpty(sectionalSummary.getTabs()))
                            chapterTabsView.setVisibility(View.GONE);
                    }
                    chapterListView = findViewById(2131362333);
                    chapterListView.setLayoutManager(new LinearLayoutManager(this));
                    chapterListView.setNestedScrollingEnabled(false);
                    FeedAdapter chapterAdapter = new FeedAdapter(this, sectionalSummary.getList(), this, scoreType);
                    chapterAdapter.extra = "CHAPTER";
                    chapterListView.setAdapter(chapterAdapter);
                } else {
                    progressDialog.show();
                }
            }
            case SCORE -> {
                if (scoreCache.containsKey(scoreType)) {
                    // Cleared so that showScoreComparison refills the three bars with this type's
                    // data.
                    scoreChartShown = false;
                    UserScoreComparison scoreComparison = (UserScoreComparison) scoreCache.get(
                            scoreType);
                    showScoreComparison(scoreComparison);

                } else {
                    progressDialog.show();
                    loadScoreComparison(scoreType);
                }
            }

            // Any other ListItem value is ignored.
            default -> {
            }
        }
    }

    /**
     * type and testSeriesListId are added only when non-empty. For example, type OVERALL with an
     * empty list id sends just categoryId and type=OVERALL. This method does not show the progress
     * dialog itself; onItemSelected does that before calling it.
     */
    public void loadTopicSummary(String type) {

        final HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("categoryId", categoryId);
        if (StringUtils.isNotEmpty(type)) commonParams.put("type", type);
        if (StringUtils.isNotEmpty(testSeriesListId))
            commonParams.put("testSeriesListId", testSeriesListId);

        JsonObjectRequest topicRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/testSeries/category-wise/user/topic/summary", commonParams),
                null,
                new AnalysisResponseListener(this, type, 1),
                new ScoreResponseListener(this, 2)
        );
        topicRequest.setTag(TAG);
        BridgeHost.getInstance(this).addToRequestQueue(topicRequest);
    }

    public void loadSectionalSummary(String type) {

        // Dismissing first and then showing leaves one visible dialog whether or not it was
        // already up. progressDialog must be non-null here.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog.show();

        final HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("categoryId", categoryId);
        if (StringUtils.isNotEmpty(type)) commonParams.put("type", type);
        if (StringUtils.isNotEmpty(testSeriesListId))
            commonParams.put("testSeriesListId", testSeriesListId);


        Log.i("USERDETAILS", "UD::" + commonParams.toString());
        Log.i("USERDETAILS",  "UD::" + MyApplication.getString2("userId"));
        JsonObjectRequest sectionRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/testSeries/category-wise/user/sectional/summary", commonParams),
                null,
                new AnalysisResponseListener(this, type, 2),
                new ScoreResponseListener(this, 3)
        );
        sectionRequest.setTag(TAG);
        BridgeHost.getInstance(this).addToRequestQueue(sectionRequest);
    }

    /**
     * Only categoryId is sent as a query parameter; the type argument goes only to the response
     * listener.
     */
    public void loadScoreComparison(String type) {

        final HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("categoryId", categoryId);

        JsonObjectRequest scoreComparisonRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/testSeries/category-wise/user/comparison/score", commonParams),
                null,
                new AnalysisResponseListener(this, type, 0),
                new ScoreResponseListener(this, 1)
        );
        scoreComparisonRequest.setTag(TAG);
        BridgeHost.getInstance(this).addToRequestQueue(scoreComparisonRequest);
    }

    public void showScoreComparison(UserScoreComparison userScoreComparison) {
        // The tab strip adapter is created on the first call only, from that comparison's tabs.
        if (!scoreTabsInitialized) {
            scoreTabsInitialized = true;

            scoreTabsView = findViewById(2131364307);
            scoreTabsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            MultiTypeAdapter tabsAdapter = new MultiTypeAdapter(this, userScoreComparison.getTabs(), ListItem.SCORE, this);
            scoreTabsView.setAdapter(tabsAdapter);

        }

        // scoreTabsView is non-null from the first call onward, so an empty tab list hides it on
        // any call.
        if (CollectionUtils.isEmpty(userScoreComparison.getTabs()))
            scoreTabsView.setVisibility(View.GONE);


        scoreListView = comparisonLayout.findViewById(2131365223);
        scoreListView.setLayoutManager(new LinearLayoutManager(this));
        scoreListView.setNestedScrollingEnabled(false);

        // The list gets the axis range in reverse, while the axis view below gets the original
        // order. For a range 0, 50, 100, the list shows 100, 50, 0.
        ArrayList<String> reversed = new ArrayList(userScoreComparison.getXasisRange());
        Collections.reverse(reversed);
        PlaybackSpeedAdapter scoreAdapter = new PlaybackSpeedAdapter(this, reversed, 4);
        scoreListView.setAdapter(scoreAdapter);

        scoreAxisView = comparisonLayout.findViewById(2131365222);
        scoreAxisView.setLayoutManager(new LinearLayoutManager(this));
        scoreAxisView.setNestedScrollingEnabled(false);

        PlaybackSpeedAdapter xaxisAdapter = new PlaybackSpeedAdapter(this, userScoreComparison.getXasisRange(), 0);
        scoreAxisView.setAdapter(xaxisAdapter);

        // getLocalVisibleRect overwrites scrollBounds with the container's own visible part and
        // returns true if any of it is on screen.
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        // fill the bars only once, when the comparison is on screen
        if (scoreContainer.getLocalVisibleRect(scrollBounds) && !scoreChartShown) {
            scoreChartShown = true;
            // The animated setProgress overload exists from API 24; older devices jump straight to
            // the value. Either way, the first series must hold at least three data points, one
            // per bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                firstProgressBar.setProgress(userScoreComparison.getSeries().get(0).getData().get(0), true);
                secondProgressBar.setProgress(userScoreComparison.getSeries().get(0).getData().get(1), true);
                thirdProgressBar.setProgress(userScoreComparison.getSeries().get(0).getData().get(2), true);
            } else {
                firstProgressBar.setProgress(userScoreComparison.getSeries().get(0).getData().get(0));
                secondProgressBar.setProgress(userScoreComparison.getSeries().get(0).getData().get(1));
                thirdProgressBar.setProgress(userScoreComparison.getSeries().get(0).getData().get(2));
            }
        }
    }

    /**
     * Unlike the score and section blocks, the empty-tabs check sits inside the one-time block, so
     * it only looks at the tabs of the first topic summary.
     */
    public void showTopicSummary(UserTopicSummary userTopicSummary, String scoreType) {
        if (!topicTabsInitialized) {
            topicTabsInitialized = true;

            topicTabsView = findViewById(2131364822);
            topicTabsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            MultiTypeAdapter tabsAdapter = new MultiTypeAdapter(this, userTopicSummary.getTabs(), ListItem.TOPIC, this);
            topicTabsView.setAdapter(tabsAdapter);

            if (CollectionUtils.isEmpty(userTopicSummary.getTabs()))
                topicTabsView.setVisibility(View.GONE);

        }
        topicListView = findViewById(2131364821);
        topicListView.setLayoutManager(new LinearLayoutManager(this));
        topicListView.setNestedScrollingEnabled(false);
        FeedAdapter topicAdapter = new FeedAdapter(this, userTopicSummary.getList(), this, scoreType);
        // extra is set to TOPIC here, just as the chapter block sets CHAPTER on its adapter.
        topicAdapter.extra = "TOPIC";
        topicListView.setAdapter(topicAdapter);

    }

    @Override
    public void onBackPressed() {
        // When the video is visible and expanded, back only collapses it and the activity stays.
        if (howToVideoHelper != null && howToVideoHelper.rootView != null && howToVideoHelper.rootView.getVisibility() == View.VISIBLE && howToVideoHelper.isExpanded) {
            howToVideoHelper.toggleExpanded();
        } else {
            // After an attempt, unless the screen was opened from global search or the half-yearly
            // flow, back goes to the test series list for the stored selection with CLEAR_TOP
            // instead of returning to the previous screen.
            if (afterAttempt && !fromGlobalSearch && !fromHalfYearly) {
                Intent intent = new Intent(this, TestSeriesListActivity.class);
                intent.putExtra("Id", MyApplication.getString2("selectedTestSeriesId"));
                intent.putExtra("title", MyApplication.getString2("selectedTestSeriesTitle"));
                intent.putExtra("filterStatus", "");
                intent.putExtra("filterSubject", "");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overlayView.setVisibility(View.GONE);
                if (howToVideoHelper != null) {
                    howToVideoHelper.release();
                }
                startActivity(intent);
                finish();

                // The stored selection is cleared only after its values have been copied into the
                // intent above.
                MyApplication.saveData(null, "selectedTestSeriesId");
                MyApplication.saveData(null, "selectedTestSeriesTitle");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }

        progressDialog = null;
        // Cancels every pending request tagged with TAG, which covers the four request kinds this
        // activity builds.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll(TAG);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper is null when the video type was 0.
        if (howToVideoHelper != null && howToVideoHelper.rootView != null) {
            howToVideoHelper.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (howToVideoHelper != null && howToVideoHelper.rootView != null) {
            howToVideoHelper.resumePlayer();
        }
    }

    @Override
    public void onFilterChanged(String type, String yes, boolean no) {
        // Navigate to TestSeriesSeeAllActivity with type data
        Intent intent = new Intent(this, TestSeriesSeeAllActivity.class);
        Log.d(TAG, "seeAllClick: ");
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("type", type);
        intent.putExtra("strength", no);
        intent.putExtra("summaryType", yes);
        overlayView.setVisibility(View.GONE);
        if (howToVideoHelper != null) {
            howToVideoHelper.release();
        }
        startActivity(intent);
    }

    /**
     * Uses the same one-time tab strip pattern as showScoreComparison, then rebuilds the section
     * list and, when average speeds exist, reveals and fills their card.
     */
    public void showSectionalSummary(SectionalSummary sectionalSummary) {
        if (!sectionTabsInitialized) {
            sectionTabsInitialized = true;

            sectionTabsView = findViewById(2131364357);
            sectionTabsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            MultiTypeAdapter tabsAdapter = new MultiTypeAdapter(this, sectionalSummary.getTabs(), ListItem.SECTION, this);
            sectionTabsView.setAdapter(tabsAdapter);

        }

        if (CollectionUtils.isEmpty(sectionalSummary.getTabs()))
            sectionTabsView.setVisibility(View.GONE);


        sectionListView = findViewById(2131364356);
        sectionListView.setLayoutManager(new LinearLayoutManager(this));
        sectionListView.setNestedScrollingEnabled(false);

        PlaybackSpeedAdapter sectionListAdapter = new PlaybackSpeedAdapter(this, sectionalSummary.getSectionList(), 1);
        sectionListView.setAdapter(sectionListAdapter);


        if (sectionalSummary.getAverageSpeeds() != null && !sectionalSummary.getAverageSpeeds().isEmpty()) {
            MaterialCardView averageSpeedsLayout = findViewById(2131362104);
            averageSpeedsLayout.setVisibility(View.VISIBLE);

            averageSpeedsView = findViewById(2131364355);
            averageSpeedsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            PlaybackSpeedAdapter averageSpeedsAdapter = new PlaybackSpeedAdapter(this, sectionalSummary.getAverageSpeeds(), 3);
            averageSpeedsView.setAdapter(averageSpeedsAdapter);
        }


        // The attempt list must have at least three entries. The rows get the same colour
        // resources that showSectionChart names orange, cyan and red1, in that order.
        AttemptAnalysisData attempt1 = sectionalSummary.getAttemptList().get(0);
        AttemptAnalysisData attempt2 = sectionalSummary.getAttemptList().get(1);
        AttemptAnalysisData attempt3 = sectionalSummary.getAttemptList().get(2);

        // Attempt rows: title, subtitle and color marker
        View firstAttemptButton = findViewById(2131362487);
        ((TextView) firstAttemptButton.findViewById(2131362085)).setText(attempt1.getTitle());
        ((TextView) firstAttemptButton.findViewById(2131362083)).setText(attempt1.getSubtitle());
        CardView colorView1 = firstAttemptButton.findViewById(2131362415);
        colorView1.setCardBackgroundColor(getResources().getColor(2131100663));

        View secondAttemptButton = findViewById(2131363239);
        ((TextView) secondAttemptButton.findViewById(2131362085)).setText(attempt2.getTitle());
        ((TextView) secondAttemptButton.findViewById(2131362083)).setText(attempt2.getSubtitle());
        CardView colorView2 = secondAttemptButton.findViewById(2131362415);
        colorView2.setCardBackgroundColor(getResources().getColor(2131100673));

        View thirdAttemptButton = findViewById(2131363768);
        ((TextView) thirdAttemptButton.findViewById(2131362085)).setText(attempt3.getTitle());
        ((TextView) thirdAttemptButton.findViewById(2131362083)).setText(attempt3.getSubtitle());
        CardView colorView3 = thirdAttemptButton.findViewById(2131362415);
        colorView3.setCardBackgroundColor(getResources().getColor(2131100668));


    }

    /**
     * Ring values come from the first two attempts' percentages. With 60 and 30, maxScore is 60
     * and both middleScore and minScore are 30, so the stats are 100, 90, 30, with color1 orange
     * and color2 cyan; equal scores make both colours orange.
     */
    public void showSectionChart(SectionalSummary sectionalSummary) {
        int score1 = sectionalSummary.getAttemptList().get(0).getPercentage();
        int score2 = sectionalSummary.getAttemptList().get(1).getPercentage();
        int score3 = sectionalSummary.getAttemptList().get(2).getPercentage();
        int red1 = getResources().getColor(2131100668);
        int orange = getResources().getColor(2131100663);
        int cyan = getResources().getColor(2131100673);
        int maxScore = Math.max(score2, score1);
        int middleScore = Math.min(score2, score1);
        int minScore = Math.min(score2, score1);
        int color1, color2;
        color1 = maxScore == score1 ? orange : cyan;
        color2 = maxScore == score2 ? orange : cyan;

        // red1 pairs with the fixed 100 entry, and the other two colours pair with the values that
        // follow it.
        sectionChart.setColors(new int[]{red1, color1, color2});
        float[] yourStats = new float[]{100, maxScore + middleScore, minScore};


        sectionChart.setStats(yourStats);
        sectionChart.setRoundEdges(true);
        sectionChart.setStartAnimationDuration(1000);
        overallScoreText.setText(AppUtils.toNumberIfWhole(sectionalSummary.getUserScore()) + "/" + sectionalSummary.getTotalScore());

        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        // The start animation plays only while the chart is on screen and only once, since
        // sectionChartShown stays set until onItemSelected clears it for a cached section.
        if (sectionChart.getLocalVisibleRect(scrollBounds)) {
            if (!sectionChartShown) {
                sectionChartShown = true;
                sectionChart.playStartAnimation();
            }
        }

    }

}
