/*
 * Screen listing the test sets of one test series. It reads the series id, title and type from
 * saved state, a deep-link URI or intent extras, then loads a carousel (cached first, then from
 * the network) and the set list through requests queued on BridgeHost and tagged with logTag.
 * filterSubjects fills the index-aligned subjectNames and subjectCodes, and filterTests reads
 * subjectCodes, so its groups follow that order and stay empty until filterSubjects has run. Taps
 * on sets lead to the test intro, the analysis screen, an instruction web view or the subscription
 * screen, while onResume and onPause pair the evaluation-status listener and the how-to video
 * player.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FeedAdapter;
import app.adapter.TestSeriesListener;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import util.CollectionUtils;
import app.core.UiTask;
import androidx.core.content.res.ResourcesCompat;
import app.network.NetworkMonitor;
import app.query.StringBuilderUtils;
import com.denzcoskun.imageslider.models.SlideModel;
import app.ui.Tag;
import app.model.StringHelper;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.NavigationHelper;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.SubjectEnum;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetResulList;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.denzcoskun.imageslider.ImageSlider;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TestSeriesListActivity extends BasePopUpActivity implements Tag, TestSeriesListener {
    /**
     * Tag for log lines and for both requests built here; onDestroy cancels all requests carrying
     * it.
     */
    public final String logTag = "TestSeriesListActivity";
    public MaterialCardView carouselCard;
    public String testSeriesType;
    public String seriesId;
    public String testTitle;
    public TextView titleView;
    public SearchView searchView;
    public ImageView filterIcon;
    public CardView filterCard;
    public LinearLayout filterLayout;
    public RadioGroup radioGroup;
    public int selectedRadioId = 0;
    public RadioButton firstRadio, secondRadio;

    public ImageSlider imageSlider;
    public ShimmerFrameLayout carouselShimmer;
    public ShimmerFrameLayout testListShimmer;
    public MaterialCheckBox filterCheckBox;
    public DrawerLayout drawerLayout;
    public boolean drawerOpened;
    /** True while the search box holds text (TestSeriesSearchListener); its focus listener clears it. */
    public boolean searchOpen;
    /** True when the sets come grouped by subject (tabs) instead of as one list. */
    public boolean pendingReload;
    /**
     * Carousel entries behind the slider, filled from the cache in loadCarousel; onBackPressed
     * uses its emptiness to decide whether to show carouselCard again.
     */
    public final ArrayList<CarouselDto> carouselItems = new ArrayList<>();
    public String searchQuery = "";
    public Gson gson;

    public View overlayView;
    public dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView howToVideoView;
    public CardView howToCard;
    public boolean isHalfYearly;
    public boolean isFiltered;
    public RecyclerView recyclerView;
    public FeedAdapter recyclerAdapter;
    public SeparateSubjectAdapter separateAdapter;
    public LinearLayout unlockLayout;
    public TextView statusText, dialogTextView, dialogButtonView, dialogTitleView;
    public Dialog dialog;
    public LinearLayout bannerLayout;
    public TestSeriesSetResulList testSeriesResult;
    /**
     * One list per entry of subjectCodes, rebuilt by filterTests; index j holds the sets whose
     * subject matches subjectCodes at j.
     */
    public final ArrayList<ArrayList<TestSeriesSetDto>> filteredGroups = new ArrayList();
    /**
     * Rebuilt alongside filteredGroups with the very same list objects, so a change to one inner
     * list is seen through both.
     */
    public final ArrayList visibleGroups = new ArrayList();
    /**
     * Every set of the series: the input filterTests scans and that onResume passes to
     * scrollToSelectedTest.
     */
    public ArrayList<TestSeriesSetDto> allTestSeries = new ArrayList();
    public ArrayList pendingTestSeries = new ArrayList();
    public ArrayList<SubjectModel> allSubjects = new ArrayList<>();
    /**
     * Parallel to subjectCodes: index i of both lists describes the same subject, in the order
     * filterSubjects kept them.
     */
    public final ArrayList subjectNames = new ArrayList<>();
    /**
     * Subject codes kept by filterSubjects, with the MATHEMATICS value swapped for its alternate
     * value; filterTests and scrollToSelectedTest match set subjects against these.
     */
    public final ArrayList subjectCodes = new ArrayList<>();
    /**
     * filterSubjects checks lowercased codes against this list, so entries only match when stored
     * in lowercase.
     */
    public ArrayList allowedSubjectCodes = new ArrayList<>();
    /**
     * Tab that highlightTab styles as selected; onPause copies it into lastTabIndex, and
     * scrollToSelectedTest also sets lastTabIndex when it jumps to a subject tab.
     */
    public int selectedTabIndex = 0;
    public static final int DEFAULT_INDEX = 0;
    public int lastTabIndex = 0;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LinearLayout listContainer;
    public final ArrayList sliderImages = new ArrayList<>();
    public dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2 viewModel ;
    public Map<String, Object> activityParams;
    public LottieAnimationView animationView;

    public TestSeriesListActivity() {
        MyApplication.getString2("course");
    }

    /**
     * Keeps each subject whose lowercased code is in allowedSubjectCodes, plus a MATHEMATICS
     * subject when the lowercased alternate mathematics value is allowed, then rewrites
     * subjectNames and subjectCodes in input order. For example, three subjects with only the
     * first and third allowed leave both lists with two entries: index 0 for the first and index 1
     * for the third. Subjects with empty codes are dropped.
     */
    public static void filterSubjects(TestSeriesListActivity activity,
                                        List<SubjectModel> list) {
        List<SubjectModel> res = new java.util.ArrayList<>();
        for (SubjectModel s : list) {
            if (StringUtils.isNotEmpty(s.getSubjectCode())
                    && activity.allowedSubjectCodes
                    .contains(s.getSubjectCode().toLowerCase())) {
                res.add(s);
            }
            // The !res.contains(s) check stops a subject that already matched above from being
            // added a second time.
            if (!res.contains(s) && StringUtils.isNotEmpty(s.getSubjectCode()) &&
                        s.getSubjectCode().equalsIgnoreCase(SubjectEnum.MATHEMATICS.getValue()) &&
                        activity.allowedSubjectCodes.contains(SubjectEnum.MATHEMATICS.getAlternateValue().toLowerCase())) {
                    res.add(s);
            }
        }
        // Both lists are cleared before the emptiness test, so a call with no matching subject
        // leaves them empty instead of holding entries from an earlier call.
        activity.subjectNames.clear();
        activity.subjectCodes.clear();
        if (!res.isEmpty()) {
            for (SubjectModel subject : res) {
                activity.subjectNames.add(subject.getSubjectName());
                activity.subjectCodes.add(subject.getSubjectCode());
            }
            // A code exactly equal to the MATHEMATICS value becomes its alternate value, so
            // grouping and tab matching use the alternate code.
            for (int i = 0; i < activity.subjectCodes.size(); i++) {
                if (activity.subjectCodes.get(i).equals(SubjectEnum.MATHEMATICS.getValue()))
                    activity.subjectCodes.set(i,SubjectEnum.MATHEMATICS.getAlternateValue());
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_series_list);
        // Reset here because this method loads the list itself further down; a leftover true would
        // make the first onResume load it a second time.
        MyApplication.saveData(Boolean.FALSE, REFRESH_TEST_LIST_STATUS);
        overlayView = findViewById(R.id.overlayView);
        listContainer = findViewById(R.id.list_container);
        recyclerView = findViewById(R.id.recycler_view);

        unlockLayout = findViewById(R.id.unlockLayout);
        statusText = findViewById(R.id.statusText);
        howToCard = findViewById(R.id.howToCard);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        titleView = findViewById(R.id.title);
        filterIcon = findViewById(R.id.filter_icon);
        // Callers can pass hidefilterSection to remove the filter entry point from this screen.
        if (getIntent().getBooleanExtra("hidefilterSection", false)) {
            filterIcon.setVisibility(View.GONE);
        }
        bannerLayout = findViewById(R.id.banner_layout);
        // The shared listener classes receive this activity and an integer code; the same class is
        // reused with different codes for different views.
        bannerLayout.setOnClickListener(new TestSeriesListClickListener(this,4));
        carouselCard = findViewById(R.id.carousel_card);

        carouselShimmer = findViewById(R.id.carousel_shimmer);
        carouselShimmer.setVisibility(View.VISIBLE);
        carouselShimmer.startShimmer();

        testListShimmer = findViewById(R.id.test_list_shimmer);
        testListShimmer.startShimmer();

        // Inputs come from the first available source: restored state, then deep-link query
        // parameters, then intent extras. The keys match those written by onSaveInstanceState.
        if (Objects.nonNull(savedInstanceState)) {
            testSeriesType = savedInstanceState.getString("testSeriesType");
            seriesId = savedInstanceState.getString("Id");
            testTitle = savedInstanceState.getString("title");
            isHalfYearly = savedInstanceState.getBoolean("fromHalfYearly", false);
        } else {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            if (uri != null) {
                testSeriesType = uri.getQueryParameter("testSeriesType");
                seriesId = uri.getQueryParameter("Id");
                testTitle = uri.getQueryParameter("title");
                isHalfYearly = uri.getBooleanQueryParameter("fromHalfYearly", false);
            } else {
                testSeriesType = intent.getStringExtra("testSeriesType");
                seriesId = intent.getStringExtra("Id");
                testTitle = intent.getStringExtra("title");
                isHalfYearly = intent.getBooleanExtra("fromHalfYearly", false);
            }
        }

        String seriesId = this.seriesId;

        // Derives the how-to video type. It is 0 without a series id. With boardSwitch set, it is
        // 6 for ids containing chapter and 5 otherwise. Otherwise courseId 1 gives 1 for chapter
        // ids and 2 for others, courseId 3 gives 4 and 3, and any other course stays 0. For
        // example, id math_chapter_1 with courseId 3 and no board switch gives 4. Any exception
        // falls back to 0.
        int type = 0;
        Log.d("debugcount","getHowToVideoType: "+MyApplication.getString2("courseId"));
        try {
            if (seriesId == null || seriesId.isEmpty()) {
                type = 0;
            } else if(MyApplication.getBoolean("boardSwitch")){
                if (seriesId.toLowerCase().contains("chapter")) {
                    type = 6;
                } else {
                    type = 5;
                }
            }  else if (seriesId.toLowerCase().contains("chapter")) {
                if ("1".equals(MyApplication.getString2("courseId"))) {
                    type = 1;
                } else if ("3".equals(MyApplication.getString2("courseId"))) {
                    type = 4;
                }
            } else {
                if ("1".equals(MyApplication.getString2("courseId"))) {
                    type = 2;
                } else if ("3".equals(MyApplication.getString2("courseId"))) {
                    type = 3;
                }
            }
        } catch (Exception e) {
            type = 0;
            Log.e("VideoUrlError", "Error getting video URL", e);
        }
        this.howToType = type;
        // The video view is created and attached to the overlay only for a nonzero type.
        if (this.howToType != 0) {
            howToVideoView = dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView.getInstance(this);
            howToVideoView.attach(this, overlayView);
        }
        if (this.howToType != 0 && howToVideoView != null) {
            howToVideoView.getVideoUrl(this.howToType);

            // Counter of automatic showings, kept per video type and language; a negative stored
            // value is treated as 0.
            int showCount = MyApplication.getIntData(StringHelper.typeKeyToDownloadUrl(this.howToType) + "_COUNT"+MyApplication.getString2("My_Lang"));
            Log.d("debugcount","getHowToVideoType: " + showCount + "type"+StringHelper.typeKeyToDownloadUrl(this.howToType));
            showCount = showCount < 0 ? 0 : showCount;

            // The video opens on its own only while the counter is 0, and the counter is then
            // stored as 1, so each type and language plays automatically once.
            if (showCount == 0) {
                howToVideoView.showVideo(this.howToType, false);
                String key =StringHelper.typeKeyToDownloadUrl(this.howToType) + "_COUNT"+MyApplication.getString2("My_Lang");

                MyApplication.saveData(showCount + 1, key);
            }
        }
        // Each visit to a series starts its remembered tab at 0.
        String key = "selectedTab_" + seriesId;
        MyApplication.saveData(0, key);
        imageSlider = findViewById(R.id.imageslider);
        loadCarousel();
        MyApplication.saveData(seriesId, "selectedTestSeriesId");
        MyApplication.saveData(testTitle, "selectedTestSeriesTitle");

        // The view model is shared and owned by the application, which is why onDestroy removes
        // this activity's observers from it.
        viewModel = (((MyApplication) getApplication()).primaryViewModel);
        viewModel.loadSubscribedSubjects(false);

        titleView.setText(testTitle);
        searchView = findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(1,this));
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new TestSeriesListClickListener(this,5));
        searchView.setOnCloseListener(new TestSeriesResponseListener(this,2));
        searchView.setOnQueryTextListener(new TestSeriesSearchListener(this));
        gson = new Gson();
        filterIcon.setOnClickListener(new TestSeriesListClickListener(this,6));
        filterCard = findViewById(R.id.filter_card);
        filterLayout = findViewById(R.id.filter_layout);
        firstRadio = findViewById(R.id.firstRadio);
        secondRadio = findViewById(R.id.secondRadio);
        filterCheckBox = findViewById(R.id.filter_check_box);
        RadioButton radioButton = findViewById(selectedRadioId);

        radioGroup = findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new TestSeriesCheckedListener(this));
        filterCheckBox.setOnCheckedChangeListener(new SelectionChangeListener(this,1));
        filterCard.setOnClickListener(new TestSeriesListClickListener(this,0));
        filterLayout.setOnClickListener(new TestSeriesListClickListener(this,1));
        // Reset before the list request so that highlightTab styles tab 0 as selected until
        // another tab is chosen.
        selectedTabIndex = 0;
        loadTestSeriesList();

        // Builds the subscription dialog once; a failure is only logged, and the dialog fields
        // after the failing step stay unset.
        try {
            Log.d("bhsbhjsb", "setDialog: ");
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.subscription_pay_popup);
            dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.subscription_dialog_back));
            // -2 is WRAP_CONTENT for width and height, and setCancelable(false) stops back presses
            // and outside touches from dismissing the dialog.
            dialog.getWindow().setLayout(-2,-2);
            dialog.setCancelable(false);
            dialogTextView = dialog.findViewById(R.id.dialog_text);
            dialogButtonView = dialog.findViewById(R.id.renew_button);
            dialogTitleView = dialog.findViewById(R.id.dialog_title);
            animationView = dialog.findViewById(R.id.animationView);
            dialogConfirmCard = dialog.findViewById(R.id.confirm_button);
            dialogConfirmCard .setOnClickListener(new TestSeriesListClickListener(this,2));
            dialog.findViewById(R.id.close).setOnClickListener(new TestSeriesListClickListener(this,3));
        } catch (Exception e) {
            Log.e("Error", "setDialog: ", e);
        }

        // Subscription status is checked on every create, with the result handed to a
        // TestSeriesCarouselListener bound to this activity.
        MyApplication.checkSubscriptionStatus(this, new TestSeriesCarouselListener(this));

        unlockLayout.setOnClickListener(new ActivityClickListener(this,9));

        NetworkMonitor networkMonitor = new NetworkMonitor(this);
        networkMonitor.observe(this, new TestSeriesObserver(this,0));
    }

    /**
     * Rebuilds filteredGroups and visibleGroups from allTestSeries for a search text. Names are
     * trimmed, space-normalised and lowercased before a contains test, and matches are grouped by
     * the uppercased subject of their first type. Groups are then added in subjectCodes order, one
     * list per code even when empty, so group j pairs with subject j, and sets whose subject has
     * no code are dropped. With a null or empty key every set matches, because contains of an
     * empty string is true.
     */
    public final void filterTests(String filterKey) {
        if (filteredGroups == null || visibleGroups == null) return;
        filteredGroups.clear();
        visibleGroups.clear();
        HashMap<String, ArrayList<TestSeriesSetDto>> groupedTestsMap = new HashMap<>();

        String category = StringUtils.isNotEmpty(filterKey) ? AppUtils.normalizeSpaces(filterKey.trim().toLowerCase()) : "";

        Log.d(logTag, StringBuilderUtils.concat("Filter Query: ",category));

        for (int i = 0; i < allTestSeries.size(); i++) {
            try {
                TestSeriesSetDto dto = allTestSeries.get(i);
                if (dto != null) {
                    Log.d("TestListData", dto.toString());
                    // A set with an empty types list throws here, and one with a null subject
                    // throws below if its name matches; the catch then skips just that set.
                    String subject = dto.getTestSeriesTypes().get(0).getSubject();
                    String testSeriesName = dto.getTestSeriesName() != null ? AppUtils.normalizeSpaces(dto.getTestSeriesName().trim()) : "";
                    if (testSeriesName.toLowerCase().contains(category)) {
                        if (groupedTestsMap.containsKey(subject.toUpperCase())) {
                            ArrayList<TestSeriesSetDto> list = groupedTestsMap.get(subject.toUpperCase());
                            list.add(dto);
                            groupedTestsMap.put(subject.toUpperCase(), list);
                        } else {
                            ArrayList<TestSeriesSetDto> list = new ArrayList<>();
                            list.add(dto);
                            groupedTestsMap.put(subject.toUpperCase(), list);
                        }
                    }
                }
            } catch (Exception e) {
                // entries that fail are skipped
            }
        }

        // For example, codes PHY and BIO with sets whose subjects are phy, phy and chem give two
        // groups of sizes 2 and 0; the chem set is dropped.
        for (int j = 0; j < subjectCodes.size(); j++) {
            ArrayList<TestSeriesSetDto> list = new ArrayList<>();
            String subjectCode = (String) subjectCodes.get(j);
            if (groupedTestsMap.containsKey(subjectCode.toUpperCase())) {
                list.addAll(groupedTestsMap.get(subjectCode.toUpperCase()));
            }
            Log.d("TotalSize", MiscHelpers.concatThreeStrings("subject code = ", subjectCode, " size = ").append(list.size()).toString());
            filteredGroups.add(list);
            visibleGroups.add(list);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is consumed in this order: by an open drawer, an expanded search view, or an
        // expanded how-to video. Only when none applies does the activity finish. A Screen extra
        // of e sets GO_TO_LEARN_FRAGMENT and goes straight to finishing, skipping the search and
        // video checks.
        if (drawerOpened) {
            drawerOpened = false;
            closeDrawer();
            return;
        }else if (Objects.equals(getIntent().getStringExtra("Screen"), "e")) {
                MyApplication.saveData(Boolean.TRUE, "GO_TO_LEARN_FRAGMENT");
            }
        else if (!searchView.isIconified()) {
            // Collapsing the search shows the carousel card again, but only when carousel items
            // exist.
            if (!CollectionUtils.isEmpty(carouselItems))
                carouselCard.setVisibility(View.VISIBLE);
            searchView.setIconified(true);
            return;
        }
        else if (howToVideoView != null && howToVideoView.rootView != null
                && howToVideoView.rootView.getVisibility() == View.VISIBLE
                && howToVideoView.isExpanded) {
            howToVideoView.toggleExpanded();
            return;
        }
        super.onBackPressed();
        finish();
    }


    /**
     * Preference key: when true is stored under it, the next onResume resets it to false and
     * reloads the list.
     */
    public static final String REFRESH_TEST_LIST_STATUS = "reloadTestListData";

    /**
     * Held only between onResume and onPause, so at most one listener is attached to the
     * evaluation-status reference at a time.
     */
    private FirebaseValueListener evaluationStatusListener;

    @Override
    public final void onResume() {
        super.onResume();
        // Attached on every resume and detached in onPause, so the listener runs only while the
        // screen is in the foreground.
        if (evaluationStatusListener == null) {
            evaluationStatusListener = new FirebaseValueListener(this,2);
            MyApplication.getTestListEvaluationStatusRef().addValueEventListener(evaluationStatusListener);
        }


        // A stored refresh request triggers a full reload; otherwise the adapters are only
        // redrawn, and the flat list also scrolls back to the remembered test.
        if (MyApplication.getBoolean(REFRESH_TEST_LIST_STATUS)) {
            MyApplication.saveData(Boolean.FALSE, REFRESH_TEST_LIST_STATUS);
            loadTestSeriesList();
        } else {
            if (testSeriesResult != null) {
                if (testSeriesResult.isSeparate()) {
                    if (separateAdapter != null) {
                        separateAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    scrollToSelectedTest(allTestSeries);
                }
            }
        }

        // Errors from resuming the player are logged and do not stop the screen from resuming.
        try {
            if (howToVideoView != null && howToVideoView.rootView != null) {
                howToVideoView.resumePlayer();
            }
        } catch (Exception e) {
            Log.e("TestSeriesListActivity", "Error resuming video player", e);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        testSeriesType = savedInstanceState.getString("testSeriesType");
        seriesId = savedInstanceState.getString("Id");
        testTitle = savedInstanceState.getString("title");
        isHalfYearly = savedInstanceState.getBoolean("fromHalfYearly");
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("testSeriesType", testSeriesType);
        savedInstanceState.putString("Id", seriesId);
        savedInstanceState.putString("title", testTitle);
        savedInstanceState.putBoolean("fromHalfYearly", isHalfYearly);
    }

    /**
     * Styles the tab at pos as selected when pos equals selectedTabIndex, and otherwise as
     * unselected with a grey stroke of width 2; a position without a tab is ignored. The tab view
     * must contain root_layout and tab_title. Because the stroke and colours persist on the view,
     * each branch sets them explicitly, and restyling all tabs needs one call per position.
     */
    public final void highlightTab(int pos) {
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        if (tab != null) {
            View v = tab.view;
            MaterialCardView card = v.findViewById(R.id.root_layout);
            TextView tvSub = v.findViewById(R.id.tab_title);

            Typeface plusJakartaSemi = ResourcesCompat.getFont(this, R.font.font_semibold);
            Typeface plusJakartaBold = ResourcesCompat.getFont(this, R.font.font_bold);

            if (pos == selectedTabIndex) {
                // selected tab styling
                card.setCardBackgroundColor(getResources().getColor(R.color.blue_4));
                card.setStrokeWidth(0);
                tvSub.setTextColor(getResources().getColor(R.color.bg));
                tvSub.setTypeface(plusJakartaBold);
            } else {
                // unselected tab styling
                card.setCardBackgroundColor(getResources().getColor(R.color.bg));
                card.setStrokeWidth(2);
                card.setStrokeColor(getResources().getColor(R.color.grey_2));
                tvSub.setTextColor(getResources().getColor(R.color.grey_1));
                tvSub.setTypeface(plusJakartaSemi);
            }
        }
    }

    /**
     * Shows cached carousel items at once and hides the shimmer, then always sends a POST for
     * fresh items, with userId, the series id and supportHowTo encoded in the URL and no body. The
     * reply and any error go to listeners bound to this activity. With an empty cache the shimmer
     * is left running here.
     */
    public final void loadCarousel() {
        List<CarouselDto> cachedCarousel = MyApplication.getCarouselList(HomeScreenCacheData.TEST_SERIES_CAROUSEL.name());
        
        if (!CollectionUtils.isEmpty(cachedCarousel)) {
            carouselItems.clear();
            carouselItems.addAll(cachedCarousel);
            updateCarouselSlides();
            carouselShimmer.setVisibility(View.GONE);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        params.put("testSeriesCategory", seriesId);
        params.put("supportHowTo", true);

        String url = AppUtils.buildUrlWithParams("/secure/testSeries/carousel", params);

        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.POST,
                url,
                null,
                new TestSeriesResponseListener(this,0),
                new TestSeriesErrorListener(this,this,0)
        );
        request.setTag(logTag);
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Finds the test to return to: the testSeriesId extra, or else the id that onSetClicked or
     * onSetSelected stored under a key built from seriesId, classId, courseId and language. For
     * subject-grouped results it moves the pager and tab to the first subject code matching the
     * subject of the entry at the same index in testSeriesResult's list. For a flat list it posts
     * a UiTask with the item index after 500 ms. Empty input, no id or no match does nothing, and
     * any exception ends the search.
     */
    public final void scrollToSelectedTest(ArrayList list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        String selectedTestId = getIntent().getStringExtra("testSeriesId");
        if (StringUtils.isEmpty(selectedTestId)) {
            selectedTestId = MyApplication.getString2(String.format(getString(R.string.test_series_kept_unattempted_position_format), seriesId,
                    MyApplication.getString2("classId"), MyApplication.getString2("courseId"), MyApplication.getString2("My_Lang")));
        }
        if (StringUtils.isNotEmpty(selectedTestId)) {
            for (int i = 0; i < list.size(); i++) {
                if (((TestSeriesSetDto) list.get(i)).getTestSeriesId().equals(selectedTestId)) {
                    try {
                        if (testSeriesResult.isSeparate()) {
                            for (int j = 0; j < subjectNames.size(); j++) {
                                if (!CollectionUtils.isEmpty(testSeriesResult.getTestSeriesList())
                                        && testSeriesResult.getTestSeriesList().get(i)
                                        .getTestSeriesTypes().get(0).getSubject().equalsIgnoreCase((String) subjectCodes.get(j))) {
                                    lastTabIndex = j;
                                    viewPager.setCurrentItem(j);
                                    tabLayout.selectTab(tabLayout.getTabAt(lastTabIndex), true);
                                    return;
                                }
                            }
                            return;
                        }
                        new Handler().postDelayed(new UiTask(this, i, 7), 500L);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the slides from carouselItems in the same order, so slide positions match
     * carouselItems indexes; with no items the slider keeps its previous images and gets no click
     * listener.
     */
    public final void updateCarouselSlides() {
        sliderImages.clear();
        for (CarouselDto carouselItem : carouselItems) {
            sliderImages.add(new SlideModel(carouselItem.getUrl()));
        }

        if (!sliderImages.isEmpty()) {
            imageSlider.setImageList(sliderImages);

            imageSlider.setItemClickListener(new TestSeriesCarouselListener(this));
        }
    }

    /**
     * Hides the overlay and releases the how-to video; the set-click methods call it before
     * opening another screen.
     */
    public final void hideOverlay() {
        overlayView.setVisibility(View.GONE);
        if (howToVideoView != null) howToVideoView.release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Remembers the current tab, detaches the listener added in onResume and pauses the video
        // so it does not keep playing in the background.
        lastTabIndex = selectedTabIndex;
        if (evaluationStatusListener != null) {
            MyApplication.getTestListEvaluationStatusRef().removeEventListener(evaluationStatusListener);
            evaluationStatusListener = null;
        }
        if (howToVideoView != null && howToVideoView.rootView != null) {
            howToVideoView.pausePlayer();
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels the requests tagged with logTag and removes this activity's observers from the
        // application-owned view model, which outlives the activity.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll(logTag);
        if(viewModel != null){
            viewModel.boardToDo.removeObservers(this);
            viewModel.nonBoardSubjects.removeObservers(this);
        }
        super.onDestroy();
    }

    /**
     * Confirm button of the subscription dialog; onCreate gives it a default listener, and
     * showSubscriptionDialog replaces that with one holding the response.
     */
    public MaterialCardView dialogConfirmCard;

    /**
     * Fills the dialog from a subscription check. Text, button label and title are set only when
     * present, and activityParams is replaced by the response's map. A navigate_to value of
     * home_screen, in any case, switches the animation to the verified one. The confirm card
     * always gets a new ClickHandler holding the response; with a null response, the texts and
     * activityParams keep their earlier values.
     */
    public static void showSubscriptionDialog(TestSeriesListActivity activity, SubscriptionCheckDto response) {
        if (response != null) {
            if (response.getDialogText() != null) {
                activity.dialogTextView.setText(response.getDialogText());
            }
            if (response.getButtonText() != null)
                activity.dialogButtonView.setText(response.getButtonText());

            activity.activityParams = response.getActivityParams();
            if(StringUtils.isNotEmpty(response.getDialogTitle())){
                activity.dialogTitleView.setVisibility(View.VISIBLE);
                activity.dialogTitleView.setText(response.getDialogTitle());
            }
        }
        if(activity.activityParams != null && activity.activityParams.containsKey("navigate_to") &&
                "home_screen".equalsIgnoreCase(String.valueOf(activity.activityParams.get("navigate_to")))) {
            activity.animationView.setAnimation(R.raw.verified);
        }
        activity.dialogConfirmCard.setOnClickListener(new ClickHandler(activity, response, 8));
    }

    @Override
    public final void onSetClicked(TestSeriesSetDto testSeriesSetDto, int selectedIndex) {
        // An adaptive set switches the activity's testSeriesType to adaptive, and the field keeps
        // that value for later clicks and for onSetSelected.
        if (testSeriesSetDto.isAdaptiveTestSeries())
            this.testSeriesType = "adaptive";
        Log.d("test_clicked", "onItemClicked activity: " + testSeriesSetDto);

        String key = String.format(getString(R.string.test_series_kept_unattempted_position_format), this.seriesId,
                MyApplication.getString2("classId"), MyApplication.getString2("courseId"), MyApplication.getString2("My_Lang"));
        MyApplication.saveData(testSeriesSetDto.getTestSeriesId(), key);
        Intent attemptIntent = new Intent(TestSeriesListActivity.this, ActivityTestIntro.class);
        attemptIntent.putExtra("Id", seriesId);
        attemptIntent.putExtra("testId", testSeriesSetDto.getTestSeriesId());
        attemptIntent.putExtra("subject", "overall");
        attemptIntent.putExtra("combined", true);
        attemptIntent.putExtra("position", selectedIndex);
        attemptIntent.putExtra("startTest", true);
        if (testSeriesSetDto.isAttempted()) {
            attemptIntent.putExtra("Type", "REATTEMPT");
        } else {
            // A first attempt also records ATTEMPT under the global Type preference; a reattempt
            // leaves that preference unchanged.
            MyApplication.saveData("ATTEMPT", "Type");
            attemptIntent.putExtra("Type", "ATTEMPT");
        }
        attemptIntent.putExtra("testSeriesListId", seriesId);
        attemptIntent.putExtra("testTitle", testTitle);
        hideOverlay();

        // The web view gets the intent's extras as a map taken at this point, so extras added to
        // the intent afterwards would not reach it.
        HashMap activityParam = AppUtils.intentExtrasToMap(attemptIntent);
        activityParam.put("reviewMode", false);

        Log.d(logTag, "onItemClicked: " + activityParam);

        Log.d(logTag, "Test-Series-Type: Test: ".concat(this.testSeriesType == null ? "" : this.testSeriesType));
        if (StringUtils.isNotEmpty(testSeriesType) && testSeriesType.equalsIgnoreCase("adaptive")) {
            NavigationHelper.openWebViewByUrl(this,
                    AppUtils.getPersonalisedBaseUrl().concat("test-series-instructions"),
                    activityParam, getString(R.string.test_title),
                    false, false, null, logTag, null);
        } else {
            startActivity(attemptIntent);
        }
    }

    @Override
    public final void onSetSelected(TestSeriesSetDto testSeriesSetDto) {
        String key = String.format(getString(R.string.test_series_kept_unattempted_position_format), this.seriesId,
                MyApplication.getString2("classId"), MyApplication.getString2("courseId"), MyApplication.getString2("My_Lang"));
        MyApplication.saveData(testSeriesSetDto.getTestSeriesId(), key);
        Log.d(logTag, "Test-Series-Type: Analysis: ".concat(this.testSeriesType == null ? "" : this.testSeriesType));
        if (testSeriesSetDto.isAttempted()) {
            if (testSeriesSetDto.isNewTest()) {
                String testSeriesId = testSeriesSetDto.getTestSeriesId();
                MyApplication.getTestEvaluationStatusRef().addListenerForSingleValueEvent(new ReviewPendingListener(testSeriesId,0));
                MyApplication.getTestListEvaluationStatusRef().addListenerForSingleValueEvent(new ReviewPendingListener( testSeriesId,1));
                Intent intent1 = new Intent(TestSeriesListActivity.this, MockTestAnalysisActivity.class);
                intent1.putExtra("testSeriesId", testSeriesSetDto.getTestSeriesId());
                intent1.putExtra("board", testSeriesSetDto.isBoard());
                intent1.putExtra("combined", true);
                intent1.putExtra("Id", testSeriesSetDto.getId());
                // A later putExtra with the same key replaces this value, so the analysis screen
                // receives the activity's testSeriesType.
                intent1.putExtra("testSeriesType", testSeriesSetDto.isAdaptiveTestSeries() ? "adaptive" : "");
                intent1.putExtra("testSeriesListId", seriesId);
                intent1.putExtra("testSeriesName", testSeriesSetDto.getTestSeriesName());
                intent1.putExtra("testSeriesType", testSeriesType);

                MyApplication.saveListToPrefs("questions", null);

                hideOverlay();
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(TestSeriesListActivity.this, ActivityTestIntro.class);
                intent1.putExtra("testId", testSeriesSetDto.getTestSeriesId());
                intent1.putExtra("Id", seriesId);
                intent1.putExtra("combined", true);
                intent1.putExtra("Type", "RESPONSE");
                intent1.putExtra("startTest", true);
                intent1.putExtra("testTitle", testTitle);
                hideOverlay();

                if (StringUtils.isNotEmpty(testSeriesType) && testSeriesType.equalsIgnoreCase("adaptive")) {
                    HashMap activityParam = AppUtils.intentExtrasToMap(intent1);
                    NavigationHelper.openWebViewByUrl(this,
                            AppUtils.getPersonalisedBaseUrl().concat("test-series-instructions"),
                            activityParam, getString(R.string.test_title),
                            false, false, null, logTag, null);
                } else {
                    startActivity(intent1);
                }
            }
        }
    }

    @Override
    public final void onRetry() {
        try {
            Intent intent = new Intent(this, CampaignSubscriptionActivity.class);
            SubscriptionLockPopupDto popupDto = CampaignSubscriptionActivity.getSubscriptionLockPopup("test_series_lock_" + MyApplication.getString2("My_Lang"), MyApplication.getString2("selectedCourseId"));
            if (popupDto != null) {
                if (popupDto.getSubTitle() != null && testTitle != null) {
                    popupDto.setSubTitle(popupDto.getSubTitle().replace("{0}", testTitle));
                } else if (popupDto.getSubTitle() != null) {
                    popupDto.setSubTitle(popupDto.getSubTitle().replace("{0}", ""));
                }
                intent.putExtra("subscription_lock_data", popupDto);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(logTag, "onLockedMockTestClicked: ");
    }

    public boolean howToEnable;
    /**
     * Video type chosen in onCreate from seriesId, boardSwitch and courseId; 0 means no how-to
     * video view is attached.
     */
    public int howToType;

    /**
     * Closes the end-side drawer only when it exists and is open; onBackPressed calls it after
     * clearing drawerOpened.
     */
    public final void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Shows the list shimmer, hides the how-to card and sends a GET for the series' sets, with
     * userId, the series id and cbseBoardSupported in the URL. Listeners bound to this activity
     * handle the reply. It is called from onCreate and again from onResume when a refresh was
     * requested.
     */
    public final void loadTestSeriesList() {
        testListShimmer.setVisibility(View.VISIBLE);
        howToCard.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        params.put("testSeriesId", seriesId);
        params.put("cbseBoardSupported", true);

        String url = AppUtils.buildUrlWithParams("/secure/testSeries/list/v2", params);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new TestSeriesResponseListener(this,1),
                new TestSeriesErrorListener(this,this,1)
        );
        request.setTag(logTag);
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }
}
