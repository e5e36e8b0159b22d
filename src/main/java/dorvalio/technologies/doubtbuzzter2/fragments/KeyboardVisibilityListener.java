/*
 * Tracks the soft keyboard opening and closing through layout changes of a question fragment's
 * root view, and drives that fragment's upload and review tooltips from it. The selector picks the
 * fragment class to cast to: 0 for TestSeriesQuestionFragment, 1 for PracticeProblemFragment, and
 * anything else for QuestionAnswerFragment. Every branch measures the keyboard the same way and
 * dismisses the shared TooltipHelper tooltip when it is open. On closing, once the fragment's own
 * flag allows it, a branch may move the upload tooltip to step 2, scroll to the bottom and
 * schedule the review tooltip.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;

// The keyboard counts as open when it covers more than 15% of the root view's height.
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * If this does not match the fragment's real class, the first layout pass throws
     * ClassCastException.
     */
    public final int selector;
    public final Fragment fragment;
    public final View rootView;

    public KeyboardVisibilityListener(Fragment fragment, View rootView, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public final void onGlobalLayout() {
        boolean isKeyboardOpen = true;
        switch (selector) {
            case 0:
                TestSeriesQuestionFragment fragment = (TestSeriesQuestionFragment) this.fragment;
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rootView.getRootView().getHeight();
                // Keyboard height is the part of the root view below the visible frame. Example: a
                // 2000 px root with the visible bottom at 1200 gives 800 px, which is above the
                // 300 px threshold, so the keyboard counts as open.
                int keyboardHeight = height - rect.bottom;
                if (keyboardHeight <= height * 0.15) {
                    isKeyboardOpen = false;
                }
                // isFirstTooltip holds the last seen keyboard state here, so work runs only when
                // the state flips; passes that leave it unchanged fall through to the break below.
                if (isKeyboardOpen != fragment.isFirstTooltip) {
                    fragment.isFirstTooltip = isKeyboardOpen;
                    if (isKeyboardOpen) {
                        Log.d("KeyboardStatus", "Keyboard is opened");
                        TooltipHelper.getInstance().dismissTooltip();
                    } else {
                        if (fragment.textExtracted) {
                            if (fragment.isAnswerSaved && fragment.isTooltipEligible(fragment.uploadTooltipStatus)) {
                                if (fragment.uploadTooltipStatus != null && fragment.uploadTooltipStatus.getStepCount() != 3) {
                                    // Step 3 is left alone; any other step of the upload tooltip
                                    // becomes 2.
                                    fragment.uploadTooltipStatus.setStepCount(2);
                                }
                            }
                            fragment.isFirstTooltip = false;
                            Log.d("KeyboardStatus", "Keyboard is closed");
                            if (fragment.shouldShowReviewTooltip()) {
                                // Scrolls to the bottom before the
                                // tooltip delay.
                                fragment.mainScroll.fullScroll(View.FOCUS_DOWN);
                                fragment.scheduleTooltipDelay();
                            }
                        }
                    }
                    // isAnswerSaved copies the new state, so after an opening it is true and the
                    // step change above can run on the next closing.
                    fragment.isAnswerSaved = fragment.isFirstTooltip;
                    return;
                }
                break;

            case 1:
                PracticeProblemFragment practiceProblemFragment = (PracticeProblemFragment) this.fragment;
                Rect rect2 = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect2);
                int height2 = rootView.getRootView().getHeight();
                int keyboardHeight2 = height2 - rect2.bottom;
                // Unlike case 0, this branch keeps no previous state, so it acts on every layout
                // pass, and each pass with the keyboard open dismisses the tooltip again.
                if (keyboardHeight2 > height2 * 0.15) {
                    practiceProblemFragment.isReviewing = true;
                    Log.d("KeyboardStatus", "Keyboard is opened");
                    TooltipHelper.getInstance().dismissTooltip();
                } else if (practiceProblemFragment.isTextExtracted) {
                    // isReviewing is set only while the keyboard is open, so the step change
                    // happens on the first closed pass after an opening.
                    if (practiceProblemFragment.isReviewing && practiceProblemFragment.isTooltipActive(practiceProblemFragment.uploadTooltipStatus) && practiceProblemFragment.uploadTooltipStatus.getStepCount() != 3) {
                        practiceProblemFragment.uploadTooltipStatus.setStepCount(2);
                    }
                    practiceProblemFragment.isReviewing = false;
                    Log.d("KeyboardStatus", "Keyboard is closed");
                    if (practiceProblemFragment.canShowUploadTooltip()) {
                        practiceProblemFragment.scrollView.fullScroll(View.FOCUS_DOWN);
                        practiceProblemFragment.postDelayedScroll();
                    }
                }
                return;

            default:
                QuestionAnswerFragment questionAnswerFragment = (QuestionAnswerFragment) this.fragment;
                Rect rect3 = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect3);
                int height3 = rootView.getRootView().getHeight();
                int keyboardHeight3 = height3 - rect3.bottom;
                if (keyboardHeight3 > height3 * 0.15) {
                    // isAnswerDetailShown serves as the last seen open state, as isReviewing does
                    // in the practice branch.
                    questionAnswerFragment.isAnswerDetailShown = true;
                    Log.d("KeyboardStatus", "Keyboard is opened");
                    TooltipHelper.getInstance().dismissTooltip();
                } else {
                    // Closing is handled only once uploadTooltipPending is set; before that,
                    // closing the keyboard leaves the flag and the tooltip untouched.
                    if (questionAnswerFragment.uploadTooltipPending) {
                        if (questionAnswerFragment.isAnswerDetailShown && questionAnswerFragment.isTooltipForThisFragment(questionAnswerFragment.uploadTooltipStatus)) {
                            if (questionAnswerFragment.uploadTooltipStatus != null && questionAnswerFragment.uploadTooltipStatus.getStepCount() != 3) {
                                questionAnswerFragment.uploadTooltipStatus.setStepCount(2);
                            }
                        }
                        questionAnswerFragment.isAnswerDetailShown = false;
                        Log.d("KeyboardStatus", "Keyboard is closed");
                        if (questionAnswerFragment.shouldShowReviewTooltip()) {
                            questionAnswerFragment.scrollView.fullScroll(View.FOCUS_DOWN);
                            questionAnswerFragment.scheduleTooltipUpdate();
                        }
                    }
                }
                break;
        }
    }
}
