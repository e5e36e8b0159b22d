/*
 * Routes taps on a question fragment's action views to one of eight behaviours, chosen by the
 * actionId fixed at construction. It reads and changes the fragment's fields directly: the
 * question model, option list and map, views, handler and listeners. Actions that need the hosting
 * screen cast submitListener to MockQuestionFInal, so the fragment must be attached to that
 * activity. Case-study taps work with CaseStudyLaunchRunnable through the shared caseStudyPending
 * flag and the pendingRunnable field.
 */
package dorvalio.technologies.doubtbuzzter2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockQuestionFInal;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.model.AnswerState;
import dorvalio.technologies.doubtbuzzter2.model.OptionDto;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;


import org.apache.commons.lang3.StringUtils;

/**
 * Click listener for the question screen's action views, dispatched on {@code actionId}.
 *
 * <ol>
 *   <li>0 — case study dialog (delayed while {@code caseStudyPending} is set)</li>
 *   <li>1 — explanation image fullscreen</li>
 *   <li>2 — notify listener, hide scroll hint and scroll to the bottom</li>
 *   <li>3 — explanation video</li>
 *   <li>4 — doubt chat</li>
 *   <li>5 — question image fullscreen</li>
 *   <li>6 — clear the answer</li>
 *   <li>other — toggle the mark for review</li>
 * </ol>
 */
public final class QuestionActionClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch: values 0 to 6 map to specific actions, and every other value,
     * including negatives, toggles the review mark.
     */
    public final int actionId;
    public final QuestionFragment fragment;

    public QuestionActionClickListener(QuestionFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        QuestionFragment fragment = this.fragment;
        switch (actionId) {
            case 0: {
                // While the case-study step is pending, no dialog opens now. A
                // CaseStudyLaunchRunnable is posted one second later instead; it schedules the
                // tooltip and clears the flag.
                if (fragment.caseStudyPending) {
                    fragment.pendingRunnable = new CaseStudyLaunchRunnable(fragment);
                    // The runnable is kept in pendingRunnable. A second tap while still pending
                    // overwrites that reference, but the earlier post still runs.
                    fragment.handler.postDelayed(fragment.pendingRunnable, 1000L);
                } else {
                    // The array is filled as screen x and y and passed to showInfoDialog along
                    // with the layout's width and height.
                    int[] caseStudyLayoutLocation = new int[2];
                    fragment.caseStudyLayout.getLocationOnScreen(caseStudyLayoutLocation);
                    ((MockQuestionFInal) fragment.submitListener).showInfoDialog(fragment.question.getComprehensiveCaseStudyImage(), fragment.question.getComprehensiveCaseStudyText(), caseStudyLayoutLocation, fragment.caseStudyLayout.getWidth(), fragment.caseStudyLayout.getHeight());
                }
                break;
            }
            case 1: {
                // The first constructor argument is 2 here and 1 for the question image below; its
                // meaning lives in FullScreenImageDialog.
                FullScreenImageDialog dialogFragment = new FullScreenImageDialog(2, fragment.requireContext(), fragment.question.getExplanationImage());
                dialogFragment.show();
                break;
            }
            case 2: {
                // The listener is called first. Then the scroll hint card is removed from layout
                // with GONE, and the scroll view jumps to its bottom edge.
                fragment.listener.onTimeUp();
                fragment.scrollHintCard.setVisibility(View.GONE);
                fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            }
            case 3: {
                // The video URL and the start and end times are passed under the keys video_uri,
                // video_starting and video_ending.
                Intent intent = new Intent(fragment.getActivity(), ExoPlayerActivity.class);
                intent.putExtra("video_uri", fragment.question.getVideoUrl());
                intent.putExtra("video_starting", fragment.question.getVideoStartingTime());
                intent.putExtra("video_ending", fragment.question.getVideoEndingTime());
                fragment.startActivity(intent);
                break;
            }
            case 4: {
                // Any exception while building or starting the chat intent, including remote
                // config or hashing failures, is only logged, so the tap does nothing instead of
                // crashing.
                try {

                    // A remote config flag picks the chat screen: true opens
                    // WebviewDoubtChatScreen, false opens DoubtChatScreen.
                    boolean isFullWebview = FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_mocktest_redirect_to_full_webview");
                    Intent intent =  new Intent(fragment.getActivity(), isFullWebview ?  WebviewDoubtChatScreen.class : DoubtChatScreen.class);

                    // The subject is the fixed string physics, whatever the question.
                    intent.putExtra("subject", "physics");
                    intent.putExtra("allowBack", true);
                    intent.putExtra("isMockTestDoubt", true);


                    // The hash input joins question id, user id and language, e.g. question 42,
                    // user u1 and language en give mtq_42_u1_en. The same question, user and
                    // language therefore always give the same input to AppUtils.sha256Hex.
                    String hashInput ="mtq_" +fragment.question.getQuestionId() +"_"+
                            MyApplication.getString2("userId") + "_" + MyApplication.getString2("My_Lang");
                    String newSessionId = AppUtils.sha256Hex(hashInput);
                    intent.putExtra("chatSessionId",  newSessionId);

                    intent.putExtra("question", fragment.question.getQuestionText());

                    intent.putExtra("answer", fragment.question.getAnswer());
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    Log.i("DORVALIO_EXCEPTION", "Unable to start activity ChatSupportActivity.class");
                }

                break;
            }
            case 5: {
                FullScreenImageDialog dialogFragment = new FullScreenImageDialog(1, fragment.requireContext(), fragment.question.getQuestionImage());
                dialogFragment.show();
                break;
            }
            case 6: {



                // Clearing starts by nulling the stored answer on the question model.
                fragment.question.setUserAnswer(null);
                if (StringUtils.isNotEmpty(fragment.question.getOptionalTag())) {
                    // optionMap keeps a count per optional tag. A missing entry is treated as -1,
                    // so the first clear stores 0, and an existing 2 becomes 3.
                    Integer count = fragment.optionMap.get(fragment.question.getOptionalTag());
                    if (count == null) {
                        count = -1;
                    }
                    fragment.optionMap.put(fragment.question.getOptionalTag(), count + 1);
                }
                // Clear text inputs
                fragment.subjectiveEditText.setText("");
                fragment.numericalEditText.setText("");
                // For MCQ types (SINGLE, MULTI) and SINGLE_CHOICE_IMAGE, clear option selections.
                if (fragment.question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE
                        || fragment.question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE) {
                    // Option flags are reset for single- and multi-choice questions here, and for
                    // SINGLE_CHOICE_IMAGE below; other types keep their option flags.
                    for (OptionDto option : fragment.optionList) {
                        option.setSelected(false);
                    }
                }
                if (fragment.optionsAdapter != null) {
                    // The adapter field may be null, so the refresh is skipped in that case.
                    fragment.optionsAdapter.notifyDataSetChanged();
                }
                if (fragment.question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE_IMAGE) {
                    for (OptionDto option : fragment.optionList) {
                        option.setSelected(false);
                    }
                }
                if (fragment.optionsAdapter != null) {
                    fragment.optionsAdapter.notifyDataSetChanged();
                }

                // Reset status card
                fragment.statusText.setText(fragment.getString(R.string.status_unanswered));
                // The model state and the status label are reset together. The answer card is
                // hidden with INVISIBLE, which keeps its space in the layout.
                fragment.question.setAnswerState(AnswerState.UNANSWERED);
                fragment.answerCard.setVisibility(View.INVISIBLE);
                // updateReviewState receives the unchanged mark flag, since clearing an answer
                // does not unmark the question.
                fragment.updateReviewState(fragment.question.isMarked());
                // The fragment's listener is notified with -1 once the answer has been cleared.
                fragment.listener.onOptionSelected(-1);

                // Reset the input backgrounds
                fragment.subjectiveEditText.setBackground(fragment.getResources().getDrawable(R.drawable.subjective_unfilled_bg));
                // Both inputs get the unfilled background again, to match their now empty text.
                fragment.numericalEditText.setBackground(fragment.getResources().getDrawable(R.drawable.subjective_unfilled_bg));

                break;
            }
            default: {
                // Reached for any actionId outside 0 to 6. It flips the mark flag, and
                // updateMarkState then refreshes the fragment for the new value.
                TestSeriesQuestionDto question = fragment.question;
                question.setMarked(!question.isMarked());
                fragment.updateMarkState();
                break;
            }
        }
    }
}
