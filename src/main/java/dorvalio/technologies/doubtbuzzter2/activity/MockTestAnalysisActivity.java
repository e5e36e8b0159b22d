/*
 * Shows a user's analysis of one finished test series. onCreate reads the test ids from a deep
 * link or from intent extras. It then sends one score request and four summary requests
 * (sectional, chapter, topic, score comparison), each starting from the OVERALL tab, and each
 * result fills its own section of a scroll view. Tab taps reach onItemSelected, which renders from
 * a per-kind cache keyed by tab id or, on a miss, shows the loading dialog and fetches that tab.
 * All requests share one tag so onDestroy can cancel any still pending. A how-to video helper is
 * attached only when onCreate picks a nonzero video type, and the lifecycle methods pause, resume
 * and release it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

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

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.NavigationHelper;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.AttemptAnalysisData;
import dorvalio.technologies.doubtbuzzter2.model.ChapterSummaryDetail;
import dorvalio.technologies.doubtbuzzter2.model.SectionModel;
import dorvalio.technologies.doubtbuzzter2.model.SectionalSummary;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesTypeDto;
import dorvalio.technologies.doubtbuzzter2.model.UserChapterSummary;
import dorvalio.technologies.doubtbuzzter2.model.UserScoreComparison;
import dorvalio.technologies.doubtbuzzter2.model.UserTopicSummary;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TestAnalysisConfig;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TestAnalysisConfigModel;

import app.adapter.FeedAdapter;
import app.adapter.FilterListener;
import app.adapter.ItemCallback;
import app.adapter.MultiTypeAdapter;
import app.adapter.PlaybackSpeedAdapter;
import app.model.StringHelper;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.model.ListItem;
import util.CollectionUtils;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.mancj.slimchart.SlimChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MockTestAnalysisActivity extends BasePopUpActivity implements ItemCallback, FilterListener {

    /**
     * Empty by default, so the fetch methods leave out the list id parameter unless an extra
     * supplies one. onCreate also uses it to choose the how-to video type.
     */
    public String testSeriesListId = "";
    public String testSeriesId;
    public String testSeriesName;
    public String testSeriesType;
    /**
     * Zero means no video helper is attached. onCreate sets one of several nonzero values from the
     * list id, the board flag and the course id.
     */
    public int howToVideoType;
    public TextView titleText, subtitleText;
    public LinearLayout scoreLayout;
    public TextView scoreText, scoreSummaryLabel, attemptLabel;
    public SlimChart sectionChart;
    public ShimmerFrameLayout shimmerLayout;
    public ConstraintLayout contentLayout;
    /**
     * The loaded flags record that a section's tab strip has been built, so later renders only
     * replace the list. The from flags come from intent extras and decide where back navigation
     * goes.
     */
    public boolean topicLoaded, sectionalListLoaded, chapterLoaded, scoreLoaded, fromAttempt, fromGlobalSearch, fromHalfYearly;
    public RecyclerView scoreXAxisRecycler, scoreTabsRecycler, scoreXAxisReversedRecycler, averageSpeedRecycler;
    public RecyclerView topicListRecycler, topicTabsRecycler, sectionListRecycler, sectionalTabsRecycler, chapterListRecycler, chapterTabsRecycler;
    public LinearLayout sectionalLayout, chapterLayout, topicLayout, scoreComparisonLayout, scoreChartContainer;
    public ProgressBar firstScoreBar, secondScoreBar, thirdScoreBar;
    /**
     * Each flag is set once its chart has animated while visible. onItemSelected clears it when a
     * cached tab is shown again, so the new data animates too.
     */
    public boolean sectionChartAnimated, scoreChartAnimated;
    public String subject;
    /**
     * Built by parseTestSeriesTypes from the merged per-type limits and passed to the review
     * screen as a string when non-null.
     */
    public JSONObject limitJson;
    /**
     * Holds only the last handled type's questions, because parseTestSeriesTypes clears it on each
     * iteration.
     */
    public ArrayList testSeriesQuestions;
    public Gson gson;
    public TextView nameText;
    /**
     * Shown in onCreate and on every cache miss in onItemSelected; onDestroy dismisses it and
     * drops the reference.
     */
    public ProgressDialog loadingDialog;
    /**
     * The tab id that each summary kind requests first in onCreate.
     */
    public final String sectionalType = "OVERALL";
    public final String chapterType = "OVERALL";
    public final String topicType = "OVERALL";
    public final String scoreType = "OVERALL";
    public UserScoreComparison scoreComparison;
    /**
     * Caches keyed by tab id. onItemSelected renders from them when the key is present and
     * refetches otherwise.
     */
    public final HashMap<String, UserScoreComparison> scoreCache = new HashMap<>();
    public final HashMap<String, UserChapterSummary> chapterCache = new HashMap<>();
    public final HashMap<String, UserTopicSummary> topicCache = new HashMap<>();
    public final HashMap<String, SectionalSummary> sectionalCache = new HashMap<>();
    /**
     * Its visibility and enabled state come from the Remote Config analytics screen config in
     * onCreate.
     */
    public MaterialCardView resultCard;
    /**
     * Poster URL for the TEST_ANALYSIS video. It stays null when the video branch in onCreate is
     * skipped.
     */
    public String howToVideoUrl;
    public String analysisType;

    /**
     * Null unless onCreate chose a nonzero video type, so callers check it before use.
     */
    public HowToVideoView howToVideoHelper;
    public View howToVideoLayout;
    public ImageView howToVideoImage;
    public ScrollView scrollView;
    /**
     * When it is null, openReviewTest serializes null instructions.
     */
    public TestSeriesSetDto testSeriesSet;
    /**
     * Threshold for the stored video view count. The video opens automatically only when the
     * count, raised to at least this value, equals it.
     */
    public static final int DEFAULT_COUNT = 0;

    // True when the summary has no tabs, no entries, or no entry with a titled section.
    public static boolean isChapterSummaryEmpty(UserChapterSummary summary) {
        // Any exception makes the result false, so a null summary or an entry that throws counts
        // as having content.
        try {
            if (summary.getTabs() != null && !summary.getTabs().isEmpty() && summary.getList() != null
                    && !summary.getList().isEmpty()) {
                Iterator<ChapterSummaryDetail> iterator = summary.getList().iterator();
                int titledCount = 0;
                while (iterator.hasNext()) {
                    ChapterSummaryDetail detail = iterator.next();
                    // Entries with a null or empty data list add nothing.
                    if (!CollectionUtils.isNullOrEmpty(detail.getDataList())) {
                        for (SectionModel model : detail.getDataList()) {
                            if (StringUtils.isNotEmpty(model.getTitle())) {
                                titledCount++;
                            }
                        }
                    }
                }
                // Example: one tab and one entry whose sections have titles "" and null give a
                // count of zero, so the summary is empty.
                return titledCount == 0;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // True when the summary has no tabs, no entries, or no entry with a titled section.
    public static boolean isTopicSummaryEmpty(UserTopicSummary summary) {
        // Same rule as isChapterSummaryEmpty applied to a topic summary; an exception again gives
        // false.
        try {
            if (summary.getTabs() != null && !summary.getTabs().isEmpty() && summary.getList() != null
                    && !summary.getList().isEmpty()) {
                Iterator<ChapterSummaryDetail> iterator = summary.getList().iterator();
                int titledCount = 0;
                while (iterator.hasNext()) {
                    ChapterSummaryDetail detail = iterator.next();
                    if (!CollectionUtils.isNullOrEmpty(detail.getDataList())) {
                        for (SectionModel model : detail.getDataList()) {
                            if (StringUtils.isNotEmpty(model.getTitle())) {
                                titledCount++;
                            }
                        }
                    }
                }
                return titledCount == 0;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called by the tab adapters with the tapped tab id and the section kind. A cache hit renders
     * at once, and sectional and score hits also clear their animated flag so the chart or bars
     * play again. A miss shows the loading dialog and starts the matching fetch, which hands the
     * id to its response listener.
     */
    @Override
    public final void onItemSelected(String id, ListItem type) {
        Log.d("MockTestAnalysisActivity", "sectionClicked: " + id + "section" + type);
        switch (type) {
            case SECTION:
                if (sectionalCache.containsKey(id)) {
                    sectionChartAnimated = false;
                    showSectionalSummary(sectionalCache.get(id));
                    // The chart is drawn from the same cached summary as the list, because both
                    // read its attempt list.
                    updateSectionChart(sectionalCache.get(id));
                } else {
                    loadingDialog.show();
                    fetchSectionalSummary(id);
                }
                break;
            case CHAPTER:
                if (chapterCache.containsKey(id)) {
                    showChapterSummary(chapterCache.get(id), id);
                } else {
                    loadingDialog.show();
                    fetchChapterSummary(id);
                }
                break;
            case TOPIC:
                if (topicCache.containsKey(id)) {
                    showTopicSummary(topicCache.get(id), id);
                } else {
                    loadingDialog.show();
                    fetchTopicSummary(id);
                }
                break;
            case SCORE:
                if (scoreCache.containsKey(id)) {
                    scoreChartAnimated = false;
                    showScoreComparison(scoreCache.get(id));
                } else {
                    loadingDialog.show();
                    fetchScoreComparison(id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the see-all screen for this test series. The filter status is sent as type, the
     * see-all flag as strength and the category as summaryType.
     */
    @Override
    public final void onFilterChanged(String status, String testCategory, boolean isSeeAll) {
        Intent intent = new Intent(this, TestSeriesSeeAllActivity.class);
        Log.d("MockTestAnalysisActivity", "seeAllClick: ");
        intent.putExtra("testSeriesId", testSeriesId);
        intent.putExtra("type", status);
        intent.putExtra("strength", isSeeAll);
        intent.putExtra("summaryType", testCategory);
        hideHowToVideo();
        startActivity(intent);
    }

    /**
     * The layout is always hidden, but the helper is released only if onCreate created it, that is
     * when a nonzero video type was chosen.
     */
    public final void hideHowToVideo() {
        howToVideoLayout.setVisibility(View.GONE);
        if (howToVideoHelper != null) {
            howToVideoHelper.release();
        }
    }

    /**
     * Builds a GET to the chapter summary endpoint. testSeriesId is always sent; type and
     * testSeriesListId are sent only when non-empty. For example, id OVERALL with an empty list id
     * sends just testSeriesId and type=OVERALL. Both listeners receive kind 2, the chapter kind in
     * this class.
     */
    public final void fetchChapterSummary(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("testSeriesId", testSeriesId);
        if (StringUtils.isNotEmpty(id))
            params.put("type", id);
        if (StringUtils.isNotEmpty(testSeriesListId))
            params.put("testSeriesListId", testSeriesListId);

        Log.i("CHAPTERSUM", params.toString());
        JsonObjectRequest chapterRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/testSeries/user/chapter/summary", params),
                null,
                new MockTestResponseListener(this, id, 2),
                new UserScoreListener(this, 2)
        );
        // The shared tag lets onDestroy cancel this request if it is still queued.
        chapterRequest.setTag("MockTestAnalysisActivity");
        BridgeHost.getInstance(this).addToRequestQueue(chapterRequest);
    }

    /**
     * Uses the same parameter rules as fetchChapterSummary against the sectional endpoint. The
     * response listener gets kind 0, and errors go to an ApiResponseListener instead of
     * UserScoreListener.
     */
    public final void fetchSectionalSummary(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("testSeriesId", testSeriesId);
        if (StringUtils.isNotEmpty(id))
            params.put("type", id);
        if (StringUtils.isNotEmpty(testSeriesListId))
            params.put("testSeriesListId", testSeriesListId);
        Log.i("USERDETAILS", "UD::" + params.toString());
        Log.i("USERDETAILS", "UD::" + MyApplication.getString2("userId"));
        JsonObjectRequest userScoreRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/testSeries/user/sectional/summary", params),
                null,
                new MockTestResponseListener(this, id, 0),
                new ApiResponseListener(17)
        );
        userScoreRequest.setTag("MockTestAnalysisActivity");
        BridgeHost.getInstance(this).addToRequestQueue(userScoreRequest);
    }


    /**
     * Topic version of the same request; kind 1 is passed to both listeners.
     */
    public final void fetchTopicSummary(String id) {
        HashMap<String, String> params = new HashMap<>();

        params.put("testSeriesId", testSeriesId);
        if (StringUtils.isNotEmpty(id))
            params.put("type", id);
        if (StringUtils.isNotEmpty(testSeriesListId))
            params.put("testSeriesListId", testSeriesListId);

        JsonObjectRequest topicRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/testSeries/user/topic/summary", params),
                null,
                new MockTestResponseListener(this, id, 1),
                new UserScoreListener(this, 1)
        );
        topicRequest.setTag("MockTestAnalysisActivity");
        BridgeHost.getInstance(this).addToRequestQueue(topicRequest);
    }

    /**
     * Score comparison version of the same request; kind 3 is passed to both listeners.
     */
    public final void fetchScoreComparison(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("testSeriesId", testSeriesId);
        if (StringUtils.isNotEmpty(id))
            params.put("type", id);
        if (StringUtils.isNotEmpty(testSeriesListId))
            params.put("testSeriesListId", testSeriesListId);

        JsonObjectRequest scoreRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/testSeries/user/comparison/score", params),
                null,
                new MockTestResponseListener(this, id, 3),
                new UserScoreListener(this, 3)
        );
        scoreRequest.setTag("MockTestAnalysisActivity");
        BridgeHost.getInstance(this).addToRequestQueue(scoreRequest);
    }

    /**
     * The tab strip is built only on the first render. It keeps the first summary's tabs and is
     * hidden only if those were empty. The list below is rebuilt on every call and receives the
     * tab type.
     */
    public final void showChapterSummary(UserChapterSummary chapterSummary, String type) {
        if (!chapterLoaded) {
            chapterLoaded = true;
            chapterTabsRecycler = findViewById(R.id.chapter_tabs_recycler);
            chapterTabsRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.HORIZONTAL, false));
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, chapterSummary.getTabs(), ListItem.CHAPTER, this);
            chapterTabsRecycler.setAdapter(multiTypeAdapter);
            if (CollectionUtils.isNullOrEmpty(chapterSummary.getTabs())) {
                chapterTabsRecycler.setVisibility(View.GONE);
            }
        }

        chapterListRecycler = findViewById(R.id.chapter_list_recycler);
        chapterListRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.VERTICAL, false));
        chapterListRecycler.setNestedScrollingEnabled(false);
        FeedAdapter adapter = new FeedAdapter(MockTestAnalysisActivity.this, chapterSummary.getList(), this, type);
        // Marks the rows as chapter content; showTopicSummary sets TOPIC on the same adapter
        // class.
        adapter.extra = "CHAPTER";
        chapterListRecycler.setAdapter(adapter);
    }

    /**
     * Renders the score comparison: the tabs once, the axis labels on every call, and the three
     * bars only when the chart container is on screen and has not animated yet.
     */
    public final void showScoreComparison(UserScoreComparison comparison) {
        if (!scoreLoaded) {
            scoreLoaded = true;
            scoreTabsRecycler = findViewById(R.id.score_tabs_recycler);
            scoreTabsRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.HORIZONTAL, false));
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, comparison.getTabs(), ListItem.SCORE, this);
            scoreTabsRecycler.setAdapter(multiTypeAdapter);
        }

        // Unlike the chapter and topic checks, this one runs on every call, so a later response
        // with no tabs also hides the strip.
        if (CollectionUtils.isNullOrEmpty(comparison.getTabs())) {
            scoreTabsRecycler.setVisibility(View.GONE);
        }

        scoreXAxisReversedRecycler = scoreLayout.findViewById(R.id.score_axis_reversed_recycler);
        scoreXAxisReversedRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.VERTICAL, false));
        scoreXAxisReversedRecycler.setNestedScrollingEnabled(false);
        // Reversing a copy keeps the comparison's own range in order for the second axis list.
        // Example: a range of 0, 50, 100 shows as 100, 50, 0 in the reversed list.
        ArrayList<String> revList = new ArrayList<>(comparison.getXasisRange());
        Collections.reverse(revList);
        PlaybackSpeedAdapter reversedAdapter = new PlaybackSpeedAdapter(this, revList, 4);
        scoreXAxisReversedRecycler.setAdapter(reversedAdapter);

        scoreXAxisRecycler = scoreLayout.findViewById(R.id.score_axis_recycler);
        scoreXAxisRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.VERTICAL, false));
        scoreXAxisRecycler.setNestedScrollingEnabled(false);
        PlaybackSpeedAdapter adapter = new PlaybackSpeedAdapter(this, comparison.getXasisRange(), 0);
        scoreXAxisRecycler.setAdapter(adapter);

        // getLocalVisibleRect overwrites scrollBounds with the visible part of the container and
        // returns true if any part of it is on screen.
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        if (scoreChartContainer.getLocalVisibleRect(scrollBounds) && !scoreChartAnimated) {
            scoreChartAnimated = true;
            // The animated two-argument setProgress is available from API 24; older devices set
            // the value without animation. The comparison needs at least one series with three
            // data values, one for each bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                firstScoreBar.setProgress(comparison.getSeries().get(0).getData().get(0), true);
                secondScoreBar.setProgress(comparison.getSeries().get(0).getData().get(1), true);
                thirdScoreBar.setProgress(comparison.getSeries().get(0).getData().get(2), true);
            } else {
                firstScoreBar.setProgress(comparison.getSeries().get(0).getData().get(0));
                secondScoreBar.setProgress(comparison.getSeries().get(0).getData().get(1));
                thirdScoreBar.setProgress(comparison.getSeries().get(0).getData().get(2));
            }
        }
    }

    /**
     * Renders the sectional part: the tab strip once, then the section list, the average speed row
     * and the three attempt rows on every call.
     */
    public final void showSectionalSummary(SectionalSummary sectionalSummary) {
        if (!sectionalListLoaded) {
            sectionalListLoaded = true;
            sectionalTabsRecycler = findViewById(R.id.sectional_tabs_recycler);
            sectionalTabsRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.HORIZONTAL, false));
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, sectionalSummary.getTabs(), ListItem.SECTION, this);
            sectionalTabsRecycler.setAdapter(multiTypeAdapter);

        }

        if (CollectionUtils.isNullOrEmpty(sectionalSummary.getTabs())) {
            sectionalTabsRecycler.setVisibility(View.GONE);
        }

        sectionListRecycler = findViewById(R.id.sectional_list_recycler);
        sectionListRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.VERTICAL, false));
        sectionListRecycler.setNestedScrollingEnabled(false);
        PlaybackSpeedAdapter adapter = new PlaybackSpeedAdapter(this, sectionalSummary.getSectionList(), 1);
        sectionListRecycler.setAdapter(adapter);

        // The speed list is filled whenever speeds exist, but its card is shown only when the
        // Remote Config flag for the selected course is true; for course id 3 the key ends in _3.
        // An unset flag reads as false and hides the card.
        if (sectionalSummary.getAverageSpeeds() != null && !sectionalSummary.getAverageSpeeds().isEmpty()) {
            MaterialCardView averageSpeedCard = findViewById(R.id.card_speed_per_question);
            String key = "test_analysis_avg_time_visibility_" + MyApplication.getPreservedStringValue("selected_course_id");
            if (FirebaseRemoteConfig.getInstance().getBoolean(key)) {
                averageSpeedCard.setVisibility(View.VISIBLE);
            } else {
                averageSpeedCard.setVisibility(View.GONE);
            }
            averageSpeedRecycler = findViewById(R.id.speed_recycler);
            averageSpeedRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.HORIZONTAL, false));
            PlaybackSpeedAdapter speedAdapter = new PlaybackSpeedAdapter(this, sectionalSummary.getAverageSpeeds(), 3);
            averageSpeedRecycler.setAdapter(speedAdapter);
        }

        // The attempt list must hold at least three entries, or get(2) throws.
        AttemptAnalysisData data1 = sectionalSummary.getAttemptList().get(0);
        AttemptAnalysisData data2 = sectionalSummary.getAttemptList().get(1);
        AttemptAnalysisData data3 = sectionalSummary.getAttemptList().get(2);

        View attempt1View = findViewById(R.id.attempt1Layout);
        TextView data1TitleView = attempt1View.findViewById(R.id.attemptTitle);
        data1TitleView.setText(data1.getTitle());
        TextView data1View = attempt1View.findViewById(R.id.attemptValue);
        data1View.setText(data1.getSubtitle());
        CardView data1progress = attempt1View.findViewById(R.id.attemptProgress);
        data1progress.setCardBackgroundColor(getResources().getColor(R.color.pink));

        View attempt2View = findViewById(R.id.attempt2Layout);
        TextView data2TitleView = attempt2View.findViewById(R.id.attemptTitle);
        data2TitleView.setText(data2.getTitle());
        TextView data2View = attempt2View.findViewById(R.id.attemptValue);
        data2View.setText(data2.getSubtitle());
        CardView data2progress = attempt2View.findViewById(R.id.attemptProgress);
        data2progress.setCardBackgroundColor(getResources().getColor(R.color.yellow));

        View attempt3View = findViewById(R.id.attempt3Layout);
        TextView data3TitleView = attempt3View.findViewById(R.id.attemptTitle);
        data3TitleView.setText(data3.getTitle());
        TextView data3View = attempt3View.findViewById(R.id.attemptValue);
        data3View.setText(data3.getSubtitle());
        CardView data3progress = attempt3View.findViewById(R.id.attemptProgress);
        data3progress.setCardBackgroundColor(getResources().getColor(R.color.blue));
    }

    /**
     * Draws the sectional ring from the first two attempt percentages and writes the score as user
     * over total. The third entry is also read, so the list needs three entries.
     */
    public final void updateSectionChart(SectionalSummary sectionalSummary) {
        int value1 = sectionalSummary.getAttemptList().get(0).getPercentage();
        int value2 = sectionalSummary.getAttemptList().get(1).getPercentage();
        int value3 = sectionalSummary.getAttemptList().get(2).getPercentage();

        // Blue goes to the full ring of 100. The larger of the first two values gets pink and the
        // smaller gets yellow; when the two are equal, both get pink.
        int[] colors = {
                getResources().getColor(R.color.blue),
                Math.max(value2, value1) == value1 ? getResources().getColor(R.color.pink) : getResources().getColor(R.color.yellow),
                Math.max(value2, value1) == value2 ? getResources().getColor(R.color.pink) : getResources().getColor(R.color.yellow)
        };

        sectionChart.setColors(colors);

        // The stats add up: the second spans both values and the third only the smaller one.
        // Example: values 60 and 30 give stats 100, 90, 30 with colours blue, pink, yellow.
        float[] stats = {100.0f, Math.max(value2, value1) + Math.min(value2, value1), Math.min(value2, value1)};

        sectionChart.setStats(stats);
        sectionChart.setRoundEdges(true);
        sectionChart.setStartAnimationDuration(1000);
        scoreText.setText(AppUtils.toNumberIfWhole(sectionalSummary.getUserScore()) + "/" + sectionalSummary.getTotalScore());

        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        // The start animation plays only if part of the chart is visible and it has not played
        // since the flag was last cleared.
        if (sectionChart.getLocalVisibleRect(scrollBounds) && !sectionChartAnimated) {
            sectionChartAnimated = true;
            sectionChart.playStartAnimation();
        }

    }

    /**
     * Works like showChapterSummary for topics: tabs are built once with TOPIC items, and the list
     * is rebuilt on every call.
     */
    public final void showTopicSummary(UserTopicSummary topicSummary, String type) {
        if (!topicLoaded) {
            topicLoaded = true;
            topicTabsRecycler = findViewById(R.id.topic_tabs_recycler);
            topicTabsRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.HORIZONTAL, false));
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, topicSummary.getTabs(), ListItem.TOPIC, this);
            topicTabsRecycler.setAdapter(multiTypeAdapter);

            if (CollectionUtils.isNullOrEmpty(topicSummary.getTabs())) {
                topicTabsRecycler.setVisibility(View.GONE);
            }
        }

        topicListRecycler = findViewById(R.id.topic_list_recycler);
        topicListRecycler.setLayoutManager(new LinearLayoutManager(MockTestAnalysisActivity.this, LinearLayoutManager.VERTICAL, false));
        topicListRecycler.setNestedScrollingEnabled(false);
        FeedAdapter adapter = new FeedAdapter(MockTestAnalysisActivity.this, topicSummary.getList(), this, type);
        adapter.extra = "TOPIC";
        topicListRecycler.setAdapter(adapter);


    }

    /**
     * An expanded how-to video is collapsed first and the press is consumed. Otherwise, when the
     * screen was opened right after an attempt and not from global search or the half-yearly flow,
     * back goes to the test series list instead of the previous screen.
     */
    @Override
    public final void onBackPressed() {
        if (howToVideoHelper != null && howToVideoHelper.rootView != null &&
                howToVideoHelper.rootView.getVisibility() == View.VISIBLE &&
                howToVideoHelper.isExpanded) {
            howToVideoHelper.toggleExpanded();
            return;
        }

        if (fromAttempt && !fromGlobalSearch && !fromHalfYearly) {
            // The selected id and title are read from app storage here and cleared only after the
            // activity starts. Clearing them first would send nulls.
            Intent subjectIntent = new Intent(this, TestSeriesListActivity.class);
            subjectIntent.putExtra("Id", MyApplication.getString2("selectedTestSeriesId"));
            subjectIntent.putExtra("title", MyApplication.getString2("selectedTestSeriesTitle"));
            subjectIntent.putExtra("testSeriesType", testSeriesType);
            subjectIntent.putExtra("filterStatus", "");
            subjectIntent.putExtra("filterSubject", "");
            // CLEAR_TOP reuses an existing list activity in the task and removes the activities
            // above it.
            subjectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            hideHowToVideo();
            startActivity(subjectIntent);
            finish();
            MyApplication.saveData(null, "selectedTestSeriesId");
            MyApplication.saveData(null, "selectedTestSeriesTitle");
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_test_analysis);
        Intent intent = getIntent();
        Uri data = intent.getData();

        // A deep link supplies TestSeriesId, Name and testSeriesType as query parameters. If it
        // has no id, the ids and the name fall back to extras, while testSeriesType keeps the
        // value read from the link.
        if (data != null) {
            Log.i("DeeplinkMockTest", "DeeplinkData : :" + data);
            testSeriesId = data.getQueryParameter("TestSeriesId");
            Log.i("DeeplinkMockTest", "testSeriesId" + testSeriesId);
            testSeriesName = data.getQueryParameter("Name");
            Log.i("DeeplinkMockTest", "testSeriesName" + testSeriesName);
            testSeriesType = data.getQueryParameter("testSeriesType");

            if (StringUtils.isEmpty(testSeriesId)) {
                testSeriesListId = getIntent().getStringExtra("testSeriesListId");
                testSeriesId = getIntent().getStringExtra("testSeriesId");
                testSeriesName = getIntent().getStringExtra("testSeriesName");
            }
        } else {
            testSeriesListId = getIntent().getStringExtra("testSeriesListId");
            testSeriesId = getIntent().getStringExtra("testSeriesId");
            testSeriesName = getIntent().getStringExtra("testSeriesName");

            testSeriesType = getIntent().getStringExtra("testSeriesType");
            Log.d("WebViewByUrlActivity", "testSeriesListId: " + testSeriesListId);
            Log.d("WebViewByUrlActivity", "testSeriesId: " + testSeriesId);
            Log.d("WebViewByUrlActivity", "testSeriesName: " + testSeriesName);
        }

        howToVideoLayout = findViewById(R.id.how_to_video_layout);
        howToVideoImage = findViewById(R.id.how_to_video);
        scrollView = findViewById(R.id.scroll);
        titleText = findViewById(R.id.section_title);
        subtitleText = findViewById(R.id.section_subtitle);
        scoreText = findViewById(R.id.score_text);
        attemptLabel = findViewById(R.id.attemptList);
        scoreSummaryLabel = findViewById(R.id.scoreList);
        sectionChart = findViewById(R.id.chart);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        contentLayout = findViewById(R.id.content_layout);
        sectionalLayout = findViewById(R.id.sectional_layout);
        chapterLayout = findViewById(R.id.chapter_layout);
        topicLayout = findViewById(R.id.topic_layout);
        scoreComparisonLayout = findViewById(R.id.score_comparison_layout);
        scoreChartContainer = findViewById(R.id.score_chart_container);
        scoreLayout = findViewById(R.id.score_layout);
        firstScoreBar = scoreLayout.findViewById(R.id.first_score_bar);
        secondScoreBar = scoreLayout.findViewById(R.id.second_score_bar);
        thirdScoreBar = scoreLayout.findViewById(R.id.third_score_bar);
        nameText = findViewById(R.id.name);
        LinearLayout reviewLayout = findViewById(R.id.reviewLayout);
        TextView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new MockTestAnalysisClickListener(this, 0));

        // Shown before any request is sent; touching outside the dialog does not close it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.please_wait));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        if (StringUtils.isNotEmpty(testSeriesName)) {
            nameText.setText(testSeriesName);
        }

        // These flags decide where onBackPressed goes.
        fromAttempt = getIntent().getBooleanExtra("afterAttempt", false);
        fromGlobalSearch = getIntent().getBooleanExtra("fromGlobalSearch", false);
        fromHalfYearly = getIntent().getBooleanExtra("fromHalfYearly", false);

        analysisType = getIntent().getStringExtra("ANALYSIS_TYPE");

        gson = new Gson();

        LinearLayout reviewTestLayout = findViewById(R.id.review_test_layout);
        reviewTestLayout.setOnClickListener(new MockTestAnalysisClickListener(this, 1));
        resultCard = findViewById(R.id.result_card);
        resultCard.setOnClickListener(new MockTestAnalysisClickListener(this, 2));

        // Result card settings come from Remote Config JSON. The default config is used, or the
        // ASAT config when analysisType is ASAT and that config exists. Hidden removes the card;
        // disabled keeps it visible but stops its clicks. An empty string leaves the layout's own
        // state, and any exception makes the card visible and enabled.
        try {
            String configJson = FirebaseRemoteConfig.getInstance().getString("analytics_screen_config");
            if (!StringUtils.isEmpty(configJson)) {
                Gson gson = new Gson();
                TestAnalysisConfigModel model = gson.fromJson(configJson, TestAnalysisConfigModel.class);
                if (model != null) {
                    // Select config based on analysisType
                    TestAnalysisConfig cfg = model.getDefaultConfig();
                    if (!StringUtils.isEmpty(analysisType) && "ASAT".equals(analysisType)) {
                        if(model.getAsatConfig() != null){
                            cfg = model.getAsatConfig();
                        }
                    }
                    if (cfg != null) {
                        resultCard.setVisibility(cfg.isResultHidden() ? View.GONE : View.VISIBLE);
                        resultCard.setEnabled(!cfg.isResultDisabled());
                    }
                }
            }
        } catch (Exception e) {
            // Fallback to default visibility
            resultCard.setVisibility(View.VISIBLE);
            resultCard.setEnabled(true);
        }


        // The overall score request sends only testSeriesId. Its response goes to
        // UserScoreListener kind 0 and its errors to ApiResponseListener 18.
        HashMap<String, String> params = new HashMap<>();
        params.put("testSeriesId", testSeriesId);

        JsonObjectRequest userScoreRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/testSeries/user/score", params),
                null,
                new UserScoreListener(this, 0),
                new ApiResponseListener(18)
        );
        userScoreRequest.setTag("MockTestAnalysisActivity");
        BridgeHost.getInstance(this).addToRequestQueue(userScoreRequest);

        // Each summary kind starts from its OVERALL tab. These four requests are queued after the
        // score request without waiting for it.
        fetchSectionalSummary(sectionalType);
        fetchChapterSummary(chapterType);
        fetchTopicSummary(topicType);
        fetchScoreComparison(scoreType);

        scrollView.setOnScrollChangeListener(new ScrollChangeDispatcher(this, 2));

        String cid = testSeriesListId;

        Log.d("debugcount", "getHowToVideoType: " + MyApplication.getString2("courseId"));

        // The video type depends on whether the list id contains chapter in any letter case, on
        // the boardSwitch flag and on courseId. With boardSwitch it is 12 or 11. Otherwise course
        // 1 gives 7 or 8 and course 3 gives 10 or 9, with the chapter value first. Any other
        // course leaves 0. Example: list id Chapter_5 with no board switch and course 3 gives 10.
        if (cid != null && !cid.isEmpty()) {
            try {

                if (MyApplication.getBoolean("boardSwitch")) {
                    if (cid.toLowerCase().contains("chapter")) {
                        howToVideoType = 12;
                    } else {
                        howToVideoType = 11;
                    }

                } else {
                    if (cid.toLowerCase().contains("chapter")) {

                        if ("1".equals(MyApplication.getString2("courseId"))) {
                            howToVideoType = 7;
                        } else if ("3".equals(MyApplication.getString2("courseId"))) {
                            howToVideoType = 10;
                        }

                    } else {
                        if ("1".equals(MyApplication.getString2("courseId"))) {
                            howToVideoType = 8;
                        } else if ("3".equals(MyApplication.getString2("courseId"))) {
                            howToVideoType = 9;
                        }
                    }
                }


            } catch (Exception e) {
                howToVideoType = 0;
                Log.e("VideoUrlError", "Error getting video URL", e);
            }
            // The helper is created only for a nonzero type, which is why the pause, resume, back
            // and hide paths check it for null.
            if (howToVideoType != 0) {
                howToVideoHelper = HowToVideoView.getInstance(this);
                howToVideoHelper.attach(this, howToVideoLayout);
            }


            // This whole branch is skipped when Remote Config sets hideHowToVideos. The poster
            // image appears only for a non-empty poster URL.
            if (howToVideoType != 0 && !FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos")) {
                howToVideoUrl = HowToVideoView.getPosterUrl("TEST_ANALYSIS");
                if (StringUtils.isNotEmpty(howToVideoUrl)) {
                    howToVideoImage.setVisibility(View.VISIBLE);
                    Glide.with(this).load(howToVideoUrl).into(howToVideoImage);
                }
                // The view count is stored under a key made of the video type and the app
                // language, so each combination opens automatically on its own.
                String key2 = StringHelper.typeKeyToDownloadUrl(howToVideoType) + "_ANALYSIS_COUNT" + MyApplication.getString2("My_Lang");
                int count = MyApplication.getIntData(key2);
                Log.d("debugcount", "getHowToVideoType: " + count + "type" + StringHelper.typeKeyToDownloadUrl(howToVideoType));

                // A negative stored count is raised to zero. The video opens automatically only at
                // zero, and the count is then saved as 1, so later visits show only the poster.
                // The helper is non-null here because the type is nonzero.
                count = count < DEFAULT_COUNT ? DEFAULT_COUNT : count;
                if (count == DEFAULT_COUNT) {
                    howToVideoHelper.showVideo(howToVideoType,false);
                    howToVideoHelper.setButtonText(getString(R.string.close_video));
                    String countKey = StringHelper.typeKeyToDownloadUrl(howToVideoType) + "_ANALYSIS_COUNT" + MyApplication.getString2("My_Lang");
                    MyApplication.saveData(++count, countKey);
                }
            }
        }
        howToVideoImage.setOnClickListener(new MockTestAnalysisClickListener(this, 3));
    }

    /**
     * Dismisses the dialog, drops its reference and cancels every request still queued under this
     * screen's tag before teardown.
     */
    @Override
    public final void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }

        loadingDialog = null;
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("MockTestAnalysisActivity");
        super.onDestroy();

    }

    /**
     * Pauses the video only when a helper exists and its root view has been created.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (howToVideoHelper != null && howToVideoHelper.rootView != null) {
            howToVideoHelper.pausePlayer();
        }
    }

    /**
     * Resumes the video under the same condition as onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (howToVideoHelper != null && howToVideoHelper.rootView != null) {
            howToVideoHelper.resumePlayer();
        }
    }

    /**
     * Builds the review intent with the test id, the combined and attempted flags, the serialized
     * instructions, the subject and type, and the limits JSON when present; it also stores
     * RESPONSE in app storage. Adaptive tests, matched ignoring case, open a web page at the
     * personalised base URL with the same extras as a map. All other tests start the native review
     * screen after closing the dialog and the video.
     */
    public final void openReviewTest() {
        Intent reviewTestIntent = new Intent(MockTestAnalysisActivity.this, MockQuestionFInal.class);
        reviewTestIntent.putExtra("testId", testSeriesId);
        reviewTestIntent.putExtra("combined", true);
        reviewTestIntent.putExtra("Id", getIntent().getStringExtra("Id"));

        String json = AppUtils.serializeNestedList(testSeriesSet != null ? testSeriesSet.getInstructions() : null);
        reviewTestIntent.putExtra("instruction", json);
        reviewTestIntent.putExtra("attempted", true);
        reviewTestIntent.putExtra("subject", subject);
        reviewTestIntent.putExtra("testSeriesType", testSeriesType);
        if (limitJson != null) {
            reviewTestIntent.putExtra("limit", limitJson.toString());
        }
        reviewTestIntent.putExtra("RESPONSE", "RESPONSE");
        MyApplication.saveData("RESPONSE", "RESPONSE");

        // Extras are collected after every putExtra, so the web view gets the same values as the
        // native screen.
        HashMap<String, Object> extras = AppUtils.intentExtrasToMap(reviewTestIntent);

        if ("adaptive".equalsIgnoreCase(testSeriesType)) {
            String url = AppUtils.getPersonalisedBaseUrl() + "review-test_series";

            NavigationHelper.openWebViewByUrl(
                    MockTestAnalysisActivity.this,
                    url,
                    extras,
                    null,
                    false,
                    false,
                    null,
                    "MockTestAnalysisActivity",
                    null
            );

        } else {
            loadingDialog.dismiss();
            hideHowToVideo();
            startActivity(reviewTestIntent);
        }
    }

    /**
     * Merges the limit maps of all types, and a later type overwrites an earlier one for the same
     * key: {easy 5} then {easy 3, hard 2} give {easy 3, hard 2}. subject and testSeriesQuestions
     * end up holding only the last type's values, because each iteration overwrites or clears
     * them.
     */
    public final void parseTestSeriesTypes(List<TestSeriesTypeDto> list) {
        Map<String, Integer> combinedLimits = new HashMap<>();
        for (TestSeriesTypeDto typeDto : list) {
            subject = typeDto.getSubject();
            Map<String, Integer> limits = typeDto.getLimit();
            if (limits != null && !limits.isEmpty()) {
                for (String key : limits.keySet()) {
                    combinedLimits.put(key, limits.get(key));
                }
            }
            ArrayList<TestSeriesQuestionDto> questionList = (ArrayList<TestSeriesQuestionDto>) typeDto.getTestSeriesQuestionList();
            if (CollectionUtils.isNullOrEmpty(testSeriesQuestions)) {
                testSeriesQuestions = new ArrayList<>();
            }

            testSeriesQuestions.clear();
            testSeriesQuestions.addAll(questionList);
        }
        try {
            // With no limits, limitJson keeps its previous value, and openReviewTest leaves out
            // the limit extra if that value is null.
            if (!combinedLimits.isEmpty()) {
                limitJson = new JSONObject(combinedLimits);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
