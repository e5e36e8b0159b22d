package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseLeftOption;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Click handler for a match-the-following question (MatchPairFragment; fragments/ClickActionListener.2.java
 * under the name that fragment uses); the action code selects the button's behavior.
 */
public final class MatchPairClickListener implements View.OnClickListener {
    public final int action;
    public final MatchPairFragment fragment;

    public MatchPairClickListener(MatchPairFragment questionFragment, int i) {
        this.action = i;
        this.fragment = questionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MatchPairFragment questionFragment = this.fragment;
        switch (this.action) {
            case 0:
                // Codes 0 and 1 swap the highlight colors and list either the user's answers or
                // the correct ones. Both then re-run markCorrectMatches.
                questionFragment.showCorrectAnswer = false;
                questionFragment.typedAnswerText.setTextColor(questionFragment.getContext().getResources().getColor(R.color.visaBlue));
                questionFragment.optionsHeader.setBackgroundColor(questionFragment.getContext().getResources().getColor(R.color.visaBlue));
                questionFragment.answerEditText.setTextColor(questionFragment.getContext().getResources().getColor(R.color.color_gray_main_subject));
                questionFragment.answersHeader.setBackgroundColor(questionFragment.getContext().getResources().getColor(R.color.paw));
                questionFragment.showAnswerList(questionFragment.userAnswers);
                questionFragment.markCorrectMatches();
                return;
            case 1:
                questionFragment.showCorrectAnswer = true;
                questionFragment.typedAnswerText.setTextColor(questionFragment.getContext().getResources().getColor(R.color.color_gray_main_subject));
                questionFragment.optionsHeader.setBackgroundColor(questionFragment.getContext().getResources().getColor(R.color.paw));
                questionFragment.answerEditText.setTextColor(questionFragment.getContext().getResources().getColor(R.color.visaBlue));
                questionFragment.answersHeader.setBackgroundColor(questionFragment.getContext().getResources().getColor(R.color.visaBlue));
                questionFragment.showAnswerList(questionFragment.correctAnswers);
                questionFragment.markCorrectMatches();
                return;
            case 2:
                new FullScreenImageDialog(2, questionFragment.requireContext(), questionFragment.question.getAnswerSolImage()).show();
                return;
            case 3:
                new FullScreenImageDialog(1, questionFragment.requireContext(), questionFragment.question.getImageQuestion()).show();
                return;
            case 4:
                questionFragment.getClass();
                try {
                    // A remote flag chooses the web-view chat screen or the native one.
                    Intent intent = new Intent(questionFragment.getActivity(), FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_mocktest_redirect_to_full_webview") ? WebviewDoubtChatScreen.class : DoubtChatScreen.class);
                    intent.putExtra("subject", "physics");
                    intent.putExtra("allowBack", true);
                    intent.putExtra("isMockTestDoubt", true);
                    // The session id is the SHA-256 hex of "mtq_<questionId>_<userId>", so the
                    // same user and question always map to one chat session. For example, question
                    // 42 and user u7 hash "mtq_42_u7".
                    intent.putExtra("chatSessionId", AppUtils.sha256Hex("mtq_" + questionFragment.question.getQuestionId() + "_" + MyApplication.getString2("userId")));
                    intent.putExtra("question", questionFragment.question.getQuestion());
                    intent.putExtra("answer", questionFragment.question.getAnswer());
                    questionFragment.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Log.i("DORVALIO_EXCEPTION", "Unable to start activity ChatSupportActivity.class");
                    return;
                }
            case 5:
                questionFragment.getClass();
                // The connectivity check comes first. In review mode the submission is reported as
                // already done rather than re-sent.
                if (!MyApplication.getBoolean("connectionConnected")) {
                    AppUtils.showErrorSnackbarLong(questionFragment.actionCard, questionFragment.getString(R.string.no_internet_connection));
                    return;
                } else if (questionFragment.reviewMode) {
                    ((PracticeProblemsActivity) questionFragment.listener).onNextClicked();
                    return;
                } else {
                    BoardQuestionActivity.isAnswerLocked = true;
                    // number is a 1-based label, e.g. "3 " gives index 2. A non-numeric label
                    // throws NumberFormatException.
                    int parseInt = Integer.parseInt(questionFragment.number.trim()) - 1;
                    questionFragment.userAnswers.clear();
                    questionFragment.defaultMatches = "";
                    int i = 0;
                    // Options are paired by position and stop at the shorter list. For example,
                    // left 1,2 with right B,A gives "1-B,2-A".
                    while (true) {
                        ArrayList arrayList = questionFragment.leftOptions;
                        if (i < arrayList.size()) {
                            ArrayList arrayList2 = questionFragment.rightOptions;
                            if (i >= arrayList2.size()) {
                                break;
                            }
                            questionFragment.userAnswerText = ((MatchTheseLeftOption) arrayList.get(i)).getOption_number() + "-" + ((MatchTheseRightOption) arrayList2.get(i)).getOption_number();
                            questionFragment.userAnswers.add(questionFragment.userAnswerText);
                            if (StringUtils.isNotEmpty(questionFragment.defaultMatches)) {
                                questionFragment.defaultMatches += "," + questionFragment.userAnswerText;
                            } else {
                                questionFragment.defaultMatches = questionFragment.userAnswerText;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    questionFragment.question.setUserAnswer(questionFragment.defaultMatches);
                    questionFragment.question.setCompleted(true);
                    questionFragment.question.setReattempt(false);
                    questionFragment.markCorrectMatches();
                    ((PracticeProblemsActivity) questionFragment.listener).onAnswerSubmitted(parseInt, questionFragment.question, questionFragment.question.getUserAnswer().equalsIgnoreCase(questionFragment.question.getAnswer().trim()));
                    // Set after reporting, so a second tap takes the already-submitted path.
                    questionFragment.reviewMode = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new TooltipRunnable(questionFragment, handler, 2), 3000L);
                    return;
                }
            case 6:
                ((PracticeProblemsActivity) questionFragment.listener).doubtDialog.show();
                return;
            default:
                // 8 is View.GONE and 130 is View.FOCUS_DOWN, which scrolls to the bottom once the
                // solution card is hidden.
                questionFragment.question.setHideViewSolution(true);
                ((PracticeProblemsActivity) questionFragment.listener).hideViewSolutions();
                questionFragment.explanationCard.setVisibility(8);
                questionFragment.scrollView.fullScroll(130);
                return;
        }
    }
}
