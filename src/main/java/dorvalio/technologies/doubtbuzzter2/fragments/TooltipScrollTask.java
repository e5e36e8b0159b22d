/*
 * Carries out one step of TestSeriesQuestionFragment's scrolling and tooltip sequence, picked by
 * the selector passed in. Some selectors act directly: they smooth-scroll to a card, show
 * click-here tooltips, set the answer line-limit toggle, or hand the case study tooltip to the
 * host activity. Others only post a new task with a different selector on a view's queue, with or
 * without a short delay, so the real step runs on a later turn of the main loop. Selectors 7, 8
 * and 13 also clear and drop the fragment's tooltipHandler, so it must be non-null when they run.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.MockQuestionFInal;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;

import com.google.android.material.card.MaterialCardView;

import java.util.concurrent.atomic.AtomicInteger;

// Runs one of the fragment's scroll and tooltip tasks, chosen by the selector.
public final class TooltipScrollTask implements Runnable {
    /**
     * Values 0 to 21 have their own cases; any other value, including 22, falls to the default,
     * which shows the case study click-here tooltip.
     */
    public final int selector;
    public final TestSeriesQuestionFragment fragment;

    public TooltipScrollTask(TestSeriesQuestionFragment fragment, int selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public final void run() {
        int i = 3;
        switch (selector) {
            case 0:
                fragment.mainScroll.smoothScrollTo(0, fragment.explanationCard.getTop());
                break;
            case 1:
                fragment.mainScroll.smoothScrollTo(0, fragment.correctAnswerCard.getTop());
                break;
            case 2:
                fragment.mainScroll.smoothScrollTo(0, fragment.answerContainer.getTop());
                break;
            case 3: {
                int[] location = new int[2];
                // The case study layout's screen position and size go to the host activity, which
                // must be a MockQuestionFInal or the cast fails.
                fragment.caseStudyRelativeLayout.getLocationOnScreen(location);
                ((MockQuestionFInal) fragment.secondaryCallback).scheduleHowToTooltip(
                        fragment.questionDto.getCaseStudyGroup(),
                        fragment.questionDto.getComprehensiveCaseStudyImage(),
                        fragment.questionDto.getComprehensiveCaseStudyText(),
                        location,
                        fragment.caseStudyRelativeLayout.getWidth(),
                        fragment.caseStudyRelativeLayout.getHeight()
                );
                fragment.isLoading = false;
                break;
            }
            case 4:
                // Selectors 4, 5 and 6 defer to 7, 8 and 13 through the queue of the view each of
                // them concerns.
                fragment.mainScroll.post(new TooltipScrollTask(fragment, 7));
                break;
            case 5:
                fragment.answerEditText.post(new TooltipScrollTask(fragment, 8));
                break;
            case 6:
                fragment.mainScroll.post(new TooltipScrollTask(fragment, 13));
                break;
            case 7: {
                // Both posts below share the same task instance and the same counter object.
                AtomicInteger counter = new AtomicInteger(0);
                TooltipRunnable counterTask = new TooltipRunnable(fragment, counter, 0);
                fragment.mainScroll.post(counterTask);
                fragment.answerContainer.post(counterTask);
                // The handler is cleared right after posting, but the posted tasks sit on view
                // queues rather than on this handler, so they still run.
                fragment.tooltipHandler.removeCallbacksAndMessages(null);
                fragment.tooltipHandler = null;
                break;
            }
            case 8:
                if (fragment.uploadTooltipStatus != null) {
                    int stepCount = fragment.uploadTooltipStatus.getStepCount();
                    // A step above 3 skips the tooltip but still releases the handler below.
                    if (stepCount <= 3) {
                        // Captured text with a visible toggle moves the tooltip one step ahead,
                        // capped by the step total. Example: step 2 becomes 3, and min(3, 3) shows
                        // step 3 of 3. With the toggle hidden the total is 2, so step 3 shows as 2
                        // of 2.
                        if (fragment.toggleLabel.getVisibility() == View.VISIBLE && fragment.hasCapturedText) {
                            stepCount++;
                        }
                        i = fragment.toggleLabel.getVisibility() == View.VISIBLE ? 3 : 2;
                        fragment.showUploadStepTooltip(Math.min(stepCount, i), fragment.toggleLabel.getVisibility() == View.VISIBLE ? 3 : 2);
                    }
                }
                fragment.tooltipHandler.removeCallbacksAndMessages(null);
                fragment.tooltipHandler = null;
                break;
            // Cases 9 to 12 lead to 21, 20, 22 and 18, and each of these shows a click-here
            // tooltip after its delay.
            case 9:
                // Delayed: 1ms
                fragment.mainScroll.postDelayed(new TooltipScrollTask(fragment, 21), 1L);
                break;
            case 10:
                // Delayed: 2ms
                fragment.mainScroll.postDelayed(new TooltipScrollTask(fragment, 20), 2L);
                break;
            case 11:
                // Delayed: 300ms
                fragment.mainScroll.postDelayed(new TooltipScrollTask(fragment, 22), 300L);
                break;
            case 12:
                // Delayed: 300ms
                fragment.mainScroll.postDelayed(new TooltipScrollTask(fragment, 18), 300L);
                break;
            case 13:
                // reviewTooltipStatus is read without a null check, so this selector expects the
                // review status to have arrived.
                if (fragment.reviewTooltipStatus.getStepCount() == 0 || fragment.reviewTooltipStatus.getStepCount() == 1) {
                    // At steps 0 and 1 the scroll jumps to the top first.
                    fragment.mainScroll.fullScroll(View.FOCUS_UP);
                }
                fragment.showStepTooltip(fragment.reviewTooltipStatus.getStepCount());
                fragment.tooltipHandler.removeCallbacksAndMessages(null);
                fragment.tooltipHandler = null;
                break;
            case 14:
                TooltipHelper tooltipHelper = TooltipHelper.getInstance();
                MaterialCardView materialCardView = fragment.explanationCard;
                ScrollView scrollView = fragment.mainScroll;
                tooltipHelper.getClass();
                // Cases 14 to 16 show their tooltip only when the card lies inside the scroll
                // view's visible area; otherwise nothing happens and no retry is posted.
                if (TooltipHelper.isViewVisible(materialCardView, scrollView)) {
                    fragment.showClickHereTooltip(fragment.explanationCard, 18, 1);
                    break;
                }
                break;
            case 15:
                TooltipHelper tooltipHelper2 = TooltipHelper.getInstance();
                MaterialCardView materialCardView2 = fragment.correctAnswerCard;
                ScrollView scrollView2 = fragment.mainScroll;
                tooltipHelper2.getClass();
                if (TooltipHelper.isViewVisible(materialCardView2, scrollView2)) {
                    // The visibility test uses the correct-answer card, but the tooltip is
                    // anchored to the answer status text.
                    fragment.showClickHereTooltip(fragment.answerStatusText, 18, 2);
                    break;
                }
                break;
            case 16:
                TooltipHelper tooltipHelper3 = TooltipHelper.getInstance();
                androidx.cardview.widget.CardView cardView = fragment.caseStudyCard;
                ScrollView scrollView3 = fragment.mainScroll;
                tooltipHelper3.getClass();
                if (TooltipHelper.isViewVisible(cardView, scrollView3)) {
                    fragment.showClickHereTooltip(fragment.caseStudyCard, 18, 3);
                    break;
                }
                break;
            case 17:
                fragment.showClickHereTooltip(fragment.extractionCard, 19, 4);
                break;
            case 18:
                fragment.showClickHereTooltip(fragment.extractionCard, 19, 4);
                break;
            case 19:
                if (!fragment.reviewMode) {
                    // Outside review mode, the toggle appears once the answer wraps past maxLines,
                    // and for a short answer it is hidden unless text was captured. Review mode
                    // instead removes the line limit and anchors the answer below the view with
                    // that id.
                    if (fragment.answerEditText.getLineCount() > fragment.maxLines) {
                        fragment.toggleLabel.setVisibility(View.VISIBLE);
                    } else if (!fragment.hasCapturedText) {
                        fragment.toggleLabel.setVisibility(View.GONE);
                    }
                } else {
                    fragment.answerEditText.setMaxLines(Integer.MAX_VALUE);
                    fragment.setAnchorBelow(R.id.sq_customOptionTV);
                }
                break;

            case 20:
                fragment.showClickHereTooltip(fragment.correctAnswerCard, 18, 2);
                break;

            case 21:
                fragment.showClickHereTooltip(fragment.explanationCard, 18, 1);
                break;

            default:
                fragment.showClickHereTooltip(fragment.caseStudyCard, 18, 3);
                break;
        }
    }
}
