/*
 * Reacts to scrolling in several question screens. One listener class serves five fragment types,
 * and actionId picks both the type owner is cast to and the rules that run. Each branch keeps a
 * view-solution style card in step with scroll position and question state. Most branches also
 * dismiss the shared tooltip and replay the review walkthrough at the step stored in the
 * fragment's reviewTooltipStatus. Pairing an actionId with the wrong fragment type fails with a
 * ClassCastException on the first scroll.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;

import org.apache.commons.lang3.StringUtils;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    /**
     * 0 means TestSeriesQuestionFragment, 1 QuestionFragment, 2 PracticeProblemFragment, 3
     * QuestionDetailFragment, and any other value QuestionAnswerFragment.
     */
    public final int actionId;

    public final androidx.fragment.app.Fragment owner;

    public ScrollChangeListener(
            androidx.fragment.app.Fragment d,
            int actionId
    ) {
        this.actionId = actionId;
        this.owner = d;
    }

    @Override
    public final void onScrollChange(
            View view,
            int scrollX,
            int scrollY,
            int oldScrollX,
            int oldScrollY
    ) {
        androidx.fragment.app.Fragment owner;
        switch (actionId) {
            case 0:
                owner = this.owner;
                TestSeriesQuestionFragment testSeriesQuestionFragment0 = (TestSeriesQuestionFragment) owner;
                if (testSeriesQuestionFragment0.reviewMode) {
                    testSeriesQuestionFragment0.updateViewSolutionVisibility();
                }

                // Dismissing on every scroll event removes a tooltip whose anchor may have moved;
                // if the fragment is resumed, the current step is shown again below.
                TooltipHelper.getInstance().dismissActiveTooltip();

                if (testSeriesQuestionFragment0.isVisible()) {
                    testSeriesQuestionFragment0.updateViewSolutionVisibility();
                }

                // Steps are replayed only while the fragment is resumed, and the stored count
                // picks the step. For example, 2 posts a TooltipScrollTask with code 15, and 5
                // shows the click-here tooltip on the upload anchor. A count of 0, or any count
                // above 5, shows nothing.
                if (testSeriesQuestionFragment0.isResumed()) {
                    int position = testSeriesQuestionFragment0.reviewTooltipStatus.getStepCount();
                    testSeriesQuestionFragment0.reviewTooltipStatus.setStepCount(position);
                    switch (position) {
                        case 1:
                            // Posting to mainScroll defers the tooltip task until after the
                            // current scroll callback has returned, instead of running it inside
                            // the callback.
                            testSeriesQuestionFragment0.mainScroll.post(new TooltipScrollTask(testSeriesQuestionFragment0, 14));
                            break;
                        case 2:
                            testSeriesQuestionFragment0.mainScroll.post(new TooltipScrollTask(testSeriesQuestionFragment0, 15));
                            break;
                        case 3:
                            testSeriesQuestionFragment0.mainScroll.post(new TooltipScrollTask(testSeriesQuestionFragment0, 16));
                            break;
                        case 4:
                            testSeriesQuestionFragment0.mainScroll.post(new TooltipScrollTask(testSeriesQuestionFragment0, 17));
                            break;
                        case 5:
                            testSeriesQuestionFragment0.showClickHereTooltip(testSeriesQuestionFragment0.uploadTooltipAnchorCard, 19, 5);
                            break;
                    }
                    break;
                }
                break;
            case 1:
                owner = this.owner;
                QuestionFragment matchPairFragment0 = (QuestionFragment) owner;
                // The explanation card is visible only when all of these hold: the question is
                // completed, it is not a reattempt, it does not hide its solution, it has
                // explanation text or a solution image, and the scroll view can still move down.
                // If any check fails, the card is hidden.
                if (matchPairFragment0.matchQuestion.isCompleted()) {
                    if (!matchPairFragment0.matchQuestion.isReattempt()) {
                        if (!matchPairFragment0.matchQuestion.isHideViewSolution()) {
                            // canScrollVertically(1) turns false at the bottom of the content, so
                            // the card disappears once the user has scrolled all the way down.
                            if ((StringUtils.isNotEmpty(matchPairFragment0.matchQuestion.getAnswerEx()) || StringUtils.isNotEmpty(matchPairFragment0.matchQuestion.getAnswerSolImage())) && matchPairFragment0.scrollView.canScrollVertically(1)) {
                                matchPairFragment0.explanationCard.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                matchPairFragment0.explanationCard.setVisibility(View.GONE);
                                break;
                            }
                        } else {
                            matchPairFragment0.explanationCard.setVisibility(View.GONE);
                        }
                    } else {
                        matchPairFragment0.explanationCard.setVisibility(View.GONE);
                    }
                } else {
                    matchPairFragment0.explanationCard.setVisibility(View.GONE);
                }
                break;
            case 2:
                owner = this.owner;
                PracticeProblemFragment practiceProblemFragment0 = (PracticeProblemFragment) owner;
                // This follows the same rule as the match branch, minus the explanation-content
                // check. For example, a completed, non-reattempt question whose solution is
                // allowed shows the card until the bottom is reached.
                if (practiceProblemFragment0.scrollView.canScrollVertically(1) && !practiceProblemFragment0.question.isReattempt() && practiceProblemFragment0.question.isCompleted() && !practiceProblemFragment0.question.isHideViewSolution()) {
                    practiceProblemFragment0.viewSolutionCard.setVisibility(View.VISIBLE);
                } else {
                    practiceProblemFragment0.viewSolutionCard.setVisibility(View.GONE);
                }

                TooltipHelper.getInstance().dismissActiveTooltip();

                if (practiceProblemFragment0.isVisible()) {
                    practiceProblemFragment0.postDelayedScroll();
                }

                if (practiceProblemFragment0.isResumed()) {
                    int position = practiceProblemFragment0.reviewTooltipStatus.getStepCount();
                    practiceProblemFragment0.reviewTooltipStatus.setStepCount(position);
                    // Counts 1 to 3 post a DelayedStepRunnable with codes 11 to 13. Count 4
                    // anchors the review tooltip on the hint card and 5 on the submit card; other
                    // counts show nothing.
                    switch (position) {
                        case 1:
                            practiceProblemFragment0.scrollView.post(new DelayedStepRunnable(practiceProblemFragment0, 11));
                            break;
                        case 2:
                            practiceProblemFragment0.scrollView.post(new DelayedStepRunnable(practiceProblemFragment0, 12));
                            break;
                        case 3:
                            practiceProblemFragment0.scrollView.post(new DelayedStepRunnable(practiceProblemFragment0, 13));
                            break;
                        case 4:
                            practiceProblemFragment0.showReviewTooltip(practiceProblemFragment0.hintCard, 19, 4);
                            break;
                        case 5:
                            practiceProblemFragment0.showReviewTooltip(practiceProblemFragment0.submitCard, 19, 5);
                            break;
                    }
                    break;
                }
                break;
            // This branch only delegates to the fragment's own visibility update and shows no
            // tooltips from here.
            case 3:
                owner = this.owner;
                ((QuestionDetailFragment) owner).updateViewSolutionVisibility();
                break;
            default:
                owner = this.owner;
                QuestionAnswerFragment questionAnswerFragment0 = (QuestionAnswerFragment) owner;
                Log.d("B1", "On Scroll Change");
                // The card is hidden as soon as any one condition holds: bottom reached,
                // reattempt, not completed, or solution hidden. Only when none holds is it shown.
                if (!questionAnswerFragment0.scrollView.canScrollVertically(1) || questionAnswerFragment0.questionDto.isReattempt() || !questionAnswerFragment0.questionDto.isCompleted() || questionAnswerFragment0.questionDto.isHideViewSolution()) {
                    questionAnswerFragment0.extraCard.setVisibility(View.GONE);
                } else {
                    questionAnswerFragment0.extraCard.setVisibility(View.VISIBLE);
                }

                TooltipHelper.getInstance().dismissActiveTooltip();

                // Tooltip work is split here. The update is scheduled only while the fragment is
                // resumed, while the step replay below needs only isAdded and a non-null
                // reviewTooltipStatus.
                if (questionAnswerFragment0.isResumed()) {
                    questionAnswerFragment0.scheduleTooltipUpdate();
                }

                if (questionAnswerFragment0.isAdded() && questionAnswerFragment0.reviewTooltipStatus != null) {
                    int position = questionAnswerFragment0.reviewTooltipStatus.getStepCount();
                    questionAnswerFragment0.reviewTooltipStatus.setStepCount(position);
                    Log.d("B1", "ToolTip checkVisibility: " + position);

                    TooltipHelper.getInstance().dismissActiveTooltip();

                    // Counts 1 to 3 post a TooltipRunnable2 with codes 8 to 10. Count 4 anchors on
                    // the answer action card and 5 on the submit button.
                    switch (position) {
                        case 1:
                            questionAnswerFragment0.scrollView.post(new TooltipRunnable2(questionAnswerFragment0, 8));
                            break;
                        case 2:
                            questionAnswerFragment0.scrollView.post(new TooltipRunnable2(questionAnswerFragment0, 9));
                            break;
                        case 3:
                            questionAnswerFragment0.scrollView.post(new TooltipRunnable2(questionAnswerFragment0, 10));
                            break;
                        case 4:
                            questionAnswerFragment0.showReviewTooltipStep(questionAnswerFragment0.answerActionCard, 19, 4);
                            break;
                        case 5:
                            questionAnswerFragment0.showReviewTooltipStep(questionAnswerFragment0.submitButton, 19, 5);
                            break;
                    }
                    break;
                }
                break;
        }
    }
}
