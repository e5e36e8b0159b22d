/*
 * Shows one short-answer practice question and its submitted state. The question DTO, its number
 * and the total are read from the fragment arguments in onCreate. onViewCreated resolves the word
 * limit, binds the views and attaches click, text, scroll and layout listeners built with action
 * codes that point back to this fragment. Once the question is completed and not being
 * reattempted, onResume fills in the ideal answer, explanation, solution image and difficulty
 * level. submitAnswer reports to the hosting PracticeProblemsActivity and locks the input. Pending
 * delayed work is cancelled in onDestroy.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.common.InputTextWatcher;
import dorvalio.technologies.doubtbuzzter2.helper.AppUtils;
import dorvalio.technologies.doubtbuzzter2.helper.ImageLoaderUtil;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import app.ui.ActivityHost;

import org.apache.commons.lang3.StringUtils;

public class QuestionDetailFragment extends Fragment {
    public TextView questionNumberText, yearText, answerStatusText, questionText, answerExplanationText, submitButtonText, idealAnswerText;
    public ScrollView scrollView;
    public ImageView questionImage;
    public EditText answerInput;
    public View answerContainer;
    /**
     * Created only in submitAnswer; it holds the 3-second delayed runnable that onDestroy cancels.
     */
    public Handler delayHandler;
    public LinearLayout idealAnswerLayout;
    public CardView viewSolutionCard, yearCard, levelCard, submitCard;
    public ConstraintLayout answerDetailContainer;
    public MaterialCardView actionCard;
    public TextView levelText;
    /**
     * Read from the arguments in onCreate; almost every method dereferences it without a null
     * check.
     */
    public FactoryShipQnADto questionDto;
    /**
     * Kept as strings from the arguments; questionNumber is one-based and is parsed to an index
     * when submitting.
     */
    public String questionNumber, totalQuestions;
    /**
     * Cleared by setUpAnswerDetail once a completed answer's details have been set up.
     */
    public boolean answerDetailPending;
    /**
     * The submitted answer text; submitAnswer marks the question completed only when this is
     * non-empty.
     */
    public String savedAnswer;
    public ImageLoaderUtil answerSolImageView;
    /**
     * Set from the context in onAttach, or resolved lazily from the activity in submitAnswer;
     * submitAnswer casts it to PracticeProblemsActivity.
     */
    public ActivityHost submitListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question_detail, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        if (questionDto != null) {
            // The word limit is resolved in order: the DTO's own value, then "<type>_word_limit"
            // from remote config if non-zero, else "10". A question of type "essay" with no limit
            // and a config value of 150 gets "150". An empty type uses the "default_one" key.
            String questionType = StringUtils.isNotEmpty(questionDto.getType()) ? questionDto.getType() : "default_one";
            long wordLimitFromConfig = FirebaseRemoteConfig.getInstance().getLong(questionType + "_word_limit");
            String resolvedWordLimit = StringUtils.isNotEmpty(questionDto.getWordLimit())
                    ? questionDto.getWordLimit()
                    : wordLimitFromConfig != 0
                    ? String.valueOf(wordLimitFromConfig)
                    : String.valueOf(10);
            questionDto.setWordLimit(resolvedWordLimit);
        }

        answerStatusText = rootView.findViewById(R.id.textView217);
        answerInput = rootView.findViewById(R.id.answer_input);
        answerInput.setFilters(AppUtils.createNameFilters());
        answerDetailContainer = rootView.findViewById(R.id.answer_detail_container);
        idealAnswerLayout = rootView.findViewById(R.id.ideal_ans_container_layout);
        idealAnswerText = rootView.findViewById(R.id.ideal_ans_text);
        // Each click listener shares one class, told apart by its action code: 0 question image, 1
        // solution image, 2 answer detail container, 3 submit, 4 back, 5 view solution.
        answerDetailContainer.setOnClickListener(new ActionClickListener3(this, 2));
        scrollView = rootView.findViewById(R.id.scrollView5);
        submitButtonText = rootView.findViewById(R.id.submit_txt);
        actionCard = rootView.findViewById(R.id.materialCardView16);
        submitCard = rootView.findViewById(R.id.submit_card);
        submitCard.setOnClickListener(new ActionClickListener3(this, 3));
        // A completed answer that is not being reattempted can't be resubmitted, so the submit
        // button is relabelled as "previous".
        if (questionDto.isCompleted() && !questionDto.isReattempt()) {
            submitButtonText.setText(R.string.previous);
        }

        questionNumberText = rootView.findViewById(R.id.tv_question_number);
        yearText = rootView.findViewById(R.id.tv_year);
        yearCard = rootView.findViewById(R.id.year_card);
        questionText = rootView.findViewById(R.id.question_text);
        questionImage = rootView.findViewById(R.id.question_image);
        answerContainer = rootView.findViewById(R.id.answer_container);
        answerExplanationText = rootView.findViewById(R.id.explanation_text);
        answerSolImageView = rootView.findViewById(R.id.sol_image);
        levelCard = rootView.findViewById(R.id.level_card);
        levelText = rootView.findViewById(R.id.tv_level);
        ImageView backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new ActionClickListener3(this, 4));
        viewSolutionCard = rootView.findViewById(R.id.view_solution_card);
        if (StringUtils.isNotEmpty(questionDto.getYear())) {
            yearCard.setVisibility(View.VISIBLE);
            yearText.setText(questionDto.getYear());
        } else {
            yearCard.setVisibility(View.GONE);
        }

        answerInput.addTextChangedListener(new InputTextWatcher(this, 3));

        viewSolutionCard.setOnClickListener(new ActionClickListener3(this, 5));

        // The scroll and global-layout listeners get the fragment so they can react to scroll
        // position and measured content height.
        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, 3));

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this, 4));

        // Renders a header such as "Q3 of 10" from the two argument strings.
        questionNumberText.setText("Q" + questionNumber + " of " + totalQuestions);
        if (StringUtils.isNotEmpty(questionDto.getImageQuestion())) {
            questionImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(questionDto.getImageQuestion()).into(questionImage);
            questionImage.setOnClickListener(new ActionClickListener3(this, 0));
        } else {
            questionImage.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(questionDto.getQuestion())) {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(questionDto.getQuestion().trim());
        } else {
            questionText.setVisibility(View.GONE);
        }
        boolean isCorrect = questionDto.isUserAnswerCorrect();

        // The stored answer is shown read-only when the question is completed with a non-empty
        // answer, unless a reattempt is in progress outside review.
        if (questionDto.isCompleted() && StringUtils.isNotEmpty(questionDto.getUserAnswer())) {
            if (!questionDto.isReattempt() || questionDto.isReview()) {
                savedAnswer = questionDto.getUserAnswer();
                showSubmittedAnswer(isCorrect);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These keys match the ones onSaveInstanceState writes, but here they are read from
            // the arguments only.
            questionDto = getArguments().getParcelable("factoryShipQnADto");
            questionNumber = getArguments().getString("number");
            totalQuestions = getArguments().getString("total");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing every callback and message stops the delayed runnable posted by submitAnswer
        // from touching the fragment after it is destroyed.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void setUpAnswerDetail() {
        try {
            // Details are filled in only for a completed, non-reattempted question that has a user
            // answer; otherwise nothing changes, and answerDetailPending stays as it was.
            if (questionDto.isCompleted() && !questionDto.isReattempt()) {
                if (StringUtils.isNotEmpty(questionDto.getUserAnswer())) {
                    if (StringUtils.isNotEmpty(questionDto.getAnswer())) {
                        idealAnswerLayout.setVisibility(View.VISIBLE);
                        idealAnswerText.setText(questionDto.getAnswer());
                    }
                    // The solution section is shown when there is an explanation or an image. With
                    // neither, only the view-solution card is hidden.
                    if (StringUtils.isNotEmpty(questionDto.getAnswerEx()) || StringUtils.isNotEmpty(questionDto.getAnswerSolImage())) {
                        answerContainer.setVisibility(View.VISIBLE);
                        answerDetailContainer.setVisibility(View.VISIBLE);
                        if (StringUtils.isNotEmpty(questionDto.getQuestionLevel())) {
                            levelCard.setVisibility(View.VISIBLE);
                            if (getContext() != null) {
                                // The level string is compared with the enum constant names; a
                                // value that matches none of EASY, MEDIUM and HARD shows the level
                                // card without changing its text.
                                if (questionDto.getQuestionLevel().equals(QuestionLevel.EASY.name())) {
                                    levelText.setText(getContext().getString(R.string.easy));
                                } else if (questionDto.getQuestionLevel().equals(QuestionLevel.MEDIUM.name())) {
                                    levelText.setText(getContext().getString(R.string.medium));
                                } else if (questionDto.getQuestionLevel().equals(QuestionLevel.HARD.name())) {
                                    levelText.setText(getContext().getString(R.string.hard));
                                }
                            }
                        }
                        if (StringUtils.isNotEmpty(questionDto.getAnswerSolImage())) {
                            answerSolImageView.setVisibility(View.VISIBLE);
                            answerSolImageView.loadImage(questionDto.getAnswerSolImage());
                            answerSolImageView.setOnClickListener(new ActionClickListener3(this, 1));
                        } else {
                            answerSolImageView.setVisibility(View.GONE);
                        }
                        if (StringUtils.isNotEmpty(questionDto.getAnswerEx())) {
                            answerExplanationText.setVisibility(View.VISIBLE);
                            // The explanation is trimmed and rendered as HTML in legacy mode, so
                            // markup tags in the explanation are rendered as formatting, not shown
                            // as text.
                            answerExplanationText.setText(androidx.core.text.HtmlCompat.fromHtml(questionDto.getAnswerEx().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            answerExplanationText.setVisibility(View.GONE);
                        }
                    } else {
                        viewSolutionCard.setVisibility(View.GONE);
                    }
                    answerDetailPending = false;
                }
            }
        } catch (Exception e) {
            // Any failure while filling the views is logged, and the rest of the setup is skipped.
            Log.d("setUpAnswerDetail: ", e.getMessage());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Running on every resume lets details appear once a question has become completed while
        // the fragment was paused.
        setUpAnswerDetail();
    }

    public final void updateViewSolutionVisibility() {

        // With neither an explanation nor a solution image, the card's visibility is left
        // unchanged.
        if (StringUtils.isNotEmpty(questionDto.getAnswerEx()) || StringUtils.isNotEmpty(questionDto.getAnswerSolImage())) {
            if (questionDto.isCompleted() && !questionDto.isReattempt()
                    && !questionDto.isHideViewSolution() && scrollView.canScrollVertically(1)) {
                viewSolutionCard.setVisibility(View.VISIBLE);
            } else {
                viewSolutionCard.setVisibility(View.GONE);
            }

        }
    }

    public final void showSubmittedAnswer(boolean isCorrect) {
        // Locks the input, shows the stored answer and picks the correct or wrong background from
        // the flag passed in.
        answerInput.setEnabled(false);
        answerStatusText.setText(R.string.submitted);
        answerInput.setText(questionDto.getUserAnswer());
        if (isCorrect) {
            answerInput.setBackground(getResources().getDrawable(R.drawable.bg_correct_answer));
        } else {
            answerInput.setBackground(getResources().getDrawable(R.drawable.bg_wrong_answer));
        }
    }

    public final void submitAnswer(boolean isClickOnButton) {
        try {
            // The host is resolved here when onAttach's cast failed or the listener was cleared; a
            // failed cast is logged rather than thrown.
            if (submitListener == null && getActivity() != null) {
                try {
                    submitListener = (ActivityHost) getActivity();
                } catch (Exception e) {
                    Log.e("SubmitShortAnswer", "Activity must implement SubmitListener");
                }
            }
            if (submitListener == null && getContext() != null) {
                Toast.makeText(getContext(), getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
            ((PracticeProblemsActivity) submitListener).onAnswerSubmitted(Integer.parseInt(questionNumber) - 1, questionDto, isClickOnButton);
            // Only a non-empty saved answer marks the question completed and ends any reattempt.
            // An empty one is reported to the activity but leaves the fragment editable.
            if (StringUtils.isNotEmpty(savedAnswer)) {
                questionDto.setCompleted(true);
                questionDto.setReattempt(false);
                showSubmittedAnswer(isClickOnButton);
                delayHandler = new Handler();
                // DelayedDismissRunnable with code 7 runs 3000 ms later on the handler's thread;
                // onDestroy removes it if the fragment goes first.
                delayHandler.postDelayed(new DelayedDismissRunnable(this, 7), 3000);
                submitButtonText.setText(R.string.previous);
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The DTO, number and total are saved under the same keys used in the arguments.
        outState.putParcelable("factoryShipQnADto", questionDto);
        outState.putString("number", questionNumber);
        outState.putString("total", totalQuestions);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an ActivityHost leaves submitListener unset.
        try {
            submitListener = (ActivityHost) context;
        } catch (ClassCastException e) {

        }
    }
}
