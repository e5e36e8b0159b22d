/*
 * On every scroll of the home view, checks whether the highlights view is at least partly visible
 * and stores that as the adapter's compact-layout flag, rebinding the first item only when the
 * flag changes.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import app.adapter.HighlistAdapter;

public final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {
    public final HomeFragment fragment;

    public ScrollVisibilityListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged() {
        Rect scrollBounds = new Rect();
        fragment.homeScroll.getHitRect(scrollBounds);
        // getLocalVisibleRect overwrites scrollBounds and returns true when any part of
        // highlightsView is currently visible.
        boolean isVisible = fragment.highlightsView.getLocalVisibleRect(scrollBounds);
        HighlistAdapter adapter = fragment.highlightAdapter;
        // Comparing first avoids rebinding item 0 on every scroll event.
        if (adapter.useCompactLayout != isVisible) {
            adapter.useCompactLayout = isVisible;
            adapter.notifyItemChanged(0);
        }
    }
}
