/*
 * Recomputes the question fragment's scroll hint on every scroll change by calling
 * updateScrollHintVisibility, ignoring the offsets passed in.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.view.View;

/**
 * Updates the scroll hint on every scroll change.
 */
public final class ScrollChangeListener implements View.OnScrollChangeListener {

    public final QuestionFragment fragment;

    public ScrollChangeListener(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        fragment.updateScrollHintVisibility();
    }
}
