package scroll;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.tabs.TabLayout;

import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;

/**
 * Horizontal scroll of a subject tab strip. Kind 1 (AdaptiveSubjectPracticeActivity): the left
 * arrow shows once the strip is scrolled, the right one until its end is reached (as
 * TabScrollArrowListener does for the chapter lists). Kind 2 (OfflineNotesFragment) has no arrows
 * to update.
 */
public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final Object owner;
    public final int kind;

    public ScrollChangedListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onScrollChanged() {
        if (kind != 1) return;
        AdaptiveSubjectPracticeActivity activity = (AdaptiveSubjectPracticeActivity) owner;
        TabLayout tabs = activity.subjectTabs;
        if (tabs == null || tabs.getChildCount() == 0) return;
        int scrollX = tabs.getScrollX();
        int maxScroll = tabs.getChildAt(0).getMeasuredWidth() - tabs.getMeasuredWidth();
        activity.scrollLeftButton.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        activity.scrollRightButton.setVisibility(scrollX < maxScroll ? View.VISIBLE : View.GONE);
    }
}
