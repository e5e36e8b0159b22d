/*
 * Hosts the offline notes screen: a tab row of subjects above a ViewPager2 of note list pages,
 * plus two filter cards. onCreateView starts three queries on the notes table, one for
 * ValueObserver, one giving the subject list to NotesObserver mode 1, which builds the pages and
 * tabs, and one giving completed notes to NotesObserver mode 0, which runs a single lock-state
 * sync. applyFilter pushes a filter to every cached list page, and updateTabItemStyle restyles a
 * tab on selection. Pending sync requests are cancelled by tag when the view or the fragment is
 * destroyed.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import androidx.core.content.ContextCompat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.bridge.BridgeHost;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ScreenFragmentAdapter;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;
import dorvalio.technologies.doubtbuzzter2.viewModel.NotesViewModel;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import androidx.core.content.res.ResourcesCompat;
import app.listeners2.ValueObserver;
import app.db.queries.DatabaseQuery;
import app.preference.ChapterActionCallback;
import scroll.ScrollChangedListener;
import app.database.queries.MediaNotesQuery;
import app.database.queries.TaggedHolder;


import java.util.ArrayList;

public class OfflineNotesFragment extends Fragment {

    public static final int INITIAL_TAB = 0;

    /**
     * Null until NotesObserver first builds tabs; replaced whenever the subject count changes.
     */
    public ScreenFragmentAdapter pagerAdapter;
    public LinearLayout contentLayout;
    public TabLayout tabLayout;

    public ViewPager2 viewPager;

    public RelativeLayout rootLayout;
    public NotesViewModel viewModel;
    /**
     * Subject names shared with the pager adapter and read by NoteTabBinder for tab titles; final
     * so every holder sees the same list.
     */
    public final ArrayList noteList = new ArrayList<>();
    /**
     * Only used to number sync log lines.
     */
    public int syncCount = 0;
    public CardView allFilterCard, completedFilterCard;
    /**
     * Subject count at the last tab rebuild; starting at 0 means an empty first subject list
     * builds no tabs.
     */
    public int lastTabCount = 0;

    /**
     * Must produce the same look as NoteTabBinder.onConfigureTab, so a tab restyled on selection
     * matches one built as selected or unselected.
     */
    public static void updateTabItemStyle(OfflineNotesFragment fragment, TabLayout.Tab tabItem, boolean isSelected) {
        View tabView = tabItem.getCustomView();
        // A tab without a custom view, one not yet configured by NoteTabBinder, is left unchanged.
        if (tabView != null) {
            MaterialCardView mf = tabView.findViewById(R.id.tabFrame);
            TextView titleView = tabView.findViewById(R.id.tabTitle);
            Typeface semiBold = ResourcesCompat.getFont(fragment.requireContext(), R.font.poppins_semi_bold);
            Typeface bold = ResourcesCompat.getFont(fragment.requireContext(), R.font.poppins_bold);

            if (isSelected) {
                mf.setCardBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.blue_tab_background));
                mf.setStrokeWidth(0);
                titleView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white));
                titleView.setTypeface(bold);
            } else {
                mf.setCardBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.white));
                mf.setStrokeWidth(2);
                mf.setStrokeColor(ContextCompat.getColor(fragment.requireContext(), R.color.blue_stroke));
                titleView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.blue_text));
                titleView.setTypeface(semiBold);
            }
        }
    }

    public final void applyFilter(String tag) {
        try {
            Log.d("j", "Notes filter: " + tag);
            // Before the first tab build pagerAdapter is null; the outer catch absorbs that, so a
            // filter chosen then reaches no page at all.
            for (Fragment frag : this.pagerAdapter.fragmentCache.values()) {
                if (frag instanceof OfflineNoteListFragment) {
                    OfflineNoteListFragment listFragment = (OfflineNoteListFragment) frag;
                    try {
                        // The query is stored before filtering so a later reload of that page
                        // re-applies it, even if filtering now fails.
                        listFragment.filterQuery = tag;
                        listFragment.notesAdapter.filter(tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offline_notes_tab, container, false);

        contentLayout = root.findViewById(R.id.layoutContent);
        tabLayout = root.findViewById(R.id.detailTabs);
        viewPager = root.findViewById(R.id.viewPager);
        rootLayout = root.findViewById(R.id.layoutRoot);

        allFilterCard = root.findViewById(R.id.allFilterCard);
        completedFilterCard = root.findViewById(R.id.completedFilterCard);

        allFilterCard.setOnClickListener(new TabScrollClickListener(this, 0));
        completedFilterCard.setOnClickListener(new TabScrollClickListener(this, 1));

        tabLayout.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this, 2));

        Log.d("j", "Setting view model");
        viewModel = MyApplication.instance.notesViewModel;

        NotesViewModel viewModel2 = this.viewModel;
        ChapterActionCallback repository2 = viewModel2.repository;
        String userId2 = MyApplication.getString2("userId");

        ((AppDatabase_Impl) ((TaggedHolder) repository2.holder).primary).getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new DatabaseQuery(userId2, 12))
                .observe(this.getViewLifecycleOwner(), new ValueObserver(this, 5));

        try {
            // Mode 1 builds the subject tabs from this query's results.
            final NotesObserver observer = new NotesObserver(this, 1);
            NotesViewModel viewModel = this.viewModel;
            ChapterActionCallback repository = viewModel.repository;
            String userId = MyApplication.getString2("userId");
            ((AppDatabase_Impl) ((TaggedHolder) repository.holder).primary).getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new DatabaseQuery(userId, 11))
                    .observe(this.getViewLifecycleOwner(), observer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotesViewModel viewModel1 = this.viewModel;
        ChapterActionCallback repository1 = viewModel1.repository;
        String userId1 = MyApplication.getString2("userId");

        AppDatabase_Impl room1 = (AppDatabase_Impl) ((TaggedHolder) repository1.holder).primary;
        MediaNotesQuery query = new MediaNotesQuery(userId1, "COMPLETED", 4);
        NotesObserver syncObserver = new NotesObserver(this, 0);
        // source must be set before observe, since the sync branch calls source.removeObserver
        // once it has a non-empty list.
        syncObserver.source = room1.getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, query);
        syncObserver.source.observe(this.getViewLifecycleOwner(), syncObserver);


        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancelled here because the sync response handler calls getViewLifecycleOwner, which
        // throws once the view is gone.
        BridgeHost.getInstance(this.requireContext()).getRequestQueue().cancelAll("SYNC_API");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        requireContext();
        // Cancelled again in case a request was queued after the view was destroyed.
        BridgeHost.getInstance(this.requireContext()).getRequestQueue().cancelAll("SYNC_API");
    }
}
