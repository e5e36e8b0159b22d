/*
 * Lists the user's doubts and lets them narrow the list by subject, status, sort order and search
 * text. Each load sends the filter fields as query parameters to the doubt list endpoint. The
 * reply goes to DoubtHistorySearchListener, and errors go to ErrorCallback mode 6. Every list
 * request carries the tag data, so applyFilters and scheduleRefresh can cancel in-flight loads
 * before starting another, and scheduleRefresh debounces reloads through a 1.5 second Handler
 * delay. Remote config decides which of the ask, filter and search controls appear, and onResume
 * reloads only when needsReload is set.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import app.bridge.JsonObjectRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FeedAdapter;
import app.adapter.MultiTypeAdapter3;
import app.bridge.BridgeHost;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;
import dorvalio.technologies.doubtbuzzter2.model.DoubtSolutionStatus;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.MyDoubtPageConfig;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class DoubtHistoryActivity extends BasePopUpActivity {
    /**
     * Checked by applyFilters: when this is false, any chosen filters are reset before the reload
     * instead of being kept.
     */
    public boolean isLoaded;
    public static final int DEFAULT_PAGE = 0;
    public MultiTypeAdapter3 chatAdapter;
    /**
     * doubts backs the main list adapter, and filteredDoubts is the list handed to the filter
     * adapter in onCreate.
     */
    public ArrayList doubts, filteredDoubts, filterItems;
    public FeedAdapter filterAdapter;
    public boolean needsReload;

    /**
     * StringUtils.isEmpty treats both null and empty as no subject filter, and any other value
     * counts as an active filter.
     */
    public String subjectId = "";

    public String searchQuery = "";
    public boolean isClearing;
    public boolean sortAscending;
    /**
     * Together with subjectId and sortAscending, this forms the filter state that loadDoubtList
     * sends. A null value leaves the status parameter out of the request.
     */
    public DoubtSolutionStatus statusFilter;
    public DoubtChatHistoryData chatHistoryData;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout loadingShimmer;
    public LinearLayout filterPanel, filterOverlay, emptyStateView, noDataLayout, noResultsLayout;
    public ImageView filterIcon;
    public TextView titleView;
    public MaterialCardView askDoubtCard, filterActiveCard;
    public SearchView searchView;
    public MyDoubtPageConfig pageConfig;
    public final Gson gson = new Gson();
    /**
     * Null until the first scheduleRefresh and replaced on each call, which is why every use
     * checks it for null first.
     */
    public Handler debounceHandler;
    public boolean isRefreshPending;
    public boolean isDataLoaded;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubt_history);

        recyclerView = (RecyclerView) findViewById(R.id.doubtRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is given this same list object, so later changes to doubts reach the adapter
        // without any copying.
        doubts = new ArrayList();
        MultiTypeAdapter3 chatAdapter = new MultiTypeAdapter3(5);
        chatAdapter.host = this;
        chatAdapter.items = doubts;
        chatAdapter.context = this;
        this.chatAdapter = chatAdapter;
        recyclerView.setAdapter(chatAdapter);

        emptyStateView = (LinearLayout) findViewById(R.id.emptyStateView);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        findViewById(R.id.backBtn).setOnClickListener(new DoubtHistoryClickListener(this, 0));
        searchView = findViewById(R.id.searchView);
        titleView = findViewById(R.id.doubt_tv);
        filterActiveCard = findViewById(R.id.filterActiveCard);
        filterActiveCard.setVisibility(View.GONE);

        // The search view's built-in clear button is rerouted to this screen's listener in mode 1.
        searchView.findViewById(androidx.appcompat.R.id.search_close_btn).setOnClickListener(new DoubtHistoryClickListener(this, 1));

        SearchView input = searchView;
        InputFilter[] filters = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.createNameFilters();
        // The private mSearchSrcTextView field is read by reflection so the name input filters can
        // be applied to the search text. If the field is missing or inaccessible, the stack trace
        // is printed and the search box stays unfiltered.
        try {
            Field f = SearchView.class.getDeclaredField("mSearchSrcTextView");
            f.setAccessible(true);
            EditText et = (EditText) f.get(input);
            et.setFilters(filters);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        filterIcon = findViewById(R.id.filterIcon);
        askDoubtCard = findViewById(R.id.askDoubtCard);
        loadingShimmer = (ShimmerFrameLayout) findViewById(R.id.doubtShimmer);
        loadingShimmer.setVisibility(View.VISIBLE);
        loadingShimmer.startShimmer();
        noResultsLayout = (LinearLayout) findViewById(R.id.noResultsLayout);
        askDoubtCard.setOnClickListener(new DoubtHistoryClickListener(this, 2));

        // Any failure here is swallowed, including config that parses to null and then throws at
        // toString. The three controls then keep their layout visibility, and pageConfig may stay
        // null, which applyFilters checks for.
        try {
            String json = FirebaseRemoteConfig.getInstance().getString("my_doubt_page_config");
            Gson gson = new Gson();
            pageConfig = gson.fromJson(json, MyDoubtPageConfig.class);
            Log.d("TAG", "--> " + pageConfig.toString());
            askDoubtCard.setVisibility(pageConfig.isAskDoubtOptionVisible() ? View.VISIBLE : View.GONE);
            filterIcon.setVisibility(pageConfig.isFilterVisible() ? View.VISIBLE : View.GONE);
            searchView.setVisibility(pageConfig.isSearchVisible() ? View.VISIBLE : View.GONE);
        } catch (Exception q) {
        }
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new DoubtHistorySearchListener(this));
        filterPanel = (LinearLayout) findViewById(R.id.filterPanel);
        filterOverlay = (LinearLayout) findViewById(R.id.filterOverlay);


        View filterContainer = (ConstraintLayout) findViewById(R.id.filter_container);
        View closeBtn = (LinearLayout) filterContainer.findViewById(R.id.backLayout);
        View applyBtn = (MaterialCardView) filterContainer.findViewById(R.id.filterApplyBtn);
        RecyclerView summaryRecyclerView = (RecyclerView) filterContainer.findViewById(R.id.filterRecyclerView);
        summaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        closeBtn.setOnClickListener(new DoubtHistoryClickListener(this, 3));
        filterIcon.setOnClickListener(new DoubtHistoryClickListener(this, 4));
        filterOverlay.setOnClickListener(new DoubtHistoryClickListener(this, 5));
        applyBtn.setOnClickListener(new DoubtHistoryClickListener(this, 6));
        filteredDoubts = new ArrayList();
        filterItems = new ArrayList();

        // This local shadows the filterItems field and points at filteredDoubts, so the filter
        // adapter shares filteredDoubts.
        ArrayList filterItems = filteredDoubts;
        FeedAdapter filterAdapter = new FeedAdapter(1);
        filterAdapter.source = this;
        filterAdapter.items = filterItems;
        filterAdapter.callback = this;
        this.filterAdapter = filterAdapter;

        summaryRecyclerView.setAdapter(filterAdapter);
        // The first load uses the initial state: an empty subject, no status, sortAscending false
        // and an empty query.
        loadDoubtList();
        // Connection changes are observed with this activity as owner and passed to
        // ConnectionStateObserver mode 11.
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 11));
    }

    // Reloads the list, either resetting the filters or keeping the chosen ones
    public final void applyFilters() {
        // The no-results layout is shown up front, and only the two reset branches below hide it
        // again.
        noResultsLayout.setVisibility(View.VISIBLE);
        boolean clearing = isClearing;
        int markerVisibility = View.GONE;
        // Clearing resets every filter except searchQuery, hides both indicators and reloads.
        if (clearing) {
            statusFilter = null;
            sortAscending = false;
            subjectId = "";
            noResultsLayout.setVisibility(View.GONE);
            filterActiveCard.setVisibility(View.GONE);
            loadDoubtList();
        } else {
            // When isLoaded is false, the filters are reset just as in the clearing branch before
            // the reload.
            if (isLoaded) {
                // The marker shows only if some filter is active and remote config enables it. For
                // example, a null status with an empty subject and sortAscending true still counts
                // as active because of the sort flag.
                if (!clearing && (statusFilter != null || sortAscending || !StringUtils.isEmpty(subjectId))) {
                    MyDoubtPageConfig config = pageConfig;
                    if (config != null && config.isFilterMarkerVisible()) {
                        markerVisibility = View.VISIBLE;
                    }
                }
                filterActiveCard.setVisibility(markerVisibility);
                // Pending debounced refreshes and in-flight requests tagged data are cancelled, so
                // they do not deliver after this reload starts.
                if (debounceHandler != null) {
                    debounceHandler.removeCallbacksAndMessages(null);
                }
                isRefreshPending = false;
                BridgeHost.getInstance(this).getRequestQueue().cancelAll("data");
            } else {
                statusFilter = null;
                sortAscending = false;
                subjectId = "";
                noResultsLayout.setVisibility(View.GONE);
                filterActiveCard.setVisibility(View.GONE);
            }
            loadDoubtList();
        }
    }

    public final void loadDoubtList() {

        // Any earlier no-data message is hidden before the new request goes out.
        noDataLayout.setVisibility(View.GONE);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("userId", MyApplication.getString2("userId"));
        payload.put("subjectId", subjectId);
        DoubtSolutionStatus status = statusFilter;
        // The status key is added only when a status filter is chosen. Otherwise the request has
        // no status parameter at all.
        if (status != null) {
            payload.put("status", status);
        }
        payload.put("sortOrder", sortAscending);
        payload.put("query", searchQuery);
        String UrlWithParams = AppUtils.buildUrlWithParams("/secure/doubt/list/v2", payload);

        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.GET,
                UrlWithParams,
                null,
                new DoubtHistorySearchListener(this),
                new ErrorCallback((Object) this, (Context) this,
                        6));
        // applyFilters and scheduleRefresh cancel by this tag, so every list load needs it.
        req.setTag("data");
        BridgeHost.getInstance(this).addToRequestQueue(req);
    }
    /**
     * Debounces reloads: each call drops the previous pending task, cancels tagged requests and
     * posts DeferredActionRunnable mode 7 for 1500 ms later. For example, three calls 500 ms apart
     * run the task once, 1500 ms after the third call.
     */
    public final void scheduleRefresh() {
        if (debounceHandler != null) {
            debounceHandler.removeCallbacksAndMessages(null);
        }
        BridgeHost.getInstance(DoubtHistoryActivity.this).getRequestQueue().cancelAll("data");
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        debounceHandler = new Handler();
        debounceHandler.postDelayed(new DeferredActionRunnable(this, 7), 1500L);
    }

    @Override
    public final void onBackPressed() {
        // Back closes the innermost layer first: an open filter panel with its overlay, then an
        // expanded search view, and only then the activity.
        if (filterPanel.getVisibility() == View.VISIBLE) {
            filterPanel.setVisibility(View.GONE);
            filterOverlay.setVisibility(View.GONE);
        } else if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            // When the screen was launched with redirectToProfileScreen, the GoToProfileFragment
            // flag is saved as true before the activity finishes.
            if (getIntent().getBooleanExtra("redirectToProfileScreen", false)) {
                MyApplication.saveData(true, "GoToProfileFragment");
            }
            super.onBackPressed();
        }

    }


    @Override
    public final void onPause() {
        super.onPause();

        // Only the debounced task is dropped here; requests already in the queue are not
        // cancelled.
        if (debounceHandler != null) {
            debounceHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        Log.d("Ask doubt onresume","onResume: ");
        super.onResume();
        // The no-data layout is hidden on every resume, even when no reload follows.
        noDataLayout.setVisibility(View.GONE);
        if (needsReload) {
            // The flag is cleared before loading, so a later resume does not reload again unless
            // something sets it anew.
            needsReload = false;
            loadingShimmer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadDoubtList();
        }
    }

}
