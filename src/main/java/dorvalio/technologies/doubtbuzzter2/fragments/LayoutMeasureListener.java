/*
 * Runs on global layout passes and, depending on kind, decides for one of five fragment types
 * whether its solution or explanation card is shown. The scroll-based kinds subtract the first
 * child's height from the scroll view's measured height. A negative result means the content is
 * taller than the viewport. After the first decision, a boolean flag on the fragment is set so
 * that later passes skip the work. Kind 1 instead refreshes the home slider's indicators on every
 * pass.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import org.apache.commons.lang3.StringUtils;

public final class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The kinds are: 0 test-series question, 1 home slider, 2 match question, 3 practice problem,
     * 4 question detail, and any other value question answer. The held fragment is cast to match,
     * so a mismatched pairing throws ClassCastException.
     */
    public final int kind;
    public final Fragment fragment;

    public LayoutMeasureListener(Fragment fragment, int sectionType) {
        this.kind = sectionType;
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0: {
                TestSeriesQuestionFragment fragment = (TestSeriesQuestionFragment) this.fragment;
                View contentView = fragment.mainScroll.getChildAt(0);
                // Example: an 900px viewport over 1200px of content gives -300 and passes. 1200px
                // of viewport over 900px of content gives 300, and nothing happens.
                int diff = fragment.mainScroll.getMeasuredHeight() - contentView.getHeight();
                if (diff < 0 && !fragment.isTooltipShown) {
                    fragment.updateViewSolutionVisibility();
                    fragment.isTooltipShown = true;
                }
                return;
            }
            case 1: {
                HomeFragment fragment = (HomeFragment) this.fragment;
                fragment.sliderView.getScrollX();
                fragment.updateSliderIndicators();
                return;
            }
            case 2: {
                QuestionFragment fragment = (QuestionFragment) this.fragment;
                View contentView = fragment.scrollView.getChildAt(0);
                int diff = fragment.scrollView.getMeasuredHeight() - contentView.getHeight();
                if (diff < 0 && !fragment.detailHidden) {
                    // The explanation card needs all of the following: the question completed, not
                    // a reattempt, the solution not hidden, and either explanation text or a
                    // solution image. Otherwise the card is hidden.
                    if (fragment.matchQuestion.isCompleted() && !fragment.matchQuestion.isReattempt()
                            && !fragment.matchQuestion.isHideViewSolution()
                            && (StringUtils.isNotEmpty(fragment.matchQuestion.getAnswerEx())
                            || StringUtils.isNotEmpty(fragment.matchQuestion.getAnswerSolImage()))) {
                        fragment.explanationCard.setVisibility(View.VISIBLE);
                    } else {
                        fragment.explanationCard.setVisibility(View.GONE);
                    }
                    // The flag is set only inside the branch. While the content still fits the
                    // viewport, each later layout pass checks again.
                    fragment.detailHidden = true;
                }
                return;
            }
            case 3: {
                PracticeProblemFragment fragment = (PracticeProblemFragment) this.fragment;
                View child = fragment.scrollView.getChildAt(0);
                int scrollRange = fragment.scrollView.getMeasuredHeight() - child.getHeight();
                if (scrollRange < 0 && !fragment.isSubmitting) {
                    // Unlike kind 2, this kind does not check for explanation text or image before
                    // showing the card.
                    if (fragment.question.isCompleted() && !fragment.question.isReattempt()
                            && !fragment.question.isHideViewSolution()) {
                        fragment.viewSolutionCard.setVisibility(View.VISIBLE);
                    } else {
                        fragment.viewSolutionCard.setVisibility(View.GONE);
                    }
                    fragment.isSubmitting = true;
                }
                return;
            }
            case 4: {
                QuestionDetailFragment fragment = (QuestionDetailFragment) this.fragment;
                int diff = fragment.scrollView.getMeasuredHeight() - fragment.scrollView.getChildAt(0).getHeight();
                if (diff < 0 && !fragment.answerDetailPending) {
                    fragment.updateViewSolutionVisibility();
                    fragment.answerDetailPending = true;
                }
                return;
            }
            default: {
                QuestionAnswerFragment fragment = (QuestionAnswerFragment) this.fragment;
                View contentView = fragment.scrollView.getChildAt(0);
                int diff = fragment.scrollView.getMeasuredHeight() - contentView.getHeight();
                if (diff < 0 && !fragment.isDirty) {
                    // Uses the same rule as kind 3, applied to the question-answer fragment's
                    // extra card.
                    if (fragment.questionDto.isCompleted() && !fragment.questionDto.isReattempt()
                            && !fragment.questionDto.isHideViewSolution()) {
                        fragment.extraCard.setVisibility(View.VISIBLE);
                    } else {
                        fragment.extraCard.setVisibility(View.GONE);
                    }
                    fragment.isDirty = true;
                }
            }
        }
    }
}
