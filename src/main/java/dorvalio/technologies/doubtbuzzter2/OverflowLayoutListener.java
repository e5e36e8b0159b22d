package dorvalio.technologies.doubtbuzzter2;

import android.view.ViewTreeObserver;

/**
 * Updates the scroll hint once, on the first layout pass where the scroll view's
 * content is taller than the scroll view.
 */
public final class OverflowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final QuestionFragment fragment;

    public OverflowLayoutListener(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        QuestionFragment fragment = this.fragment;
        int scrollViewHeight = fragment.scrollView.getMeasuredHeight();
        // Assumes the scroll view has a child at index 0.
        int contentHeight = fragment.scrollView.getChildAt(0).getHeight();
        // A negative difference means the content is taller, e.g. a 800 px view with 1200 px of
        // content gives -400. Once scrollHintShown is set, later passes do nothing.
        if (scrollViewHeight - contentHeight < 0 && !fragment.hasCheckedOverflow) {
            fragment.updateScrollHintVisibility();
            fragment.hasCheckedOverflow = true;
        }
    }
}
