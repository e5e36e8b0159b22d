/*
 * Runs one step of the tooltip walkthrough on QuestionAnswerFragment, with the step picked by the
 * action given at construction. Some actions only post a new instance so the next step runs later:
 * 0 schedules 11 after 2 ms, 1 schedules 2 after 300 ms, 3 posts 13 on the upload input, and any
 * unlisted action schedules 7 after 1 ms. Actions 4 to 6 scroll the ScrollView, and 8 to 10 show a
 * review step only if its anchor is visible. Action 12 closes the result dialog, and 13 shows the
 * upload tooltip and then clears and drops the fragment's handler.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;

import com.google.android.material.card.MaterialCardView;

public final class TooltipRunnable2 implements Runnable {
    public final int action;
    public final QuestionAnswerFragment fragment;

    public TooltipRunnable2(QuestionAnswerFragment questionAnswerFragment, int i) {
        this.action = i;
        this.fragment = questionAnswerFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Default upper bound for the upload step; only action 13 uses it, lowering it to 2 when
        // the hint is hidden.
        int i = 3;
        QuestionAnswerFragment questionAnswerFragment = this.fragment;
        switch (this.action) {
            case 0:
                // Posting through the ScrollView's queue runs the step on the UI thread only after
                // the delay.
                questionAnswerFragment.scrollView.postDelayed(new TooltipRunnable2(questionAnswerFragment, 11), 2L);
                return;
            case 1:
                questionAnswerFragment.scrollView.postDelayed(new TooltipRunnable2(questionAnswerFragment, 2), 300L);
                return;
            case 2:
                // Review step 3 is anchored on the answer card; steps 1 and 2 use the answer
                // header and the analysis title.
                questionAnswerFragment.showReviewTooltipStep(questionAnswerFragment.answerCard, 18, 3);
                return;
            case 3:
                questionAnswerFragment.uploadAnswerInput.post(new TooltipRunnable2(questionAnswerFragment, 13));
                return;
            case 4:
                questionAnswerFragment.scrollView.smoothScrollTo(0, 0);
                return;
            case 5:
                questionAnswerFragment.scrollView.smoothScrollTo(0, questionAnswerFragment.analysisCard.getTop());
                return;
            case 6:
                questionAnswerFragment.scrollView.smoothScrollTo(0, questionAnswerFragment.answerCard.getTop());
                return;
            case 7:
                questionAnswerFragment.showReviewTooltipStep(questionAnswerFragment.answerHeaderText, 18, 1);
                return;
            case 8:
                TooltipHelper tooltipHelper = TooltipHelper.getInstance();
                TextView textView = questionAnswerFragment.answerHeaderText;
                ScrollView scrollView = questionAnswerFragment.scrollView;
                // Throws if the singleton is null; isVisibleOnScreen is static, so the instance is
                // otherwise unused.
                tooltipHelper.getClass();
                // When the anchor is out of view, the step is skipped and nothing is rescheduled.
                if (TooltipHelper.isVisibleOnScreen(textView, scrollView)) {
                    questionAnswerFragment.showReviewTooltipStep(questionAnswerFragment.answerHeaderText, 18, 1);
                    return;
                }
                return;
            case 9:
                TooltipHelper tooltipHelper2 = TooltipHelper.getInstance();
                TextView textView2 = questionAnswerFragment.analysisCardTitle;
                ScrollView scrollView2 = questionAnswerFragment.scrollView;
                tooltipHelper2.getClass();
                if (TooltipHelper.isVisibleOnScreen(textView2, scrollView2)) {
                    questionAnswerFragment.showReviewTooltipStep(questionAnswerFragment.analysisCardTitle, 18, 2);
                    return;
                }
                return;
            case 10:
                TooltipHelper tooltipHelper3 = TooltipHelper.getInstance();
                MaterialCardView materialCardView = questionAnswerFragment.answerCard;
                ScrollView scrollView3 = questionAnswerFragment.scrollView;
                tooltipHelper3.getClass();
                if (TooltipHelper.isVisibleOnScreen(materialCardView, scrollView3)) {
                    questionAnswerFragment.showReviewTooltipStep(questionAnswerFragment.answerCard, 18, 3);
                    return;
                }
                return;
            case 11:
                questionAnswerFragment.showReviewTooltipStep(questionAnswerFragment.analysisCardTitle, 18, 2);
                return;
            case 12:
                // Passing null removes every pending callback and message on this handler, so no
                // queued step runs after the dialog closes.
                questionAnswerFragment.handler.removeCallbacksAndMessages(null);
                questionAnswerFragment.resultDialog.dismiss();
                questionAnswerFragment.setUpAnswerDetail();
                // The saved flag limits the reset of initialStepCount to 1 to runs where the flag
                // is still false.
                if (!MyApplication.getBoolean("isReviewToolTipVisible")) {
                    MyApplication.saveData(Boolean.TRUE, "isReviewToolTipVisible");
                    questionAnswerFragment.initialStepCount = 1;
                    return;
                }
                return;
            case 13:
                TooltipStatusDto tooltipStatusDto = questionAnswerFragment.uploadTooltipStatus;
                // With no upload status nothing is shown, but the handler is still cleared below.
                if (tooltipStatusDto != null) {
                    if (questionAnswerFragment.uploadHintText.getVisibility() != View.VISIBLE) {
                        i = 2;
                    }
                    // The step is capped at 3 when the step anchor shows, else
                    // at 2. For example, stepCount 5 with the anchor hidden gives
                    // showUploadTooltipStep(2, 2).
                    questionAnswerFragment.showUploadTooltip(Math.min(tooltipStatusDto.getStepCount(), i), questionAnswerFragment.uploadHintText.getVisibility() == View.VISIBLE ? 3 : 2);
                }
                questionAnswerFragment.handler.removeCallbacksAndMessages(null);
                // After this step, later code that uses the fragment's handler must check it for
                // null.
                questionAnswerFragment.handler = null;
                return;
            default:
                // Any action outside 0 to 13, such as 14, ends here and reaches review step 1
                // through action 7.
                questionAnswerFragment.scrollView.postDelayed(new TooltipRunnable2(questionAnswerFragment, 7), 1L);
                return;
        }
    }
}
