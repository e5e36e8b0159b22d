/*
 * On each scroll of the subject tab strip, shows firstCard only when scrolled away from the start
 * and secondCard only while more tabs lie past the right edge.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.view.View;
import android.view.ViewTreeObserver;

public final class TabScrollArrowListener implements ViewTreeObserver.OnScrollChangedListener {

    public final ChapterListBySubjectsActivity classNotesListActivity;

    public TabScrollArrowListener(ChapterListBySubjectsActivity classNotesListActivity) {
        this.classNotesListActivity = classNotesListActivity;
    }

    @Override
    public void onScrollChanged() {
        int activityID = ChapterListBySubjectsActivity.ACTIVITY_ID;
        ChapterListBySubjectsActivity classNotesListActivity= this.classNotesListActivity;
        try {
            int scrollX = classNotesListActivity.tabLayout.getScrollX();
            // The maximum scroll is content width minus visible width. With 900px of tabs in a
            // 360px strip it is 540, so secondCard hides once scrollX reaches 540. If all tabs
            // fit, for example 300px in 360px, the result is negative and secondCard stays hidden.
            int maxScroll = classNotesListActivity.tabLayout.getChildAt(0).getMeasuredWidth() - classNotesListActivity.tabLayout.getMeasuredWidth();
            classNotesListActivity.firstCard.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
            classNotesListActivity.secondCard.setVisibility(scrollX < maxScroll ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace(); // Log the exception
        }
    }
}
