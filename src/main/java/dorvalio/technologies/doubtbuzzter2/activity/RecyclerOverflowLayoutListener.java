/*
 * Watches layout passes of a QuestionDetailFragment. It runs setUpAnswerDetail once, the first
 * time the scroll view's first child is measured taller than the scroll view itself.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.ViewTreeObserver;

public final class RecyclerOverflowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final QuestionDetailFragment host;

    public RecyclerOverflowLayoutListener(QuestionDetailFragment host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        QuestionDetailFragment host = this.host;
        // Content taller than its container: show the answer detail only once
        if ((host.scrollView.getMeasuredHeight() - host.scrollView.getChildAt(0).getHeight()) < 0 && !host.answerDetailShown) {
            host.setUpAnswerDetail();
            // The flag is set after setup so later layout passes skip it. For example, a 800px
            // scroll view holding 1200px of content gives 800 - 1200 = -400, which triggers setup
            // once.
            host.answerDetailShown = true;
        }
    }
}
