/*
 * Runs one step of a tooltip and scroll sequence on a PracticeProblemFragment, with the step
 * chosen when the runnable is created. Steps 0 to 3 only schedule another instance after a short
 * delay, which chains them: 0 leads to 8, 1 to 10, 2 to 7 and 3 to 14. Steps 4 to 6 scroll to a
 * card. Steps 7, 8 and 10 show a review tooltip directly, and steps 11 to 13 show it only when the
 * target is visible inside the scroll view. Step 9 toggles the hint button, and any other step
 * shows the upload tooltip and then releases the fragment's handler.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;

public final class DelayedStepRunnable implements Runnable {
    public final int step;
    public final PracticeProblemFragment fragment;

    public DelayedStepRunnable(PracticeProblemFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PracticeProblemFragment f = fragment;
        switch (step) {
            case 0:
                f.scrollView.postDelayed(new DelayedStepRunnable(f, 8), 1L);
                return;
            case 1:
                f.scrollView.postDelayed(new DelayedStepRunnable(f, 10), 2L);
                return;
            case 2:
                f.scrollView.postDelayed(new DelayedStepRunnable(f, 7), 300L);
                return;
            case 3:
                // Posting on answerEditText runs step 14 after the messages already queued for the
                // UI thread.
                f.answerEditText.post(new DelayedStepRunnable(f, 14));
                return;
            case 4:
                f.scrollView.smoothScrollTo(0, f.hintCard.getTop());
                return;
            case 5:
                f.scrollView.smoothScrollTo(0, f.uploadCard.getTop());
                return;
            case 6:
                f.scrollView.smoothScrollTo(0, f.typedAnswerLayout.getTop());
                return;
            case 7:
                // The third argument numbers the review tooltip: 1 for the text-answer holder, 2
                // for the counter and 3 for the answer card.
                f.showReviewTooltip(f.answerCard, 18, 3);
                return;
            case 8:
                f.showReviewTooltip(f.textAnswerHolder, 18, 1);
                return;
            case 9:
                // The hint button appears once the answer runs past maxLines. Otherwise it is
                // hidden only when no submission is in progress; during a submission it is left as
                // it is.
                if (f.answerEditText.getLineCount() > f.maxLines) {
                    f.hintButton.setVisibility(View.VISIBLE);
                    return;
                } else if (!f.isSubmitting) {
                    f.hintButton.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
            case 10:
                f.showReviewTooltip(f.counterText, 18, 2);
                return;
            case 11:
                if (TooltipHelper.getInstance().isVisibleInScroll(f.textAnswerHolder, f.scrollView)) {
                    f.showReviewTooltip(f.textAnswerHolder, 18, 1);
                    return;
                }
                return;
            case 12:
                if (TooltipHelper.getInstance().isVisibleInScroll(f.counterText, f.scrollView)) {
                    f.showReviewTooltip(f.counterText, 18, 2);
                    return;
                }
                return;
            case 13:
                if (TooltipHelper.getInstance().isVisibleInScroll(f.answerCard, f.scrollView)) {
                    f.showReviewTooltip(f.answerCard, 18, 3);
                    return;
                }
                return;
            default:
                // The upload tooltip shows only while at most 3 steps are recorded. The first step
                // moves up by one when the hint button is visible during a submission, and is
                // capped at the total: 3 with the hint button, 2 without. For example, stepCount 3
                // with the hint hidden gives min(3, 2) = 2.
                int stepCount = f.uploadTooltipStatus.getStepCount();
                if (stepCount <= 3) {
                    int firstStep = f.hintButton.getVisibility() == View.VISIBLE && f.isSubmitting
                            ? stepCount + 1
                            : stepCount;
                    int limit = f.hintButton.getVisibility() == View.VISIBLE ? 3 : 2;
                    f.showUploadTooltipStep(Math.min(firstStep, limit),
                            f.hintButton.getVisibility() == View.VISIBLE ? 3 : 2);
                }
                // Pending callbacks are cleared and f.handler is set to null on every run of this
                // branch, even when no tooltip was shown.
                f.handler.removeCallbacksAndMessages(null);
                f.handler = null;
                return;
        }
    }
}
