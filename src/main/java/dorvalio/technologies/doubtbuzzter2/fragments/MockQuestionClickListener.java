/*
 * Handles clicks on a TestSeriesQuestionFragment's views, choosing the behaviour by an action code
 * fixed at construction. Each branch reads and writes the fragment's public fields and calls its
 * helpers directly, so the listener holds no state beyond the fragment and the code. The codes
 * cover the user and correct answer tabs of a match question, showing or cancelling the loading
 * dialog, closing or expanding the written-answer editor, and marking for review. They also cover
 * clearing an answer, opening chat, video and full-screen images, and submitting or ending review.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ChatSupportActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockQuestionFInal;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.AnswerState;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import app.dispatch.BaseBottomSheetFragment;

import java.util.ArrayList;

public final class MockQuestionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 16 each have their own case; every other value, negatives included, runs the
     * default branch.
     */
    public final int action;
    public final TestSeriesQuestionFragment fragment;

    public MockQuestionClickListener(TestSeriesQuestionFragment testSeriesQuestionFragment, int action) {
        this.action = action;
        this.fragment = testSeriesQuestionFragment;
    }

    @Override
    public final void onClick(View view) {
        TestSeriesQuestionFragment testSeriesQuestionFragment = this.fragment;
        switch (this.action) {
            // User-answer tab: highlights it in white, greys the correct-answer tab, redraws the
            // match columns pairing the stored answer with the user's answer, then shows the
            // user's score.
            case 0:
                testSeriesQuestionFragment.userAnswerTabText.setTextColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.white));
                testSeriesQuestionFragment.userAnswerTabIndicator.setBackgroundColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.white));
                testSeriesQuestionFragment.correctAnswerTabText.setTextColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.black));
                testSeriesQuestionFragment.correctAnswerTabIndicator.setBackgroundColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.backgroundGrey));
                testSeriesQuestionFragment.parseUserMatchAnswers(testSeriesQuestionFragment.questionDto.getAnswer(), testSeriesQuestionFragment.questionDto.getUserAnswer());
                testSeriesQuestionFragment.showUserScore();
                return;
            case 1:
                testSeriesQuestionFragment.loadingDialog.cancel();
                return;
            // The loading dialog is cancelled only after dispatchTakeCamera returns, so it stays
            // up while the camera request is made.
            case 2:
                testSeriesQuestionFragment.dispatchTakeCamera();
                testSeriesQuestionFragment.loadingDialog.cancel();
                return;
            // Codes 3 and 4 behave the same way: both only show the loading dialog.
            case 3:
                testSeriesQuestionFragment.loadingDialog.show();
                return;
            case 4:
                testSeriesQuestionFragment.loadingDialog.show();
                return;
            // Leaves answer-writing mode: restores the question text, content and case-study
            // block, hides the answer container and re-enables the upload card labelled Submit.
            // Clearing hasCapturedText and resetting the label to maximize sends the next code-14
            // click down its expand path.
            case 5:
                testSeriesQuestionFragment.answerWritingMode = false;
                TooltipHelper.getInstance().dismiss();
                testSeriesQuestionFragment.setAnchorBelow(R.id.case_study_label);
                testSeriesQuestionFragment.questionTypeText.setVisibility(View.VISIBLE);
                testSeriesQuestionFragment.questionText.setVisibility(View.VISIBLE);
                testSeriesQuestionFragment.contentLayout.setVisibility(View.VISIBLE);
                BaseBottomSheetFragment baseBottomSheetFragment = testSeriesQuestionFragment.extractionDialog;
                if (baseBottomSheetFragment != null) {
                    // dismissAllowingStateLoss lets the sheet close even after the host's state
                    // has been saved, where a plain dismiss would throw.
                    baseBottomSheetFragment.dismissAllowingStateLoss();
                }
                testSeriesQuestionFragment.answerSheetShown = false;
                testSeriesQuestionFragment.caseStudyRelativeLayout.setVisibility(View.VISIBLE);
                testSeriesQuestionFragment.setAnchorBelow(R.id.case_study_label);
                testSeriesQuestionFragment.answerContainer.setVisibility(View.GONE);
                testSeriesQuestionFragment.uploadButtonCard.setVisibility(View.VISIBLE);
                testSeriesQuestionFragment.uploadButtonCard.setClickable(true);
                testSeriesQuestionFragment.submitText.setText(testSeriesQuestionFragment.getResources().getString(R.string.submit));
                testSeriesQuestionFragment.hasCapturedText = false;
                testSeriesQuestionFragment.toggleLabel.setText(testSeriesQuestionFragment.getString(R.string.maximize));
                return;
            // Correct-answer tab: mirrors code 0, but it draws the match columns from the stored
            // answer on both sides and forces the score card to green with the question's full
            // score. For example, a score of 4 shows "+4".
            case 6:
                testSeriesQuestionFragment.userAnswerTabText.setTextColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.black));
                testSeriesQuestionFragment.userAnswerTabIndicator.setBackgroundColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.backgroundGrey));
                testSeriesQuestionFragment.correctAnswerTabText.setTextColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.white));
                testSeriesQuestionFragment.correctAnswerTabIndicator.setBackgroundColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.white));
                testSeriesQuestionFragment.parseUserMatchAnswers(testSeriesQuestionFragment.questionDto.getAnswer(), testSeriesQuestionFragment.questionDto.getAnswer());
                testSeriesQuestionFragment.scoreText.setText("+" + testSeriesQuestionFragment.questionDto.getScore());
                testSeriesQuestionFragment.scoreText.setTextColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.green));
                testSeriesQuestionFragment.scoreCard.setCardBackgroundColor(testSeriesQuestionFragment.getContext().getResources().getColor(R.color.green_light));
                return;
            case 7:
                // Opens chat support for this question. The doubt id is AppUtils.sha256Hex of
                // "mtq_", the question id, the stored user id and the stored language joined by
                // underscores; question 17, user u1 and language en give the input "mtq_17_u1_en".
                try {
                    Intent intent = new Intent(testSeriesQuestionFragment.getActivity(), ChatSupportActivity.class);
                    intent.putExtra("isMockTestDoubt", true);
                    intent.putExtra("doubtId", AppUtils.sha256Hex("mtq_" + testSeriesQuestionFragment.questionDto.getQuestionId() + "_" + MyApplication.getString2("userId") + "_" + MyApplication.getString2("My_Lang")));
                    intent.putExtra("question", testSeriesQuestionFragment.questionDto.getQuestionText());
                    intent.putExtra("answer", testSeriesQuestionFragment.questionDto.getAnswer());
                    testSeriesQuestionFragment.startActivity(intent);
                    TooltipStatusDto tooltipStatusDto = testSeriesQuestionFragment.reviewTooltipStatus;
                    // Only a review tooltip sitting at step 4 is advanced; a missing tooltip or
                    // any other step leaves it untouched.
                    if (tooltipStatusDto != null && tooltipStatusDto.getStepCount() == 4) {
                        testSeriesQuestionFragment.advanceTooltipStep();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.i("APP_EXCEPTION", "Unable to start activity ChatSupportActivity.class");
                    return;
                }
            case 8:
                // The video URL and the start and end times come from the question and are passed
                // as extras.
                Intent intent2 = new Intent(testSeriesQuestionFragment.getActivity(), ExoPlayerActivity.class);
                intent2.putExtra("video_uri", testSeriesQuestionFragment.questionDto.getVideoUrl());
                intent2.putExtra("video_starting", testSeriesQuestionFragment.questionDto.getVideoStartingTime());
                intent2.putExtra("video_ending", testSeriesQuestionFragment.questionDto.getVideoEndingTime());
                testSeriesQuestionFragment.startActivity(intent2);
                return;
            case 9:
                // Codes 9 and 10 behave the same way: both open the explanation image in a
                // full-screen dialog.
                new FullScreenImageDialog(2, testSeriesQuestionFragment.requireContext(), testSeriesQuestionFragment.questionDto.getExplanationImage()).show();
                return;
            case 10:
                new FullScreenImageDialog(2, testSeriesQuestionFragment.requireContext(), testSeriesQuestionFragment.questionDto.getExplanationImage()).show();
                return;
            case 11:
                // The activity is told that time is up before the view-solution card is hidden.
                testSeriesQuestionFragment.activityCallback.onTimeUp();
                testSeriesQuestionFragment.viewSolutionCard.setVisibility(View.GONE);
                // Both scroll views jump to their bottom.
                testSeriesQuestionFragment.mainScroll.fullScroll(View.FOCUS_DOWN);
                testSeriesQuestionFragment.matchScroll.fullScroll(View.FOCUS_DOWN);
                return;
            case 12:
                // Opens the case-study info dialog placed over the case-study block.
                if (testSeriesQuestionFragment.isLoading) {
                    // Layout not ready yet, retry after a short delay
                    TooltipScrollTask tooltipScrollTask = new TooltipScrollTask(testSeriesQuestionFragment, 3);
                    testSeriesQuestionFragment.tooltipRunnable = tooltipScrollTask;
                    testSeriesQuestionFragment.tooltipHandler.postDelayed(tooltipScrollTask, 1000L);
                    return;
                }
                int[] location = new int[2];
                // getLocationOnScreen fills index 0 with x and index 1 with y; together with the
                // width and height, these let the activity position its dialog on the block.
                testSeriesQuestionFragment.caseStudyRelativeLayout.getLocationOnScreen(location);
                ((MockQuestionFInal) testSeriesQuestionFragment.secondaryCallback).showInfoDialog(testSeriesQuestionFragment.questionDto.getComprehensiveCaseStudyImage(), testSeriesQuestionFragment.questionDto.getComprehensiveCaseStudyText(), location, testSeriesQuestionFragment.caseStudyRelativeLayout.getWidth(), testSeriesQuestionFragment.caseStudyRelativeLayout.getHeight());
                return;
            case 13:
                // Flips the mark-for-review flag, syncs the switch and label to the new value, and
                // passes that value to updateMarkedState. For example, an unmarked question
                // becomes marked and updateMarkedState receives true.
                TestSeriesQuestionDto testSeriesQuestionDto = testSeriesQuestionFragment.questionDto;
                testSeriesQuestionDto.setMarked(!testSeriesQuestionDto.isMarked());
                if (testSeriesQuestionFragment.questionDto.isMarked()) {
                    testSeriesQuestionFragment.expandToggle.setChecked(true);
                    testSeriesQuestionFragment.expandLabel.setText(testSeriesQuestionFragment.getResources().getString(R.string.Mark_for_review));
                } else {
                    testSeriesQuestionFragment.expandToggle.setChecked(false);
                    testSeriesQuestionFragment.expandLabel.setText(testSeriesQuestionFragment.getResources().getString(R.string.Unmark_for_review));
                }
                testSeriesQuestionFragment.updateMarkedState(testSeriesQuestionFragment.questionDto.isMarked());
                return;
            case 14:
                // hasCapturedText serves as the expanded flag: true means the editor is full size,
                // so this click shrinks it; false falls through to the expand path below.
                if (testSeriesQuestionFragment.hasCapturedText) {
                    testSeriesQuestionFragment.caseStudyRelativeLayout.setVisibility(View.VISIBLE);
                    testSeriesQuestionFragment.questionFooterLayout.setVisibility(View.VISIBLE);
                    testSeriesQuestionFragment.setAnchorBelow(R.id.case_study_label);
                    Activity activity = testSeriesQuestionFragment.getActivity();
                    // With no focused view, a new View is created so that a window token can still
                    // be requested for hiding the keyboard.
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus == null) {
                        currentFocus = new View(activity);
                    }
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    testSeriesQuestionFragment.answerEditText.setMaxLines(testSeriesQuestionFragment.maxLines);
                    testSeriesQuestionFragment.toggleLabel.setText(testSeriesQuestionFragment.getString(R.string.maximize));
                    testSeriesQuestionFragment.hasCapturedText = false;
                    // After shrinking, the maximize label stays visible only when the text is
                    // longer than maxLines; for example, 8 lines with maxLines 5 keeps it, while 3
                    // lines hides it.
                    if (testSeriesQuestionFragment.answerEditText.getLineCount() > testSeriesQuestionFragment.maxLines) {
                        testSeriesQuestionFragment.toggleLabel.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        if (testSeriesQuestionFragment.hasCapturedText) {
                            return;
                        }
                        testSeriesQuestionFragment.toggleLabel.setVisibility(View.GONE);
                        return;
                    }
                }
                // Expand path: hides the footer and case-study block and makes the answer
                // container fill its parent (-1 is MATCH_PARENT in both directions). It also
                // removes the line limit and relabels the toggle as minimize.
                TooltipHelper.getInstance().dismiss();
                testSeriesQuestionFragment.questionFooterLayout.setVisibility(View.GONE);
                testSeriesQuestionFragment.caseStudyRelativeLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                testSeriesQuestionFragment.answerContainer.setLayoutParams(layoutParams);
                testSeriesQuestionFragment.answerEditText.setMaxLines(Integer.MAX_VALUE);
                testSeriesQuestionFragment.toggleLabel.setText(testSeriesQuestionFragment.getString(R.string.minimize));
                testSeriesQuestionFragment.hasCapturedText = true;
                TooltipStatusDto tooltipStatusDto2 = testSeriesQuestionFragment.uploadTooltipStatus;
                // Scrolls down only while the upload tooltip is active, unfinished and on step 2
                // of 3; any other state returns right after expanding.
                if (tooltipStatusDto2 == null || tooltipStatusDto2.getStepCount() != 2 || testSeriesQuestionFragment.uploadTooltipStatus.getTotalSteps() != 3 || !testSeriesQuestionFragment.uploadTooltipStatus.isActive() || testSeriesQuestionFragment.uploadTooltipStatus.isFinished()) {
                    return;
                }
                testSeriesQuestionFragment.mainScroll.fullScroll(View.FOCUS_DOWN);
                return;
            case 15:
                // Clears the answer and the typed-answer flag. Non-match questions reset the
                // answer, empty both the fragment's image list and the question's URI list, and
                // refresh the upload adapter.
                TooltipHelper.getInstance().dismiss();
                testSeriesQuestionFragment.questionDto.setUserAnswer(null);
                testSeriesQuestionFragment.questionDto.setTypedAnswer(false);
                if (testSeriesQuestionFragment.contentDto.getLectureContentType() != LectureContentType.MATCH_THE_COLUMN) {
                    testSeriesQuestionFragment.resetAnswer();
                    testSeriesQuestionFragment.selectedImageUris.clear();
                    testSeriesQuestionFragment.questionDto.setUriList(new ArrayList<>());
                    testSeriesQuestionFragment.uploadImagesAdapter.notifyDataSetChanged();
                    return;
                }
                // Match-the-column questions instead rebuild the columns from rootView and are set
                // back to UNANSWERED.
                testSeriesQuestionFragment.setupMatchColumn(testSeriesQuestionFragment.rootView);
                testSeriesQuestionFragment.questionDto.setAnswerState(AnswerState.UNANSWERED);
                // View.INVISIBLE keeps the badge's space in the layout.
                testSeriesQuestionFragment.nextCard.setVisibility(View.INVISIBLE);
                testSeriesQuestionFragment.updateMarkedState(testSeriesQuestionFragment.questionDto.isMarked());
                testSeriesQuestionFragment.uploadButtonCard.setVisibility(View.VISIBLE);
                return;
            case 16:
                new FullScreenImageDialog(1, testSeriesQuestionFragment.requireContext(), testSeriesQuestionFragment.questionDto.getQuestionImage()).show();
                return;
            default:
                // Any other code: in review mode, it ends the review tooltip and asks the activity
                // to select this fragment's number; otherwise it submits the answer.
                TooltipHelper.getInstance().dismiss();
                if (testSeriesQuestionFragment.reviewMode) {
                    testSeriesQuestionFragment.finishReviewTooltip(false);
                    testSeriesQuestionFragment.activityCallback.setSelectedOption(testSeriesQuestionFragment.fragmentNumber);
                    return;
                } else {
                    testSeriesQuestionFragment.submitAnswer(true);
                    return;
                }
        }
    }
}
