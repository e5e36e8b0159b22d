/*
 * Hosts a two-tab pager of offline downloads and offline notes, with a search box whose query
 * filters both tabs. onCreate wires the search view and tabs and keeps references to the two page
 * fragments. It opens tab 1 when the noteSelection extra is true. applySearchQuery pushes a query
 * into both fragments, and onDestroy cancels queued requests tagged SYNC_API.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ReelsPagerAdapter;
import app.bridge.BridgeHost;
import com.google.android.material.tabs.TabLayoutMediator;

import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNotesFragment;

import com.google.android.material.tabs.TabLayout;

public class MyDownloadActivity extends BasePopUpActivity {

    public TextView titleText;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ReelsPagerAdapter pagerAdapter;


    public LinearLayout emptyStateLayout;
    public SearchView searchView;

    public boolean isSearchActive = false;

    public OfflineDownloadsFragment downloadsFragment;
    public OfflineNotesFragment notesFragment;
    
    /**
     * Read from the noteSelection extra; true selects tab 1 at start.
     */
    public boolean showNoteSelection = false;

    /**
     * Static bridge to superOnBackPressed, so a listener holding only this activity can run the
     * superclass back handling.
     */
    public static void callSuperOnBackPressed(MyDownloadActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558865);

        titleText = findViewById(2131362010);
        emptyStateLayout = findViewById(2131362111);
        LinearLayout searchBar = findViewById(2131363759);
        LinearLayout searchLayout = findViewById(2131363753);
        
        // Check if should show note selection
        showNoteSelection = getIntent().getBooleanExtra("noteSelection", false);

        searchView = findViewById(2131364343);
        searchView.setQueryHint(getResources().getString(2132019058));
        // The focus and click listeners choose their behavior from the mode number passed to them.
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(0, this));

        // Looks the close button up inside the SearchView so it gets this activity's handler; if
        // the id is absent, findViewById returns null and the next line throws.
        ImageView closeBtn = searchView.findViewById(2131364330);
        closeBtn.setOnClickListener(new SearchViewClickListener(this, 1));


        searchView.setOnCloseListener(new ApiResponseHandler(this,23));
        searchView.setOnQueryTextListener(new MyDownloadSearchListener(this));


        emptyStateLayout.setOnClickListener(new SearchViewClickListener(this, 0));

        // Tab titles by position, read by the mediator's handler below.
        String[] titles = new String[]{getString(2132018434), getString(2132018761)};

        tabLayout = findViewById(2131364628);
        viewPager = findViewById(2131365149);
        
        // ✅ STEP 1: Setup pager
        pagerAdapter = new ReelsPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so both fragments stay created while either
        // tab is shown and a search can reach both.
        viewPager.setOffscreenPageLimit(((Fragment[]) pagerAdapter.items).length);


        // ✅ STEP 2: Attach tabs
        new TabLayoutMediator(tabLayout, viewPager, new ApiResponseHandler(titles, 22)).attach();

        // ✅ STEP 3: Get fragment references
        Fragment[] pages = ((Fragment[]) pagerAdapter.items).clone();
        // After recreation the pager shows the fragments restored by the fragment manager, so use those.
        if (savedInstanceState != null) {
            // Works on a clone, so the adapter's own array is left unchanged. Each page is swapped
            // for the fragment the manager restored under ViewPager2's tag of f plus the item id;
            // a page with no restored copy keeps the adapter's instance.
            for (int i = 0; i < pages.length; i++) {
                Fragment restored = getSupportFragmentManager()
                        .findFragmentByTag("f" + pagerAdapter.getItemId(i));
                if (restored != null) {
                    pages[i] = restored;
                }
            }
        }
        // Position 0 must hold an OfflineDownloadsFragment and position 1 an OfflineNotesFragment,
        // or these casts throw ClassCastException; fewer than two pages throws
        // ArrayIndexOutOfBoundsException.
        downloadsFragment =
                (OfflineDownloadsFragment) pages[0];
        notesFragment =
                (OfflineNotesFragment) pages[1];


        // ✅ STEP 4: Select the starting tab
        int startTab = showNoteSelection ? 1 : 0;

        // smoothScroll true animates the move to the start tab; any exception is only printed.
        try {
            viewPager.setCurrentItem(startTab, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged SYNC_API in the shared BridgeHost queue, whatever code
        // queued it.
        if (getApplicationContext() != null) {
            BridgeHost.getInstance(getApplicationContext()).getRequestQueue().cancelAll("SYNC_API");
        }
    }

    /**
     * Stores the query as the downloads fragment's currentFilter and filters its adapter, then
     * filters the notes fragment. The inner try lets the notes filter run even if the downloads
     * step throws, for example while its adapter is still null. The outer try catches a failure in
     * the notes step.
     */
    public static void applySearchQuery(MyDownloadActivity activity,String ratingCanceledReason) {
        try {
            // Current fragment search
            OfflineDownloadsFragment currentDownloadsFragment = activity.downloadsFragment;
            try {
                currentDownloadsFragment.currentFilter = ratingCanceledReason;
                currentDownloadsFragment.adapter.filter(ratingCanceledReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.notesFragment.applyFilter(ratingCanceledReason);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Lets the static helper reach the superclass back handling
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
