/*
 * Displays one question of a question-and-answer set. Arguments supply the question DTO with its
 * number and total, onCreateView binds the question text, image, year and options list, and the
 * options adapter reports taps back through onOptionSelected. On every resume, solution details
 * (level, explanation and solution image) are filled in, but only for a completed, non-reattempt
 * question that has a user answer and some solution content. A scroll listener and a global layout
 * listener keep a scroll hint in step with whether more content lies below. Of the
 * TestSeriesListener callbacks, only option selection does anything here.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.QnAOptionAdapter;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import app.ui.ActivityHost;
import app.ui.TestSeriesListener;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.helper.ImageLoaderUtil;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

import com.bumptech.glide.Glide;

import org.apache.commons.lang3.StringUtils;

public class QuestionDetailFragment extends Fragment implements TestSeriesListener {

    /**
     * Bundle keys shared by argument reading in onCreate and state writing in onSaveInstanceState.
     */
    private static final String ARG_QUESTION = "factoryShipQnADto";
    private static final String ARG_NUMBER = "number";
    private static final String ARG_TOTAL = "total";

    public FactoryShipQnADto question;
    public String questionNumber;
    public String totalQuestions;

    /**
     * Set in onAttach only when the host context implements ActivityHost; otherwise it stays null.
     */
    public ActivityHost callbacks;

    public TextView headerText, questionCounter, yearText, questionText, answerExText;
    public CardView solutionCard, levelCard, yearCard, scrollHint;
    public ScrollView scrollView;
    public TextView questionTitle;
    public RecyclerView optionsRecycler;
    public ImageView questionImage;
    public View answerLayout;
    public ConstraintLayout solutionLayout;
    public ImageLoaderUtil answerSolImage;
    public TextView levelText;
    /**
     * Turned true by the first option tap and never reset in this class.
     */
    public boolean answered = false;
    /**
     * Null unless a handler is assigned; onDestroy drops its pending work only when one is
     * present.
     */
    public Handler handler = null;
    public boolean answerDetailShown = false;
    public QnAOptionAdapter optionsAdapter;
    /**
     * The framework needs a no-argument constructor to recreate the fragment, so data arrives
     * through arguments instead.
     */
    public QuestionDetailFragment() {}


    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not an ActivityHost leaves callbacks null instead of failing the attach.
        try {
            callbacks = (ActivityHost) context;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the question, number and total under the same keys that onSaveInstanceState
        // writes.
        if (getArguments() != null) {
            question = getArguments().getParcelable(ARG_QUESTION);
            questionNumber = getArguments().getString(ARG_NUMBER);
            totalQuestions = getArguments().getString(ARG_TOTAL);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558702, container, false);

        headerText = view.findViewById(R.id.completeText);
        solutionLayout = view.findViewById(R.id.solutionReview);
        // Each SwitchClickListener kind is tied to one view here: 2 is the solution review layout,
        // 3 the solution card, 4 the swipe hint, 5 the scroll hint, 0 the question image and 1 the
        // solution image.
        solutionLayout.setOnClickListener(new SwitchClickListener(this, 2));
        scrollView = view.findViewById(R.id.scrollView);
        questionTitle = view.findViewById(R.id.solutionTitle);
        solutionCard = view.findViewById(R.id.solutionCard);
        solutionCard.setOnClickListener(new SwitchClickListener(this, 3));

        // For a finished question that is not being reattempted, the title and header switch to
        // other string resources.
        if (question.isCompleted() && !question.isReattempt()) {
            questionTitle.setText(2132018716);
            headerText.setText(getString(2132019467));
        }


        optionsRecycler = view.findViewById(R.id.recycleview);
        questionCounter = view.findViewById(R.id.questionCounter);
        yearText = view.findViewById(R.id.yearText);
        yearCard = view.findViewById(R.id.yearCard);
        questionText = view.findViewById(R.id.question);
        questionImage = view.findViewById(R.id.imageOfTheQuestion);

        answerLayout = view.findViewById(R.id.answerEx);
        answerExText = view.findViewById(R.id.answerEx2);
        answerSolImage = view.findViewById(R.id.answerSolImage);
        levelCard = view.findViewById(R.id.levelCard);
        levelText = view.findViewById(R.id.level);

        View originalView = view.findViewById(R.id.swipeHintContainer);
        originalView.setOnClickListener(new SwitchClickListener(this, 4));

        scrollHint = view.findViewById(R.id.scrollHint);
        scrollHint.setOnClickListener(new SwitchClickListener(this, 5));

        // The year card appears only when the question has a non-empty year.
        if (StringUtils.isNotEmpty(question.getYear())) {
            yearCard.setVisibility(View.VISIBLE);
            yearText.setText(question.getYear());
        } else {
            yearCard.setVisibility(View.GONE);
        }

        // Every scroll rechecks whether the scroll hint should be visible.
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateSolutionVisibility());

        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        // RecyclerOverflowLayoutListener receives this fragment and runs on the scroll view's
        // global layout passes.
        viewTreeObserver.addOnGlobalLayoutListener(new RecyclerOverflowLayoutListener(this));


        Log.d("numerical question called ", "setUpQuestionDetail numerical questuion alled : ");

        // Number and total are printed as given, so the strings 3 and 10 produce Q3 of 10; a
        // missing argument prints null.
        questionCounter.setText("Q" + questionNumber + " of " + totalQuestions);

        // Glide loads the question image asynchronously, and a tap on it is handled by
        // SwitchClickListener kind 0.
        if (StringUtils.isNotEmpty(question.getImageQuestion())) {
            questionImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(question.getImageQuestion()).into(questionImage);
            questionImage.setOnClickListener(new SwitchClickListener(this, 0));
        } else {
            questionImage.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(question.getQuestion())) {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(question.getQuestion().trim());
        } else {
            questionText.setVisibility(View.GONE);
        }

        optionsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter's fields are assigned directly. The labels run from A to I, so the label
        // array has nine entries.
        QnAOptionAdapter adapter = new QnAOptionAdapter();
        adapter.optionLabels = new String[]{"A) ", "B) ", "C) ", "D) ", "E) ", "F) ", "G) ", "H) ", "I) "};
        adapter.context = getActivity();
        adapter.options = question.getOptions();
        adapter.question = question;
        // Making the fragment the adapter's listener is how option taps reach onOptionSelected.
        adapter.listener = this;
        // Kept in a field so onOptionSelected can refresh the list after recording an answer.
        optionsAdapter = adapter;
        optionsRecycler.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so no queued work runs against
        // the fragment after destruction.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Solution details are rebuilt on each resume, so they reflect the question's state
        // whenever the fragment comes back to the foreground.
        setUpAnswerDetail();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved state uses the same three keys as the arguments.
        outState.putParcelable(ARG_QUESTION, question);
        outState.putString(ARG_NUMBER, questionNumber);
        outState.putString(ARG_TOTAL, totalQuestions);
    }



    /**
     * getQuestion, setSelectedOption and getCurrentIndex return fixed values or do nothing,
     * because this fragment shows a single question and keeps no index.
     */
    @Override
    public final TestSeriesQuestionDto getQuestion(int i) {
        return null;
    }

    @Override
    public final void setSelectedOption(int position) {

    }

    @Override
    public final int getCurrentIndex() {
        return 0;
    }

    @Override
    public final void onOptionSelected(int position) {

        // The stored answer is one-based: tapping position 0 records 1 and position 2 records 3.
        // The whole list is then redrawn so the adapter can show the new choice.
        answered = true;
        String selectedAnswer = String.valueOf(position + 1);
        question.setUserAnswer(selectedAnswer);
        optionsAdapter.notifyDataSetChanged();

    }

    /**
     * The navigation, finish, submit, review, clear and timer callbacks below have empty bodies in
     * this fragment.
     */
    @Override
    public final void onNextQuestion() {

    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onPreviousQuestion() {

    }

    @Override
    public final void onSubmitTest() {

    }

    @Override
    public final void onReviewStart() {

    }

    @Override
    public final void onClearAnswer() {

    }

    @Override
    public final void onTimeUp() {

    }

    public final void setUpAnswerDetail()
    {
        try {
            // Four conditions must all hold: the question is completed, it is not a reattempt, it
            // has an explanation or a solution image, and it has a user answer. Otherwise this
            // method changes nothing.
            if (question.isCompleted() && !question.isReattempt() && (StringUtils.isNotEmpty(question.getAnswerEx()) || StringUtils.isNotEmpty(question.getAnswerSolImage())) && StringUtils.isNotEmpty(question.getUserAnswer())) {
                Log.d("factoryShipAnswer", "EX: " + question.getAnswerEx() + " Sol: " + question.getAnswerSolImage());
                answerLayout.setVisibility(View.VISIBLE);
                solutionLayout.setVisibility(View.VISIBLE);

                // Level text is set only when the stored level exactly matches the EASY, MEDIUM or
                // HARD enum name; any other non-empty value shows the level card with its existing
                // text.
                if (StringUtils.isNotEmpty(question.getQuestionLevel())) {
                    levelCard.setVisibility(View.VISIBLE);
                    if (question.getQuestionLevel().equals(QuestionLevel.EASY.name())) {
                        levelText.setText(getString(2132018048));
                    } else if (question.getQuestionLevel().equals(QuestionLevel.MEDIUM.name())) {
                        levelText.setText(getString(2132018598));
                    } else if (question.getQuestionLevel().equals(QuestionLevel.HARD.name())) {
                        levelText.setText(getString(2132018340));
                    }
                }

                // The solution image loads through ImageLoaderUtil, and a tap on it is handled by
                // SwitchClickListener kind 1.
                if (StringUtils.isNotEmpty(question.getAnswerSolImage())) {
                    answerSolImage.setVisibility(View.VISIBLE);
                    answerSolImage.loadImage(question.getAnswerSolImage());
                    answerSolImage.setOnClickListener(new SwitchClickListener(this, 1));
                } else {
                    answerSolImage.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(question.getAnswerEx())) {
                    answerExText.setVisibility(View.VISIBLE);
                    // The explanation is parsed as HTML in legacy mode, so markup in the stored
                    // text renders as formatting instead of raw tags.
                    answerExText.setText(androidx.core.text.HtmlCompat.fromHtml(question.getAnswerEx().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    answerExText.setVisibility(View.GONE);
                }

                answerDetailShown = false;
            }
        }catch (Exception e){
            Log.d("setUpAnswerDetail:",e.getMessage());
        }
    }

    public final void updateSolutionVisibility() {
        // With neither an explanation nor a solution image, the hint's visibility is left as it
        // was.
        if (!StringUtils.isNotEmpty(question.getAnswerEx()) && !StringUtils.isNotEmpty(question.getAnswerSolImage())) {
            return;
        }

        // The hint shows only for a completed, non-reattempt question whose solution is not
        // hidden, and only while the scroll view can still scroll down (direction 1); once at the
        // bottom it is hidden.
        if (question.isCompleted() && !question.isReattempt() && !question.isHideViewSolution()) {
            if (scrollView.canScrollVertically(1)) {
                scrollHint.setVisibility(View.VISIBLE);
            } else {
                scrollHint.setVisibility(View.GONE);
            }
        } else {
            scrollHint.setVisibility(View.GONE);
        }

    }

}
