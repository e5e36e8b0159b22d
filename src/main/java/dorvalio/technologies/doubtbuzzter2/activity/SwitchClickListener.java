/*
 * Click handler for QuestionDetailFragment, with kind choosing the action. The actions are a
 * full-screen question or solution image, the doubt chat for the current question, submitting or
 * moving past the answer, the exit dialog, or revealing the solution. Several kinds cast the
 * fragment's callbacks to PracticeProblemsActivity, so the fragment must be hosted by that
 * activity for them to work. A kept answer is reported through onAnswerSubmitted, the question is
 * marked completed, and DeferredActionRunnable kind 4 is scheduled to set up the answer detail
 * three seconds later.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;

import org.apache.commons.lang3.StringUtils;

public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final QuestionDetailFragment fragment;

    public SwitchClickListener(QuestionDetailFragment questionDetailFragment, int i) {
        this.kind = i;
        this.fragment = questionDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                QuestionDetailFragment questionFragment = this.fragment;
                new FullScreenImageDialog(1, questionFragment.requireContext(), questionFragment.question.getImageQuestion()).show();
                return;
            }
            case 1: {
                QuestionDetailFragment questionFragment = this.fragment;
                new FullScreenImageDialog(2, questionFragment.requireContext(), questionFragment.question.getAnswerSolImage()).show();
                return;
            }
            case 2: {
                QuestionDetailFragment questionFragment = this.fragment;
                // A remote-config flag chooses between the webview chat and the native
                // DoubtChatScreen; with no value for the key, getBoolean returns false and the
                // native screen opens.
                boolean openWebview = FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_mocktest_redirect_to_full_webview");
                Intent intent = new Intent(questionFragment.getActivity(), openWebview ? WebviewDoubtChatScreen.class : DoubtChatScreen.class);
                intent.putExtra("subject", "physics");
                intent.putExtra("allowBack", true);
                intent.putExtra("isMockTestDoubt", true);
                // The session id is the SHA-256 hex of ctf_, the question id and the user id
                // joined by underscores, so the same user and question produce the same id.
                intent.putExtra("chatSessionId", AppUtils.sha256Hex("ctf_" + questionFragment.question.getQuestionId() + "_"
                        + MyApplication.getString2("userId")));
                intent.putExtra("question", questionFragment.question.getQuestion());
                intent.putExtra("answer", questionFragment.question.getAnswer());
                questionFragment.startActivity(intent);
                return;
            }
            case 3: {
                QuestionDetailFragment questionFragment = this.fragment;
                // When offline, a long snackbar on the solution card is the only effect, and
                // nothing is submitted.
                if (!MyApplication.getBoolean("connectionConnected")) {
                    AppUtils.showErrorSnackbarLong(questionFragment.solutionCard, questionFragment.getString(R.string.no_internet_connection));
                    return;
                }
                // Submission runs for an unfinished question or a reattempt; a completed question
                // that is not being reattempted goes to the next-question branch below.
                if (questionFragment.question.isReattempt() || !questionFragment.question.isCompleted()) {
                    // With no answer given, or an empty one, the user answer is cleared and
                    // reported without marking the question completed.
                    if (!questionFragment.answered || !StringUtils.isNotEmpty(questionFragment.question.getUserAnswer())) {
                        questionFragment.question.setUserAnswer("");
                        String answer = questionFragment.question.getAnswer();
                        boolean isCorrect = questionFragment.question.getUserAnswer().equalsIgnoreCase(answer != null ? answer.trim() : answer);
                        PracticeProblemsActivity practiceProblemsActivity = (PracticeProblemsActivity) questionFragment.callbacks;
                        // questionNumber holds the one-based page number as text, so page 5
                        // reports position 4; non-numeric text throws NumberFormatException.
                        int position = Integer.parseInt(questionFragment.questionNumber) - 1;
                        practiceProblemsActivity.onAnswerSubmitted(position, questionFragment.question, isCorrect);
                        return;
                    }
                    String correctAnswer = questionFragment.question.getAnswer();
                    // The user answer is compared with the trimmed correct answer ignoring case:
                    // with answer " Paris " and user answer "paris" the result is correct.
                    boolean isCorrect = questionFragment.question.getUserAnswer().equalsIgnoreCase(correctAnswer != null ? correctAnswer.trim() : correctAnswer);
                    PracticeProblemsActivity practiceProblemsActivity = (PracticeProblemsActivity) questionFragment.callbacks;
                    int position = Integer.parseInt(questionFragment.questionNumber) - 1;
                    FactoryShipQnADto factoryShipQnADto = questionFragment.question;
                    practiceProblemsActivity.onAnswerSubmitted(position, factoryShipQnADto, isCorrect);
                    // Marking the question completed and clearing reattempt sends the next click
                    // of this button to the onNextClicked branch.
                    questionFragment.question.setCompleted(true);
                    questionFragment.question.setReattempt(false);
                    // A new Handler is stored on the fragment, and after 3000 ms the kind-4
                    // runnable clears that handler's queue and calls setUpAnswerDetail.
                    questionFragment.handler = new Handler();
                    questionFragment.handler.postDelayed(new DeferredActionRunnable(questionFragment, 4), 3000L);
                    questionFragment.questionTitle.setText(R.string.solution);
                    questionFragment.headerText.setText(questionFragment.getString(R.string.solution_details));
                    questionFragment.optionsAdapter.notifyDataSetChanged();
                    return;
                }
                if (!questionFragment.question.isReattempt() && questionFragment.question.isCompleted()) {
                    ((PracticeProblemsActivity) questionFragment.callbacks).onNextClicked();
                    return;
                }
                return;
            }
            case 4:
                ((PracticeProblemsActivity) this.fragment.callbacks).exitDialog.show();
                return;
            default: {
                QuestionDetailFragment questionFragment = this.fragment;
                // The choice is recorded on the question object, and the host activity is told to
                // hide its view-solution controls.
                questionFragment.question.setHideViewSolution(true);
                ((PracticeProblemsActivity) questionFragment.callbacks).hideViewSolutions();
                // The hint goes away and the page
                // jumps to the solution at the bottom.
                questionFragment.scrollHint.setVisibility(View.GONE);
                questionFragment.scrollView.fullScroll(View.FOCUS_DOWN);
                return;
            }
        }
    }
}
