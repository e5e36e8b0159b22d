/*
 * Shows an adaptive practice screen that lists chapters by subject, with one pager page per
 * subject, a search box and an end-side filter drawer. On creation it works out a title, wires the
 * views and sends a GET for the chapter lists. The response listener parses the reply into
 * chapterListResponse, rebuilds the subject tabs and pager, builds the filter drawer the first
 * time options arrive, and shows or hides the banner. Search text (searchQuery) and chosen filters
 * (selectedItems) are shared state, and every change to them goes through applyFilterQuery, which
 * pushes both to each cached chapter fragment. markForRefresh makes the next onResume fetch again.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import app.tasks.DispatchRunnable;
import com.google.android.material.tabs.TabLayoutMediator;

import drawer.DrawerListenerAdapter;

import search.SearchCloseListener;

import app.adapter.SubjectSelectionAdapter;




import callbacks.ActivityCallback;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.core.TaskDispatcher;

import app.listeners2.BackPressCallback;
import app.listeners2.ValueObserver;

import app.network.NetworkMonitor;


import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import scroll.ScrollChangedListener;

import com.android.volley.Request;
import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ScreenFragmentAdapter;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.CompetitiveSubjectChaptersFragment;
import dorvalio.technologies.doubtbuzzter2.helper.CompetitiveBannerView;
import dorvalio.technologies.doubtbuzzter2.model.ItemSelectionDto;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.subject.TopicWiseChapterListResponse;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AdaptiveSubjectPracticeActivity extends BasePopUpActivity implements ActivityCallback {

    public static final int NO_OFFSET = 0;

    private static final String TAG = "AdaptiveSubjectPracticeActivity";

    public ScreenFragmentAdapter pagerAdapter;
    private Gson gson = new Gson();
    /**
     * Only selectedItems gets an initial list; filterItems stays null until setupFilterOptions
     * runs, and that null is the guard which lets the filter drawer be built only once.
     */
    public ArrayList<ItemSelectionDto> filterItems, selectedItems = new ArrayList<>();
    /**
     * searchQuery starts empty so applyFilterQuery can be called before the user types;
     * screenTitle is filled in onCreate.
     */
    public String screenTitle, searchQuery = "";
    /**
     * The last parsed server reply, or null before the first response. The analytics handlers
     * null-check it and its banner before reading the counts.
     */
    public TopicWiseChapterListResponse chapterListResponse;
    /**
     * refreshOnResume is set by markForRefresh and cleared by onResume. filterDrawerOpen is set
     * when the filter button opens the drawer and cleared on back.
     */
    public boolean refreshOnResume, filterDrawerOpen;
    public LinearLayout closeDrawerLayout, headerLayout, backContainer, clearFilterLayout;
    public ShimmerFrameLayout loadingShimmer;
    public DrawerLayout drawerLayout;
    public ImageView filterButton;
    public RelativeLayout filterPanel;
    public SearchView searchView;
    public RecyclerView chapterRecyclerView;
    public TextView titleText, selectedCountText;
    public TabLayout subjectTabs;
    public CardView scrollLeftButton, scrollRightButton, applyFilterCard, selectedFilterCard;
    public ViewPager2 viewPager;
    /**
     * Kept so the previous mediator and tab listener can be detached before setupSubjectTabs
     * attaches new ones on a refresh.
     */
    private TabLayoutMediator tabMediator;
    private tabs.TabSelectionListener tabSelectionListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adaptive_subject_practice_activity);

        //Get Screen Title
        if (getIntent().getData() != null) {
            Uri data = getIntent().getData();
            screenTitle = data.getQueryParameter("title");
        } else {
            screenTitle = getIntent().getStringExtra("title");
        }

        if (StringUtils.isEmpty(screenTitle)) {
            screenTitle = FirebaseRemoteConfig.getInstance().getString("adaptive_subject_practise_screen_title_" + MyApplication.getString2("My_Lang"));
        }

        initializeViews();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (refreshOnResume) {
            fetchChapterList(true);
            refreshOnResume = false;
        }
    }

    /**
     * Finds the views, attaches all listeners, and starts the first chapter-list fetch as its last
     * step, once every view the response handler touches has been assigned.
     */
    private void initializeViews() {
        loadingShimmer = findViewById(R.id.loadingShimmer);
        LinearLayout contentLayout = findViewById(R.id.contentLayout);
        backContainer = findViewById(R.id.backContainer);
        searchView = findViewById(R.id.searchView);
        clearFilterLayout = findViewById(R.id.clearFilterLayout);
        // Clearing empties selectedItems and unticks every filter item, then redraws the list. It
        // hides the count and clear controls and reapplies the current search text with an empty
        // filter list, so the fragments show every chapter that matches the query.
        clearFilterLayout.setOnClickListener(v -> {
            try {
                Log.d(TAG, "Clear Filter Clicked");
                selectedItems.clear();
                if (filterItems != null)
                    for (ItemSelectionDto item : filterItems)
                        item.setSelected(false);

                if (chapterRecyclerView.getAdapter() != null)
                    chapterRecyclerView.getAdapter().notifyDataSetChanged();

                selectedFilterCard.setVisibility(View.GONE);
                clearFilterLayout.setVisibility(View.GONE);
                applyFilterQuery(searchQuery);
                closeFilterDrawer();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        //Drawer Layout
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.addDrawerListener(new DrawerListenerAdapter(this, 1));

        NavigationView navigationView = findViewById(R.id.navigationView);
        filterButton = findViewById(R.id.filterButton);
        headerLayout = findViewById(R.id.headerLayout);
        RelativeLayout toolbarLayout = findViewById(R.id.toolbarLayout);
        titleText = findViewById(R.id.titleText);
        subjectTabs = findViewById(R.id.subjectTabs);
        scrollLeftButton = findViewById(R.id.scrollLeftButton);
        scrollRightButton = findViewById(R.id.scrollRightButton);
        viewPager = findViewById(R.id.viewPager);
        filterPanel = findViewById(R.id.filterPanel);
        closeDrawerLayout = findViewById(R.id.closeDrawerLayout);
        TextView tvClearAllFiltersOption = findViewById(R.id.tvClearAllFiltersOption);
        applyFilterCard = findViewById(R.id.applyFilterCard);
        selectedFilterCard = findViewById(R.id.selectedFilterCard);
        selectedCountText = findViewById(R.id.selectedCountText);
        chapterRecyclerView = findViewById(R.id.chapterRecyclerView);

        //Search View
        searchView = findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.search));
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        ImageView cancelIcon = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        // The close button is given a handler that expands the search view to full width and hides
        // the title instead of clearing it. It also logs the current filter count and topic
        // counts, with empty strings when the response or its banner is absent.
        cancelIcon.setOnClickListener(view -> {
            try {
                searchView.setIconified(false);
                searchView.setMaxWidth(Integer.MAX_VALUE);
                titleText.setVisibility(View.GONE);

                //GA
                HashMap<String, String> params = new HashMap<>();
                params.put("selectedFilterCount", selectedItems != null ? String.valueOf(selectedItems.size()) : "");
                params.put("remainingTopicCount", chapterListResponse != null && chapterListResponse.getBanner() != null ? String.valueOf(chapterListResponse.getBanner().getRemainingCount()) : "");
                params.put("totalTopicCount", chapterListResponse != null && chapterListResponse.getBanner() != null ? String.valueOf(chapterListResponse.getBanner().getTotalTopicCount()) : "");

                MyApplication.logFirebaseEventWithParams("adaptive_chapter_list_search_clicked", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //Search View Close Listener
        searchView.setOnCloseListener(new SearchCloseListener(this, 13));

        //Search View Query Listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is saved before filtering so later filter changes (apply, clear) reuse
                // the latest text through refreshSelectedCount and applyFilterQuery.
                searchQuery = newText;
                applyFilterQuery(newText);

                // Returning false leaves the SearchView's default handling of the text change in
                // place.
                return false;
            }
        });


        // The drawer is locked closed and the filter panel hidden until a response brings priority
        // filter options; setupFilterOptions unlocks them.
        loadingShimmer.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterPanel.setVisibility(View.GONE);

        if (StringUtils.isNotEmpty(screenTitle)) {
            titleText.setText(screenTitle);
        }

        // Setup scroll buttons for TabLayout
        scrollLeftButton.setOnClickListener(v -> subjectTabs.smoothScrollBy(-subjectTabs.getWidth(), 0));
        scrollRightButton.setOnClickListener(v -> subjectTabs.smoothScrollBy(subjectTabs.getWidth(), 0));

        // Listen to TabLayout scroll changes
        subjectTabs.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this, 1));

        //Back Button Click
        backContainer.setOnClickListener(v -> trackBackAndFinish("UI_BACK"));
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 19));

        //Apply Filter Click
        applyFilterCard.setOnClickListener(view -> {
            // Applying only closes the drawer and refreshes the count and clear controls before
            // filtering again with the current query and selection.
            closeFilterDrawer();
            refreshSelectedCount(true);
        });

        closeDrawerLayout.setOnClickListener(view -> closeFilterDrawer());
        NetworkMonitor networkMonitor = new NetworkMonitor(this);
        networkMonitor.observe(this, new ValueObserver(this, 3));
        // The connection state is published only when the matching stored flag is not already set,
        // which avoids publishing the same state again.
        if (AppUtils.isNetworkAvailable(this)) {
            if (!MyApplication.getBoolean("connectionConnected")) {
                AppUtils.publishConnectionState(true);
            }
        } else if (!MyApplication.getBoolean("connectionDisconnected")) {
            AppUtils.publishConnectionState(false);
        }

        fetchChapterList(false);
    }

    /**
     * Shows the shimmer and queues a GET for the chapter lists. The params map is empty, so the
     * URL carries no query values. The request is tagged with TAG, the same tag every request from
     * this activity uses. The flag is handed to the response listener and decides whether
     * setupSubjectTabs posts the deferred filter step.
     */
    public final void fetchChapterList(boolean setupFilterTabOnLoad) {
        loadingShimmer.startShimmer();
        loadingShimmer.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();

        Log.d(TAG, "Request: " + params.toString());
        String url = AppUtils.buildUrlWithParams("/secure/user-personalised-learning-path/adaptive-questions/chapter-lists/v2", params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new ChapterListResponseListener(this, setupFilterTabOnLoad), new ErrorCallback((Object) this, this, 22));

        jsonObjectRequest.setTag(TAG);
        BridgeHost instance = BridgeHost.getInstance(this);
        instance.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Inner class, so besides the activity reference it also reads and writes the enclosing
     * chapterListResponse field directly.
     */
    private class ChapterListResponseListener implements Response.Listener {

        private final AdaptiveSubjectPracticeActivity activity;
        private final boolean applyFilterOnLoad;

        public ChapterListResponseListener(AdaptiveSubjectPracticeActivity activity, boolean applyFilterOnLoad) {
            this.activity = activity;
            this.applyFilterOnLoad = applyFilterOnLoad;
        }

        @Override
        public void onResponse(Object response) {
            final boolean shouldApplyFilter = applyFilterOnLoad;
            final JSONObject jsonResponse = (JSONObject) response;
            try {
                Log.d(TAG, "Response: " + jsonResponse.toString());

                // The parsed reply is stored in the shared field before the UI is built, so the
                // analytics handlers see the new counts.
                chapterListResponse = new Gson().fromJson(jsonResponse.toString(), new TypeToken<TopicWiseChapterListResponse>() {
                }.getType());
                // Hide loading shimmer
                activity.loadingShimmer.stopShimmer();
                activity.loadingShimmer.setVisibility(View.GONE);

                TopicWiseChapterListResponse finalChapterListResponse = chapterListResponse;
                try {
                    setupSubjectTabs(finalChapterListResponse, shouldApplyFilter);

                    // Filter options are set up only when the list is non-null and non-empty;
                    // otherwise the drawer stays locked from initializeViews.
                    if (finalChapterListResponse.getPriorityFilterOptions() != null &&
                            !finalChapterListResponse.getPriorityFilterOptions().isEmpty()) {
                        setupFilterOptions(finalChapterListResponse.getPriorityFilterOptions());
                    }

                    CompetitiveBannerView banner = findViewById(R.id.competitive_banner_container);
                    // A response with no banner hides the banner view, so a banner from an earlier
                    // load does not stay on screen.
                    if (finalChapterListResponse.getBanner() != null) {
                        banner.setBannerData(finalChapterListResponse.getBanner());
                        banner.setVisibility(View.VISIBLE);
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Builds a new pager adapter from the subject list on every call, so a refetch replaces all
     * pages. The existing comment's effect matters here, because applyFilterQuery reaches only the
     * fragments in the adapter's fragmentCache.
     */
    public final void setupSubjectTabs(TopicWiseChapterListResponse chapterListResponse, boolean shouldApplyFilter) {
        Log.d(TAG, "TABs Refresh : " + shouldApplyFilter);
        List<NameAndIdDto> subjects = chapterListResponse.getSubjects();
        pagerAdapter = new ScreenFragmentAdapter(this, subjects);
        viewPager.setAdapter(pagerAdapter);

        // Keep one fragment per subject alive
        if (!pagerAdapter.items.isEmpty()) {
            viewPager.setOffscreenPageLimit(pagerAdapter.items.size());
        }

        // Connect TabLayout with ViewPager2
        if (tabMediator != null) {
            tabMediator.detach();
        }
        TabLayoutMediator mediator = new TabLayoutMediator(subjectTabs, viewPager, new TaskDispatcher(24, this, subjects));
        mediator.attach();
        tabMediator = mediator;

        // Add TabSelectedListener
        if (tabSelectionListener != null) {
            subjectTabs.removeOnTabSelectedListener(tabSelectionListener);
        }
        tabSelectionListener = new tabs.TabSelectionListener(this, 2);
        subjectTabs.addOnTabSelectedListener(tabSelectionListener);
        subjectTabs.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        chapterListResponse.getSubjects().size();

        if (shouldApplyFilter) {
            Log.d(TAG, "TAB Set Filter: ");
            // Posted to the pager's message queue instead of run inline, so it runs after the new
            // adapter and mediator have been installed.
            viewPager.post(new DispatchRunnable(this, 15));
        }
    }

    @Override
    public final void markForRefresh() {
        this.refreshOnResume = true;
    }

    @Override
    public final void onConnectivityChanged() {

    }

    /**
     * Restyles the custom view of a filter tab. Tabs without a custom view are skipped. A selected
     * tab gets a shaded fill, no stroke, white semi-bold text. An unselected tab gets a white
     * fill, a grey stroke of 2 pixels and grey regular text. Both fonts are loaded on each call
     * even though only one is used.
     */
    public static void styleFilterItem(AdaptiveSubjectPracticeActivity activity, TabLayout.Tab item, boolean isSelected) {
        View customView = item.getCustomView();
        if (customView != null) {
            MaterialCardView card = customView.findViewById(R.id.filterCard);
            TextView textView = customView.findViewById(R.id.filterTextView);

            Typeface regularFont = ResourcesCompat.getFont(activity, R.font.app_font_regular);
            Typeface mediumFont = ResourcesCompat.getFont(activity, R.font.app_font_semi_bold);

            if (isSelected) {
                card.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.app_color_theme_light_shade_4));
                card.setStrokeWidth(0);
                textView.setTextColor(ContextCompat.getColor(activity, R.color.app_white));
                textView.setTypeface(mediumFont);
            } else {
                card.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.app_white));
                card.setStrokeWidth(2);
                card.setStrokeColor(ContextCompat.getColor(activity, R.color.app_color_grey_3));
                textView.setTextColor(ContextCompat.getColor(activity, R.color.app_grey_text_color));
                textView.setTypeface(regularFont);
            }
        }
    }

    /**
     * Runs only while filterItems is null, so the drawer, button handler and list are built once
     * per activity. Options from later refetches are not applied.
     */
    public final void setupFilterOptions(List<String> options) {
        if (this.filterItems != null) {
            return;
        }

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        filterPanel.setVisibility(View.VISIBLE);

        filterButton.setOnClickListener(v -> {
            try {
                filterDrawerOpen = true;
                // The flag is set even when the drawer is already open, and trackBackAndFinish
                // reads it to decide whether to close the drawer.
                if (drawerLayout != null && !drawerLayout.isDrawerOpen(Gravity.END))
                    drawerLayout.openDrawer(Gravity.END);

                //GA
                HashMap<String, String> params = new HashMap<>();
                params.put("filterOptions", chapterListResponse != null && chapterListResponse.getPriorityFilterOptions() != null ? chapterListResponse.getPriorityFilterOptions().toString() : "");
                params.put("remainingTopicCount", chapterListResponse != null && chapterListResponse.getBanner() != null ? String.valueOf(chapterListResponse.getBanner().getRemainingCount()) : "");
                params.put("totalTopicCount", chapterListResponse != null && chapterListResponse.getBanner() != null ? String.valueOf(chapterListResponse.getBanner().getTotalTopicCount()) : "");

                MyApplication.logFirebaseEventWithParams("adaptive_chapter_list_filter_clicked", params);
            } catch (Exception ignored) {
            }

        });

        filterItems = new ArrayList<>();
        // selectedItems is replaced with a new list, so any selection made before the options
        // arrived is dropped.
        selectedItems = new ArrayList<>();
        for (String option : options) {
            // The option string is passed as both of the first two constructor arguments, and each
            // item starts unselected.
            ItemSelectionDto dto = new ItemSelectionDto(option, option, false);
            dto.setSelected(false);
            filterItems.add(dto);
        }

        SubjectSelectionAdapter subjectSelectionAdapter = new SubjectSelectionAdapter(filterItems, this);
        chapterRecyclerView.setAdapter(subjectSelectionAdapter);

        // Refresh selected count and apply the current query
        refreshSelectedCount(false);
    }

    /**
     * Closes the end-side drawer only when it is open; otherwise nothing happens.
     */
    public final void closeFilterDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END))
            drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Logs whether the drawer was open and the given type. It closes the drawer, and when the
     * "Screen" extra equals "e" it stores a flag before finishing. Objects.equals handles a
     * missing extra without a null check. Any exception is swallowed, and the steps after the
     * throwing one are skipped.
     */
    public final void trackBackAndFinish(String type) {
        try {
            Log.d(TAG, "onBackPressedActivity: " + getIntent().getStringExtra("Screen"));
            HashMap<String, String> params = new HashMap<>();
            params.put("drawerOpen", String.valueOf(filterDrawerOpen));
            params.put("type", type);
            MyApplication.logFirebaseEventWithParams("adaptive_chapter_list_back_clicked", params);

            if (filterDrawerOpen) {
                filterDrawerOpen = false;
                closeFilterDrawer();
            }

            if (java.util.Objects.equals(getIntent().getStringExtra("Screen"), "e")) {
                MyApplication.saveData(Boolean.TRUE, "GO_TO_LEARN_FRAGMENT");
            }
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * selectedItems is never null here because it is initialized at declaration and only
     * reassigned to new lists. The boolean argument is not read; the current query is always
     * reapplied.
     */
    public final void refreshSelectedCount(boolean applyFilterQuery) {
        selectedFilterCard.setVisibility(selectedItems.isEmpty() ? View.GONE : View.VISIBLE);
        selectedCountText.setText(String.valueOf(selectedItems.size()));
        clearFilterLayout.setVisibility(selectedItems.isEmpty() ? View.GONE : View.VISIBLE);
        applyFilterQuery(searchQuery);
    }

    /**
     * Collects the ids of the selected items and passes the query and the ids to every cached
     * CompetitiveSubjectChaptersFragment. Before the first response pagerAdapter is null, so no
     * fragment is touched, but the event is still logged. For example, two selected items with ids
     * "A" and "B" log selectedFilter "[A, B]" and selectedFilterCount "2". With no selection the
     * values are "[]" and "0".
     */
    public final void applyFilterQuery(String query) {
        ArrayList<String> selectedIdsFilter = new ArrayList<>();

        if (pagerAdapter != null) {
            //Get all fragments
            Collection<Fragment> fragments = pagerAdapter.fragmentCache.values();

            //Create ID List
            for (ItemSelectionDto selectedItem : selectedItems)
                selectedIdsFilter.add(selectedItem.getId());

            //Search on all fragments
            for (Fragment fragment : fragments) {
                if (fragment instanceof CompetitiveSubjectChaptersFragment) {
                    CompetitiveSubjectChaptersFragment chaptersFragment = (CompetitiveSubjectChaptersFragment) fragment;
                    Log.d(TAG, "Filter Activity: " + query + ", " + selectedItems.size());
                    chaptersFragment.filterChapters(query, selectedIdsFilter);
                }
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("selectedFilter", selectedIdsFilter.toString());
        params.put("selectedFilterCount", String.valueOf(selectedIdsFilter.size()));
        // Topic counts fall back to empty strings when there is no response or banner yet.
        params.put("remainingTopicCount", chapterListResponse != null && chapterListResponse.getBanner() != null ? String.valueOf(chapterListResponse.getBanner().getRemainingCount()) : "");
        params.put("totalTopicCount", chapterListResponse != null && chapterListResponse.getBanner() != null ? String.valueOf(chapterListResponse.getBanner().getTotalTopicCount()) : "");

        MyApplication.logFirebaseEventWithParams("adaptive_ch_list_fltr_aply_click", params);
    }
}
