/*
 * Responds to RecyclerView scrolling on the competitive home screen in one of two modes chosen at
 * construction. Action 0 reads the first visible position of the scrolled list and passes it to
 * the highlights adapter. Any other action ignores the scrolled view and recomputes the feature
 * section's arrow visibility from its fully visible range.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for the home fragment: updates the highlights adapter with the
 * visible position, or shows the left/right arrows of the feature section.
 */
public final class PagerScrollListener extends RecyclerView.OnScrollListener {

    private static final int TOPPERS_ITEM = 0;

    public final int action;
    public final CompetitiveHomeFragment fragment;

    public PagerScrollListener(CompetitiveHomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (action) {
            case TOPPERS_ITEM: {
                // Errors such as a layout manager that is not a LinearLayoutManager are caught and
                // printed, so this branch cannot crash the scroll.
                try {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    Log.d("issuescrolling", "onScrolled:" + firstVisible);
                    fragment.highlightAdapter.onScrolled(firstVisible);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                super.onScrolled(recyclerView, dx, dy);
                CompetitiveHomeFragment fragment = this.fragment;
                LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.featureSectionRecycler.getLayoutManager();
                // These checks cover calls made before the feature recycler has a layout manager
                // and an adapter.
                if (layoutManager != null && fragment.featureSectionRecycler.getAdapter() != null) {
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = fragment.featureSectionRecycler.getAdapter().getItemCount();
                    // The left arrow shows once item 0 is no longer fully visible. With 5 items
                    // and last fully visible position 3, the test 3 < 4 keeps the right arrow
                    // shown. When no item is fully visible, both positions are -1, which hides the
                    // left arrow and shows the right.
                    fragment.leftArrow.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
                    fragment.rightArrow.setVisibility(last < itemCount - 1 ? View.VISIBLE : View.GONE);
                }
                return;
            }
        }
    }
}
