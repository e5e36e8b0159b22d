/*
 * Keeps the highlights adapter's compact flag in step with whether the anchor view is on screen,
 * and recomputes it on every scroll of the view tree.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import app.adapter.HighlistAdapter;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Scroll-changed listener that tells the highlights adapter whether the anchor view
 * is currently visible inside the scroll view.
 */
public final class VisibleRectListener implements ViewTreeObserver.OnScrollChangedListener {

    public final CompetitiveHomeFragment fragment;

    public VisibleRectListener(CompetitiveHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged() {
        CompetitiveHomeFragment fragment = this.fragment;
        Rect rect = new Rect();
        fragment.scrollView.getHitRect(rect);
        HighlistAdapter adapter = fragment.highlightAdapter;
        // getLocalVisibleRect overwrites rect with the anchor's visible area, and only its boolean
        // result is used here.
        boolean visible = fragment.anchorView.getLocalVisibleRect(rect);
        // Position 0 is rebound only when the flag actually changes, so ordinary scrolling does no
        // adapter work.
        if (adapter.useCompactLayout != visible) {
            adapter.useCompactLayout = visible;
            adapter.notifyItemChanged(0);
        }
    }
}
