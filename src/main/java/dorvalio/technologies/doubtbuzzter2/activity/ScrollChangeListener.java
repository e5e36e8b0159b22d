/*
 * A single scroll listener shared by four activities, where the action code selects the cast and
 * the behaviour. Code 0 switches HalfYearlyActivity's highlight adapter between layouts. Code 1
 * delegates to MicrolectureListActivity. Codes 2 and 3+ show or hide edge arrows on a scrolling
 * tab layout.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.graphics.Rect;
import android.view.View;

import app.adapter.HighlistAdapter;

public final class ScrollChangeListener implements android.view.ViewTreeObserver.OnScrollChangedListener {
    public final int action;
    public final BaseActivity activity;

    public ScrollChangeListener(BaseActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        int i = View.GONE;
        BaseActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int i2 = HalfYearlyActivity.defaultCode;
                HalfYearlyActivity halfYearlyActivity = (HalfYearlyActivity) activity;
                Rect rect = new Rect();
                halfYearlyActivity.contentScroll.getHitRect(rect);
                HighlistAdapter highlistAdapter = halfYearlyActivity.highlightAdapter;
                // getLocalVisibleRect overwrites rect and returns whether any part of the
                // highlight recycler is on screen.
                boolean localVisibleRect = halfYearlyActivity.highlightRecycler.getLocalVisibleRect(rect);
                // The adapter is updated and item 0 redrawn only when visibility changes, not on
                // every scroll event.
                if (highlistAdapter.useCompactLayout != localVisibleRect) {
                    highlistAdapter.useCompactLayout = localVisibleRect;
                    highlistAdapter.notifyItemChanged(0);
                    return;
                }
                return;
            case 1:
                int i3 = MicrolectureListActivity.SENTINEL_ZERO;
                ((MicrolectureListActivity) activity).updateScrollToggle();
                return;
            // The left arrow shows once scrolled away from the start. The right arrow shows while
            // scrollX is below the maximum, which is child width minus view width, e.g. 1200 - 400
            // = 800.
            case 2:
                int i4 = SamplePapersActivity.DEFAULT_STATE;
                SamplePapersActivity samplePapersActivity = (SamplePapersActivity) activity;
                try {
                    int scrollX = samplePapersActivity.tabLayout.getScrollX();
                    // If the child is narrower than the view the maximum is negative, so the right
                    // card stays hidden even at scrollX 0.
                    int measuredWidth = samplePapersActivity.tabLayout.getChildAt(0).getMeasuredWidth() - samplePapersActivity.tabLayout.getMeasuredWidth();
                    samplePapersActivity.firstCard.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
                    samplePapersActivity.secondCard.setVisibility(scrollX < measuredWidth ? View.VISIBLE : i);
                    return;
                } catch (Exception e) {
                    // A missing first child makes getChildAt(0) null; the exception is caught here
                    // and the cards keep their current visibility.
                    e.printStackTrace();
                    return;
                }
            default:
                int i5 = ToppersNotesActivity.DEFAULT_VALUE;
                ToppersNotesActivity toppersNotesActivity = (ToppersNotesActivity) activity;
                try {
                    // Same arrow logic as case 2. Example: child 900 and view 1000 give -100, so
                    // at scrollX 0 both arrows are hidden.
                    int scrollX2 = toppersNotesActivity.tabLayout.getScrollX();
                    int measuredWidth2 = toppersNotesActivity.tabLayout.getChildAt(0).getMeasuredWidth() - toppersNotesActivity.tabLayout.getMeasuredWidth();
                    toppersNotesActivity.leftArrow.setVisibility(scrollX2 > 0 ? View.VISIBLE : View.GONE);
                    toppersNotesActivity.rightArrow.setVisibility(scrollX2 < measuredWidth2 ? View.VISIBLE : i);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
