/*
 * Shows a subject's chapters split into one tabbed page per batch. onCreate takes the title,
 * subject id and board code from a deep-link URI or, when there is none, from intent extras. It
 * then wires the search box and back button and sends a GET for the batch list, tagged with the
 * screen name so onDestroy can cancel it. showBatches builds the pager and tabs from a batch list.
 * filterFragments pushes a search query into every page fragment held in the adapter's
 * fragmentCache, which is the state that filtering walks, so filtering has no effect until
 * showBatches has created the adapter.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager2.widget.ViewPager2;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.SubjectChapterTabsFragment;
import dorvalio.technologies.doubtbuzzter2.model.batch.UserBatchDto;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;

import org.apache.commons.lang3.StringUtils;

import app.core.TaskDispatcher;

public class ChapterListByBatchActivity extends AppCompatActivity {
    /** Class-init marker read by this screen's listeners. */
    public static final int REQUEST_CODE = 0;

    /**
     * Runs while the batch request is in flight, over the visible content area.
     */
    public ShimmerFrameLayout loadingShimmer;
    public LinearLayout contentLayout, backLayout, emptyStateLayout;
    public String subjectId, boardCode, title;
    public SearchView searchView;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public BatchChapterPagerAdapter pagerAdapter;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list_by_batch);

        // A deep-link URI takes priority: when one is present the extras are never read, so a
        // value missing from the URI stays null even if an extra carries it.
        Uri deepLink = getIntent().getData();
        if (deepLink != null) {
            title = deepLink.getQueryParameter("title");
            subjectId = deepLink.getQueryParameter("SubjectId");
            String SubjectCode = deepLink.getQueryParameter("SubjectCode");
            boardCode = deepLink.getQueryParameter("boardCode");
        } else {
            title = getIntent().getStringExtra("title");
            subjectId = getIntent().getStringExtra("SubjectId");
            String SubjectCode = getIntent().getStringExtra("SubjectCode");
            boardCode = getIntent().getStringExtra("boardCode");
        }

        contentLayout = findViewById(R.id.contentLayout);

        LinearLayout filterLayout = findViewById(R.id.filterLayout);

        loadingShimmer = findViewById(R.id.loadingShimmer);

        emptyStateLayout = findViewById(R.id.emptyStateLayout);

        titleView = findViewById(R.id.title);

        backLayout = findViewById(R.id.backLayout);

        searchView = findViewById(R.id.searchView);

        searchView.setQueryHint(getResources().getString(R.string.search_topic_message_accessibility));

        searchView.setOnQueryTextFocusChangeListener(new ChapterFocusChangeListener(0));


        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_button);
        // Tapping the magnifier moves focus to the search view and asks for the soft keyboard; if
        // the InputMethodManager lookup returns null, only the focus moves.
        searchIcon.setOnClickListener(v -> {
            searchView.invalidate();
            searchView.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        searchView.setOnCloseListener(new BatchListResponseListener(this));

        searchView.setOnQueryTextListener(new BatchSearchQueryListener(this));

        backLayout.setOnClickListener(view -> onBackPressed());

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // A title from neither source falls back to a remote-config string keyed by the stored
        // language, e.g. "en" reads "adaptive_chapters_by_subject_screen_title_en"; if that is
        // empty too, the layout's own title text stays.
        if (StringUtils.isEmpty(title)) {
            title = FirebaseRemoteConfig.getInstance().getString(
                    "adaptive_chapters_by_subject_screen_title_" + MyApplication.getString2("My_Lang")
            );
        }

        Log.d("ChapterListByBatchActivity", "onCreate-title: " + title);

        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }

        contentLayout.setVisibility(View.GONE);
        loadingShimmer.setVisibility(View.GONE);

        // The net effect of the four calls is that the content area is shown with the shimmer
        // running while the batch list loads.
        contentLayout.setVisibility(View.VISIBLE);
        loadingShimmer.startShimmer();
        loadingShimmer.setVisibility(View.VISIBLE);
        
        HashMap<String, Object> params = new HashMap<>();
        // HashMap accepts null, so subjectId is always put even when neither source supplied it;
        // boardCode is added only when non-empty.
        params.put("subjectId", subjectId);
        if (StringUtils.isNotEmpty(boardCode)) {
            params.put("boardCode", boardCode);
        }

        Log.d("ChapterListByBatchActivity", "Request: " + params.toString());

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/chapter/v2/batches", params),
                null,
                new BatchListResponseListener(this),
                new ErrorCallback((Object) this, this, 23)
        );

        // The tag matches the cancelAll in onDestroy, so this request is dropped when the screen
        // is destroyed.
        jsonArrayRequest.setTag("ChapterListByBatchActivity");
        BridgeHost.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (getApplicationContext() != null) {
            BridgeHost.getInstance(getApplicationContext()).getRequestQueue().cancelAll("ChapterListByBatchActivity");
        }
    }

    public final void showBatches(List<UserBatchDto> userBatches2) {
        // The last batch flagged as default is preselected
        int selectedIndex = 0;
        // Later flagged batches overwrite earlier ones, e.g. flags [true, false, true] give index
        // 2; with no flag set, page 0 is used.
        for (int i = 0; i < userBatches2.size(); i++) {
            if (userBatches2.get(i).isDefaultSelection()) {
                selectedIndex = i;
            }
        }

        pagerAdapter = new BatchChapterPagerAdapter(ChapterListByBatchActivity.this, userBatches2, subjectId);
        viewPager.setAdapter(pagerAdapter);
        if (!userBatches2.isEmpty()) {
            // A limit equal to the batch count creates and keeps every batch page, not only the
            // neighbours of the current one; the empty case is skipped because ViewPager2 rejects
            // a limit of 0.
            viewPager.setOffscreenPageLimit(userBatches2.size());
        }

        // Handle TabMode
        if (userBatches2.size() <= 3) {
            // Up to three tabs share the width evenly; four or more become a scrolling strip.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }

        // Attach TabLayout with ViewPager
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, new TaskDispatcher(25, this, userBatches2)).attach();

        tabLayout.addOnTabSelectedListener(new TabSelectionStyler(0));

        // Swiping is disabled, so pages change only through tab selection or setCurrentItem.
        viewPager.setUserInputEnabled(false);
        // Two or more batches show tabs and pager, one batch shows only the pager, and none hides
        // both.
        if (userBatches2.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else if (userBatches2.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }

        try {
            // Selection is animated; any exception is printed and ignored so a failure here leaves
            // the screen usable.
            viewPager.setCurrentItem(selectedIndex, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // A back press while the search box has focus only hides the keyboard and clears focus;
        // the next press leaves the screen.
        if (searchView != null && searchView.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static, taking the activity explicitly; a null pagerAdapter makes it a no-op.
     */
    public static void filterFragments(ChapterListByBatchActivity activity, String query) {
        try {
            if (activity.pagerAdapter != null) {
                // Take a snapshot of current fragments
                List<SubjectChapterTabsFragment> fragmentsSnapshot = new ArrayList<>((Collection) activity.pagerAdapter.fragmentCache.values());

                for (SubjectChapterTabsFragment fragment : fragmentsSnapshot) {
                    // Null entries and fragments not currently added are skipped.
                    if (fragment != null && fragment.isAdded()) {
                        fragment.filterNotes(query);
                    }
                }
            }
        } catch (Exception e) {
            // Any error while filtering is printed and swallowed, leaving pages unfiltered.
            e.printStackTrace();
        }
    }

}
