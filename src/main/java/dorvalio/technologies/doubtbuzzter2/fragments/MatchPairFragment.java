package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter;
import app.adapter.MultiTypeAdapter3;
import app.ui.ActivityHost;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;

import dorvalio.technologies.doubtbuzzter2.ItemTouchCallback;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.helper.ImageLoaderUtil;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseLeftOption;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Match-the-following question screen (the MATCH_THE_COLUMN page of LectureQnaPagerAdapter;
 * fragments/QuestionFragment.2.java under the name its callers use). Left options stay in their
 * given order; right options can be dragged to reorder them. A completed question rebuilds the
 * right column from a stored answer string and marks each row.
 */
public class MatchPairFragment extends Fragment {
    public ActivityHost listener;
    /**
     * These lists are handed to the adapters, so they are changed in place rather than replaced.
     */
    public final ArrayList<MatchTheseLeftOption> leftOptions = new ArrayList<>();
    public final ArrayList<String> headers = new ArrayList<>();
    public final ArrayList<MatchTheseRightOption> rightOptions = new ArrayList<>();
    public String defaultMatches = "1-1,1-2,1-3,1-4";
    public String userMatches;
    public RecyclerView leftRecycler, rightRecycler;
    public List<String> correctAnswers;
    public ArrayList<String> userAnswers;
    public boolean reviewMode, showCorrectAnswer;
    public MultiTypeAdapter rightAdapter;
    public MultiTypeAdapter3 leftAdapter;
    public ItemTouchCallback dragCallback;

    public FactoryShipQnADto question;
    public String number, total, longestOption = "";
    public LinearLayout explanationLayout, hintLayout, resultContainer, answersHeader, optionsHeader, reviewLayout;
    public TextView typedAnswerText, answerEditText, bottomHint, headerText, questionNumber, yearText, questionText, answerExplanation, levelText;
    public CardView actionCard, yearCard, levelCard, explanationCard;
    public ImageView questionImage;
    public View answerDetailContainer;
    public ImageLoaderUtil answerSolutionImage;
    public boolean detailHidden;
    public ConstraintLayout answerDetailLayout;
    public ScrollView scrollView;
    /**
     * The last pair built on submit, "left-right" by option numbers.
     */
    public String userAnswerText;

    /**
     * Rebuilds the right column in the order of the given "left-right" pairs (the user's answers
     * or the correct ones), as populateRightOptions does for a completed question. A pair whose
     * right number is missing or out of range is skipped.
     */
    public final void showAnswerList(List<String> answers) {
        rightOptions.clear();
        for (String pair : answers) {
            String[] map = pair.split("-");
            try {
                int rightIndex = Integer.parseInt(map[1].trim());
                rightOptions.add(new MatchTheseRightOption(rightIndex, question.getAnswers().get(rightIndex - 1)));
            } catch (Exception e) {
                Log.i("INDEX_OUT_OF_BOUND", "Skipped answer pair " + pair);
            }
        }
        if (rightAdapter != null)
            rightAdapter.notifyDataSetChanged();
    }

    /**
     * Turns off dragging, then compares answer pairs position by position. Example: correct "2-3"
     * against user "2-3" flags left and right option 2 as correct. Indices missing from any of the
     * four lists are skipped and keep their old flag.
     */
    public final void markCorrectMatches() {
        dragCallback.dragEnabled = false;
        for (int i = 0; i < userAnswers.size(); i++) {
            if (i < rightOptions.size() && i < leftOptions.size() && i < correctAnswers.size()) {
                // Plain string equality, so spaces count: " 2-3" left after splitting "1-1, 2-3"
                // does not equal "2-3".
                if (correctAnswers.get(i).equals(userAnswers.get(i))) {
                    try {
                        rightOptions.get(i).setCorrectlyMatched(true);
                        leftOptions.get(i).setCorrectlyMatched(true);
                    } catch (Exception e) {
                        Log.i("INDEX_OUT_OF_BOUND", "Index out of range");
                    }
                } else {
                    try {
                        rightOptions.get(i).setCorrectlyMatched(false);
                        leftOptions.get(i).setCorrectlyMatched(false);
                    } catch (Exception e) {
                        Log.i("INDEX_OUT_OF_BOUND", "Index out of range");
                    }
                }
            }
        }
        // On first view creation this runs from populateRightOptions before leftAdapter is built,
        // so it can still be null here.
        if (leftAdapter != null)
            leftAdapter.notifyDataSetChanged();
        if (rightAdapter != null)
            rightAdapter.notifyDataSetChanged();
    }

    /**
     * Two modes. A completed question (not reattempted, or under review) rebuilds the right column
     * from the stored answer, or from the correct answer when showCorrectAnswer is set. Otherwise
     * the given answers are listed in order, numbered from 1.
     */
    public final void populateRightOptions(List<String> actualCorrectAnswers) {
        try {
            rightOptions.clear();
            if (question.isCompleted() && (!question.isReattempt() || question.isReview())) {
                // Sets a static flag on BoardQuestionActivity, so the lock applies beyond this
                // fragment.
                BoardQuestionActivity.isAnswerLocked = true;
                userAnswers.clear();
                String[] split;
                if (showCorrectAnswer)
                    split = question.getAnswer().split(",");
                else
                    split = question.getUserAnswer().split(",");
                userAnswers = new ArrayList<>(Arrays.asList(split));
                for (int i = 0; i < userAnswers.size(); i++) {
                    // Pairs beyond the number of available answers are ignored.
                    if (i < question.getAnswers().size()) {
                        String[] map = userAnswers.get(i).split("-");
                        if (map.length < 1) {
                            continue;
                        }
                        // Each entry is "left-right" with a 1-based right index: "1-3" shows
                        // answers.get(2) numbered 3. A missing or non-numeric part, or an index
                        // out of range, throws. The outer catch then leaves the options added so
                        // far and skips marking.
                        int rightIndex = Integer.parseInt(map[1].trim());
                        rightOptions.add(new MatchTheseRightOption(rightIndex, question.getAnswers().get(rightIndex - 1)));
                        if (this.longestOption.length() < userAnswers.get(i).length())
                            this.longestOption = userAnswers.get(i);
                    }
                }
                resultContainer.setVisibility(View.VISIBLE);
                // Marking here also disables dragging for the completed state.
                markCorrectMatches();
            } else
                for (int i = 0; i < actualCorrectAnswers.size(); i++) {
                    rightOptions.add(new MatchTheseRightOption(i + 1, actualCorrectAnswers.get(i)));
                    if (this.longestOption.length() < actualCorrectAnswers.get(i).length())
                        this.longestOption = actualCorrectAnswers.get(i);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown only for a completed, non-reattempted question that has a user answer and at least an
     * explanation or a solution image. Runs from onResume, so the detail appears when the fragment
     * comes back into view.
     */
    public final void showAnswerDetail() {
        try {
            if (question.isCompleted() && !question.isReattempt() && (StringUtils.isNotEmpty(question.getAnswerEx()) || StringUtils.isNotEmpty(question.getAnswerSolImage())) && StringUtils.isNotEmpty(question.getUserAnswer())) {
                answerDetailContainer.setVisibility(View.VISIBLE);
                answerDetailLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(question.getQuestionLevel())) {
                    levelCard.setVisibility(View.VISIBLE);
                    if (question.getQuestionLevel().equals(QuestionLevel.EASY.name()))
                        levelText.setText(getString(R.string.extremelyEasy));
                    else if (question.getQuestionLevel().equals(QuestionLevel.MEDIUM.name()))
                        levelText.setText(getString(R.string.moderatelyDifficult));
                    else if (question.getQuestionLevel().equals(QuestionLevel.HARD.name()))
                        levelText.setText(getString(R.string.familiar));
                }
                if (StringUtils.isNotEmpty(question.getAnswerSolImage())) {
                    answerSolutionImage.setVisibility(View.VISIBLE);
                    answerSolutionImage.loadImage(question.getAnswerSolImage());
                    answerSolutionImage.setOnClickListener(new MatchPairClickListener(this, 2));
                } else
                    answerSolutionImage.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(question.getAnswerEx())) {
                    answerExplanation.setVisibility(View.VISIBLE);
                    answerExplanation.setText(androidx.core.text.HtmlCompat.fromHtml(question.getAnswerEx().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else
                    answerExplanation.setVisibility(View.GONE);
                detailHidden = false;
            }
        } catch (Exception e) {
            Log.d("setUpAnswerDetail:", e.getMessage());
        }
    }

    /**
     * A host that does not implement ActivityHost leaves listener null instead of failing.
     */
    @Override
    public final void onAttach(@NonNull Context c) {
        super.onAttach(c);
        try {
            listener = (ActivityHost) c;
        } catch (ClassCastException ignore) {
        }
    }

    /**
     * Arguments must carry the question, because onCreateView dereferences it without a check. The
     * keys match those written in onSaveInstanceState.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getParcelable("factoryShipQnADto");
            Log.d("MatchTheseDto", "onCreate " + question);
            number = getArguments().getString("number");
            total = getArguments().getString("total");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_match_these, container, false);
        Log.d("MatchTheseDto", "onCreateView " + question.toString());
        resultContainer = v.findViewById(R.id.result_container);
        hintLayout = v.findViewById(R.id.hint_layout);
        explanationLayout = v.findViewById(R.id.explanation_layout);
        typedAnswerText = v.findViewById(R.id.typed_answer_text);
        answerEditText = v.findViewById(R.id.answer_edit_text);
        optionsHeader = v.findViewById(R.id.options_header);
        answersHeader = v.findViewById(R.id.answers_header);
        leftRecycler = v.findViewById(R.id.leftRecycler);
        leftRecycler.setNestedScrollingEnabled(false);
        rightRecycler = v.findViewById(R.id.rightRecycler);
        rightRecycler.setNestedScrollingEnabled(false);
        reviewLayout = v.findViewById(R.id.review_layout);
        // Identity pairs for four rows. populateRightOptions replaces this list for a completed
        // question.
        correctAnswers = new ArrayList<>();
        userAnswers = new ArrayList<>();
        userAnswers.add("1-1");
        userAnswers.add("2-2");
        userAnswers.add("3-3");
        userAnswers.add("4-4");
        rightAdapter = new MultiTypeAdapter(getContext(), rightOptions);
        // The drag callback must exist before populateRightOptions, since markCorrectMatches
        // switches it off.
        dragCallback = new ItemTouchCallback(rightAdapter);
        ItemTouchHelper ith = new ItemTouchHelper(dragCallback);
        rightAdapter.extra = ith;
        ith.attachToRecyclerView(rightRecycler);
        rightRecycler.setAdapter(rightAdapter);
        // Must be set before populateRightOptions, which may mark matches against it. Entries are
        // not trimmed.
        correctAnswers = Arrays.asList(question.getAnswer().split(","));
        List<String> correctAns = question.getOptions();
        // longestOption is tracked across both columns so every row can share one height.
        for (int i = 0; i < correctAns.size(); i++) {
            leftOptions.add(new MatchTheseLeftOption(i + 1, correctAns.get(i)));
            if (longestOption.length() < correctAns.get(i).length())
                longestOption = correctAns.get(i);
        }
        // Runs before leftAdapter exists; see the null checks in markCorrectMatches.
        populateRightOptions(question.getAnswers());
        hintLayout.setOnClickListener(new MatchPairClickListener(this, 0));
        explanationLayout.setOnClickListener(new MatchPairClickListener(this, 1));
        leftAdapter = new MultiTypeAdapter3(getContext(), leftOptions);
        leftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecycler.setAdapter(leftAdapter);
        rightRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        TextView longestOptionTv = v.findViewById(R.id.longestOption);
        LinearLayout longestOptionLayout = v.findViewById(R.id.longest_option_layout);
        // This layout is shown only while the text is measured and is hidden again below.
        longestOptionLayout.setVisibility(View.VISIBLE);
        longestOptionTv.setText(this.longestOption);
        longestOptionTv.measure(0, 0);
        int width = longestOptionTv.getMeasuredWidth();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Height is measured as if the text could wrap within the full display width, with no
        // height limit.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        longestOptionTv.measure(measuredWidth, measuredHeight);
        int height = longestOptionTv.getMeasuredHeight();
        // Rows get twice the height of the longest option text
        rightAdapter.host = height + height;
        leftAdapter.context = height + height;
        if (leftAdapter != null)
            leftAdapter.notifyDataSetChanged();
        if (rightAdapter != null)
            rightAdapter.notifyDataSetChanged();
        longestOptionLayout.setVisibility(View.GONE);
        longestOptionTv.setVisibility(View.GONE);
        bottomHint = v.findViewById(R.id.bottom_hint_1);
        answerDetailLayout = v.findViewById(R.id.answer_detail_layout);
        answerDetailLayout.setOnClickListener(new MatchPairClickListener(this, 4));
        scrollView = v.findViewById(R.id.scroll_view);
        headerText = v.findViewById(R.id.question_header_text);
        actionCard = v.findViewById(R.id.actionCard);
        actionCard.setOnClickListener(new MatchPairClickListener(this, 5));
        questionNumber = v.findViewById(R.id.questionNumber);
        yearText = v.findViewById(R.id.yearText);
        yearCard = v.findViewById(R.id.yearCard);
        questionText = v.findViewById(R.id.questionText);
        questionImage = v.findViewById(R.id.questionImage);
        answerDetailContainer = v.findViewById(R.id.answer_detail_container);
        answerExplanation = v.findViewById(R.id.answerExplanation);
        answerSolutionImage = v.findViewById(R.id.answerSolutionImage);
        levelCard = v.findViewById(R.id.levelCard);
        levelText = v.findViewById(R.id.levelText);
        ImageView mainCollapDetail = v.findViewById(R.id.main_collap_detail);
        mainCollapDetail.setOnClickListener(new MatchPairClickListener(this, 6));
        explanationCard = v.findViewById(R.id.explanationCard);
        explanationCard.setOnClickListener(new MatchPairClickListener(this, 7));
        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, 1));
        if (StringUtils.isNotEmpty(question.getYear())) {
            yearCard.setVisibility(View.VISIBLE);
            yearText.setText(question.getYear());
        } else
            yearCard.setVisibility(View.GONE);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this, 2));
        // Wider than the test in populateRightOptions. A review question that is not completed
        // still gets the results layout and fixed rows, but its right options stay in the given
        // order.
        if (question.isReview() || (question.isCompleted() && !question.isReattempt())) {
            headers.add(getString(R.string.create_bookmark));
            dragCallback.dragEnabled = false;
            headerText.setText(R.string.results);
            bottomHint.setVisibility(View.GONE);
            reviewLayout.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.VISIBLE);
            reviewMode = true;
        }
        // Example: number "3", total "10" gives "Q3 of 10".
        questionNumber.setText("Q" + number + " of " + total);
        if (StringUtils.isNotEmpty(question.getImageQuestion())) {
            questionImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(question.getImageQuestion()).into(questionImage);
            questionImage.setOnClickListener(new MatchPairClickListener(this, 3));
        } else
            questionImage.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(question.getQuestion())) {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(question.getQuestion().trim());
        } else
            questionText.setVisibility(View.GONE);
        if (getArguments() != null)
            v.setTag("outer_fragment_" + (Integer.parseInt(this.number.trim()) - 1));
        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        showAnswerDetail();
    }

    /**
     * Writes the same keys that onCreate reads from the arguments.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("factoryShipQnADto", question);
        outState.putString("number", number);
        outState.putString("total", total);
    }
}
