/*
 * Displays one test-series question and, in "RESPONSE" mode, how it was graded. newInstance packs
 * the question, an optional second question DTO, an option map, the question number and the test
 * series id into the arguments. onAttach takes the host activity as the listeners, onCreate reads
 * the arguments, onViewCreated binds every view and lays it out for the question type, and
 * onResume/onPause schedule and cancel a delayed case-study check. The question DTO is shared
 * state throughout: its cached option list, answer state and marked flag are read and changed
 * here. onResume uses the edit texts bound in onViewCreated, so that order is required.
 */
package dorvalio.technologies.doubtbuzzter2;

import app.adapter.ClickDispatcher;
import app.adapter.MultiTypeAdapter;
import app.adapter.MultiTypeAdapter3;
import app.adapter.OptionAdapter;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import app.query.DelayedCheckRunnable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ui.MockSubmitListener;
import app.ui.TestSeriesListener;
import util.CollectionUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.helper.ImageLoaderUtil;
import dorvalio.technologies.doubtbuzzter2.model.AnswerState;
import dorvalio.technologies.doubtbuzzter2.model.InfoType;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseLeftOption;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;
import dorvalio.technologies.doubtbuzzter2.model.OptionDto;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements TestSeriesListener, but of its callbacks only onNextQuestion does any work; the
 * others are empty or return fixed values (null, 0).
 */
public class QuestionFragment extends Fragment implements TestSeriesListener {
    /**
     * Argument keys shared by newInstance, onCreate and onSaveInstanceState; ARG_KEY_USER_QUESTION
     * carries the userQuestion DTO, not a listener object.
     */
    public static final String ARG_KEY_QUESTION = "question";
    public static final String ARG_KEY_USER_QUESTION = "listener";
    public static final String ARG_KEY_OPTIONS_MAP = "map";
    public static final String ARG_KEY_Q_NO = "qNo";
    public static final String ARG_KEY_IS_BOARD = "isBoard";
    public static final String ARG_KEY_TEST_SERIES_ID = "testSeriesId";
    /**
     * The DTO being shown; onViewCreated may replace it with the host's copy or with an empty DTO,
     * and the fragment writes option lists and answer states back into it.
     */
    public TestSeriesQuestionDto question;
    // A final array to store the labels for options, like "a", "b", "c", etc.
    public final String[] optionLabels = {"a", "b", "c", "d", "e", "f", "g", "h", "i"};
    /**
     * Empty until onViewCreated fills it from MyApplication.getString2; each comparison with
     * "RESPONSE" switches between answering and review layouts.
     */
    public String mode = "";
    /**
     * Optional second DTO; when present, its user answer is preferred over question's when
     * building options and choosing the answer colour.
     */
    public TestSeriesQuestionDto userQuestion = null;
    public Map<String, Integer> optionMap;
    /**
     * Assigned the same map reference as optionMap in onViewCreated.
     */
    public Map activeOptionMap = new HashMap();
    /**
     * For text choice questions, this list is stored into question via setOptionDtos, so the
     * adapter and the DTO share the same OptionDto objects.
     */
    public List<OptionDto> optionList = new ArrayList();
    public ArrayList<MatchTheseLeftOption> leftOptions = new ArrayList();
    public ArrayList<MatchTheseRightOption> rightOptions = new ArrayList();
    public List matchSelections;
    public ArrayList matchSelectionList;
    public String matchSummary;
    public MultiTypeAdapter rightMatchAdapter;
    public MultiTypeAdapter3 leftMatchAdapter;
    /**
     * Built in the match branch as consecutive letter-number pairs, e.g. three options give
     * "A-1,B-2,C-3".
     */
    public String matchPairs;
    public CardView answerCard;
    public RelativeLayout layoutMain;
    public TextView userAnswerText;
    public TextView statusText;
    public LinearLayout explanationLayout;
    public LinearLayout markLayout;
    public TextView explanationText;
    public TestSeriesListener listener;
    public MockSubmitListener submitListener;
    public TextView scoreText;
    public TextView negativeScoreText;
    /**
     * scrollHintCard is shown only while the scroll view can still scroll down and the solution is
     * not hidden.
     */
    public CardView videoCard, scrollHintCard;
    public int questionNumber;
    public NestedScrollView scrollView;
    public OptionAdapter optionsAdapter;
    public TextView questionText;
    public TextView markText;
    public ToggleButton markToggle;
    public CardView negativeScoreCard;
    public CardView correctScoreCard;
    public EditText subjectiveEditText;
    public EditText numericalEditText;
    public TextView correctAnswerText, userAnswerLabel, subtextView;
    public LinearLayout incorrectLayout;
    public TextView typeLabel,
            answerTypeLabel;
    public CardView optionCard;
    public ImageLoaderUtil explanationImage;
    public RecyclerView leftRecycler;
    public RecyclerView rightRecycler;
    public View matchContainer;
    /**
     * newInstance always stores false here; onSaveInstanceState unboxes this Boolean when writing
     * it out.
     */
    public Boolean isBoard;
    /**
     * Stamped in onCreate when arguments are present.
     */
    public long startTimeMillis = 0L;
    public long endTimeMillis;
    public RelativeLayout reviewLayout;
    public String testSeriesId;
    /**
     * onResume may swap in a new Handler; onPause removes pendingRunnable from whichever Handler
     * is current at that time.
     */
    public Handler handler = new Handler();
    public Runnable pendingRunnable;
    public RelativeLayout caseStudyLayout;
    public MaterialCardView caseStudyCard;
    public TextView caseStudyText, comprehensiveNumberText, difficultyText,
            yearText;
    public CardView comprehensiveCard,
            yearCard;
    public ImageView questionImage;
    public CardView difficultyCard;
    /**
     * Longest text among all left and right match options; on a tie the later option wins.
     */
    public String longestOption;
    public boolean wasScrolledToBottom;
    public boolean hasCheckedOverflow;
    /** Set by the pager before it re-clicks the case study, so the click goes through the delayed how-to path. */
    public boolean caseStudyPending;
    /** The action button SubscriptionResponseHandler relabels after a camera result (no view of this page binds it). */
    public TextView actionButton;

    /**
     * The map argument is cast to Serializable, so a non-serializable Map implementation throws
     * ClassCastException here. isBoard is always written as false.
     */
    public static QuestionFragment newInstance(int qNo, TestSeriesQuestionDto question, TestSeriesQuestionDto listener, Map map, String testSeriesId) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY_QUESTION, question);
        args.putSerializable(ARG_KEY_USER_QUESTION, listener);
        args.putSerializable(ARG_KEY_OPTIONS_MAP, (Serializable) map);
        args.putInt(ARG_KEY_Q_NO, qNo);
        args.putBoolean(ARG_KEY_IS_BOARD, false);
        args.putString(ARG_KEY_TEST_SERIES_ID, testSeriesId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Each cast is tried separately; if the host lacks an interface, the exception is
        // swallowed and that field stays null.
        try {
            listener = (TestSeriesListener) context;
        } catch (ClassCastException e) {
        }
        try {
            submitListener = (MockSubmitListener) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default and question stays null until
        // onViewCreated's fallback.
        if (getArguments() != null) {
            question = (TestSeriesQuestionDto) getArguments()
                    .getSerializable(ARG_KEY_QUESTION);
            userQuestion = (TestSeriesQuestionDto) getArguments().getSerializable(ARG_KEY_USER_QUESTION);
            optionMap = (Map) getArguments().getSerializable(ARG_KEY_OPTIONS_MAP);
            questionNumber = getArguments().getInt(ARG_KEY_Q_NO);
            isBoard = getArguments().getBoolean(ARG_KEY_IS_BOARD);
            startTimeMillis = System.currentTimeMillis();
            testSeriesId = getArguments().getString(ARG_KEY_TEST_SERIES_ID);
        }
    }

    /**
     * Only inflates the layout; all view lookups and population happen in onViewCreated.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question, container, false);

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancels the pending case-study check so it cannot run while the page is off screen;
        // onResume schedules it again if still needed.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Drops the focus that onViewCreated requested on one input; both fields must already be
        // bound, so this runs only after onViewCreated.
        subjectiveEditText.clearFocus();
        numericalEditText.clearFocus();
        logFragmentState();

        if (!mode.equals("RESPONSE")) {
            // The case-study layout is visible only when onViewCreated found comprehensive
            // case-study content.
            if (caseStudyLayout != null && caseStudyLayout.getVisibility() == View.VISIBLE) {
                List<String> seenQuestions = MyApplication.getStringList(testSeriesId);
                // A missing or empty stored list becomes a fresh list, so the contains check below
                // and the runnable get a usable list.
                if (CollectionUtils.isEmpty(seenQuestions)) {
                    seenQuestions = new ArrayList<>();
                }
                // Key is the series id joined with the case-study group, e.g. id "T7" and group
                // "G2" give "T7G2"; once this key is in the stored list, no delayed check is
                // scheduled again.
                String seenResultKey = testSeriesId + question.getCaseStudyGroup();
                Log.d("LAFragmenet", "key check " + seenResultKey);
                if (!seenQuestions.contains(seenResultKey)) {
                    handler = new Handler();
                    // Runs after 2000 ms unless onPause removes it first.
                    pendingRunnable = new DelayedCheckRunnable(this, seenQuestions, seenResultKey, 16);
                    handler.postDelayed(pendingRunnable, 2000);
                }
            }
        }
        // Re-applied on every resume in review mode so the scroll hint stays hidden when the
        // solution is hidden.
        if (mode.equals("RESPONSE") && question.isHideViewSolution()) {
            scrollHintCard.setVisibility(View.GONE);
        }


    }

    /**
     * Tags crash reports with the fragment number and question id; any failure while reporting is
     * swallowed after a debug log.
     */
    public final void logFragmentState() {
        try {
            FirebaseCrashlytics crashReporter = MyApplication.getCrashlytics();
            crashReporter.setCustomKey("fragNumber", "" + questionNumber);
            if (question == null) {


                MyApplication.getCrashlytics()
                        .log("DTO is null");
            } else {


                crashReporter.setCustomKey("QuestionId", "" + question.getQuestionId());
            }
        } catch (Exception e) {
            Log.d("Error", "Error");
        }

    }

    public final void updateScrollHintVisibility() {
        // canScrollVertically(1) is true while content remains below the current scroll position.
        if (scrollView.canScrollVertically(1) && !question.isHideViewSolution()) {
            scrollHintCard.setVisibility(View.VISIBLE);
        } else {
            scrollHintCard.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the same keys newInstance uses.
        outState.putSerializable(ARG_KEY_QUESTION, question);
        outState.putSerializable(ARG_KEY_USER_QUESTION, userQuestion);
        outState.putSerializable(ARG_KEY_OPTIONS_MAP, (Serializable) optionMap);
        outState.putInt(ARG_KEY_Q_NO, questionNumber);
        outState.putBoolean(ARG_KEY_IS_BOARD, isBoard);
        outState.putString(ARG_KEY_TEST_SERIES_ID, testSeriesId);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Must be set before the layout decisions below, since most branches test mode.
        mode = MyApplication.getString2("RESPONSE");

        scrollHintCard = view.findViewById(R.id.scrollHintCard);
        incorrectLayout = view.findViewById(R.id.ll_incorrect);
        markLayout = view.findViewById(R.id.ll_explanation);
        markText = view.findViewById(R.id.tv_mark_text);
        markToggle = view.findViewById(R.id.tb_mark);
        correctAnswerText = view.findViewById(R.id.tv_answer);
        userAnswerLabel = view.findViewById(R.id.tv_your_ans_label);

        answerCard = view.findViewById(R.id.card_answer);

        LottieAnimationView answerLottie = view.findViewById(R.id.lottie_correct);

        userAnswerText = view.findViewById(R.id.tv_user_answer);

        RelativeLayout answerLayout = view.findViewById(R.id.answer_layout);
        subtextView = view.findViewById(R.id.tv_subtext);
        LinearLayout answerTypeLayout = view.findViewById(R.id.ll_answer_type);
        TextView answerText = view.findViewById(R.id.tv_answer_text);

        typeLabel = view.findViewById(R.id.txt_question_type);

        optionCard = view.findViewById(R.id.card_option);

        statusText = view.findViewById(R.id.tv_status);

        TextInputLayout subjectiveTextField = view.findViewById(R.id.edit_text_layout);
        subjectiveEditText = view.findViewById(R.id.tv_subjective_edit_text);

        numericalEditText = view.findViewById(R.id.tv_numerical_edit_text);

        layoutMain = view.findViewById(R.id.rl_main);

        correctScoreCard = view.findViewById(R.id.positive_score_view);

        scoreText = view.findViewById(R.id.positive_score);

        negativeScoreCard = view.findViewById(R.id.negative_score_view);
        negativeScoreText = view.findViewById(R.id.negative_score);

        explanationLayout = view.findViewById(R.id.ll_explanationcard);

        explanationText = view.findViewById(R.id.tv_explanation);

        scrollView = view.findViewById(R.id.ll_options_nested_scroll);

        explanationImage = view.findViewById(R.id.explanation_image_view);

        videoCard = view.findViewById(R.id.video_card_view);
        reviewLayout = view.findViewById(R.id.rl_review);
        caseStudyLayout = view.findViewById(R.id.rl_case_study);
        caseStudyCard = view.findViewById(R.id.case_study_card);
        caseStudyText = view.findViewById(R.id.case_study_txt);
        comprehensiveCard = view.findViewById(R.id.comprehensive_card);
        comprehensiveNumberText = view.findViewById(R.id.comprehensive_number_text);
        yearText = view.findViewById(R.id.year_txt);
        yearCard = view.findViewById(R.id.year_card);


        // Both inputs share one editor listener class, told apart by the integer argument.
        subjectiveEditText.setOnEditorActionListener(new EnterKeyEditorListener(this, 0));
        numericalEditText.setOnEditorActionListener(new EnterKeyEditorListener(this, 1));

        // QuestionActionClickListener handles several click targets, each chosen by the integer
        // passed in.
        reviewLayout.setOnClickListener(new QuestionActionClickListener(this, 4));
        answerTypeLabel = view.findViewById(R.id.tv_answer_type);

        if (question == null) {
            // Handle cases where arguments are missing
            Log.d("dtoObject", "Dto is null");
            // Falls back to the host's question when the argument was missing; this needs listener
            // to have been set in onAttach.
            question = listener.getQuestion(questionNumber - 1);
        }
        activeOptionMap = optionMap;
        // Year card appears only for a non-empty year string.
        if (StringUtils.isNotEmpty(question.getYear())) {
            yearCard.setVisibility(View.VISIBLE);
            yearText.setText(question.getYear());
        } else {
            yearCard.setVisibility(View.GONE);
        }

        questionText = view.findViewById(R.id.tv_paragraph_text);

        questionImage = view.findViewById(R.id.txt_question_image);

        difficultyCard = view.findViewById(R.id.difficulty_card);
        difficultyText = view.findViewById(R.id.difficulty_text);

        try {
            // Probes the DTO; if this throws, the error is sent to Crashlytics and an empty DTO
            // takes its place so the rest of the layout can still be built.
            question.getQuestionText();
        } catch (Exception e) {
            logFragmentState();
            MyApplication.getCrashlytics().log("Generating custom exception");
            MyApplication.getCrashlytics().recordException(e);
            question = new TestSeriesQuestionDto();
        }
        // DTO is the same object as question from here on, so changes to either name are shared.
        TestSeriesQuestionDto DTO = question;

        if (DTO != null && StringUtils.isNotEmpty(DTO.getQuestionText())) {
            questionText.setText(question.getQuestionText());
        } else {
            questionText.setVisibility(View.GONE);
        }

        RecyclerView optionsRecyclerView = view.findViewById(R.id.rv_options_container);

        // Subtext is shown only when non-empty and not containing "Marks"; otherwise it is hidden.
        if (DTO != null && (StringUtils.isNotEmpty(DTO.getOptionalTag()) || StringUtils.isNotEmpty(question.getSubtext()))) {

            if (StringUtils.isNotEmpty(question.getSubtext()) && !question.getSubtext().contains("Marks")) {
                subtextView.setVisibility(View.VISIBLE);
                subtextView.setText(question.getSubtext());
            } else {
                subtextView.setVisibility(View.GONE);
            }

            if (question.getInfoType() != null &&
                    question.getInfoType() != InfoType.INFO) {

                subtextView.setBackgroundColor(Color.WHITE);
            } else {
                subtextView.setBackgroundColor(Color.WHITE);
            }
        } else {
            subtextView.setVisibility(View.GONE);
        }

        // Text choice questions: OptionDtos are built only the first time and cached in question,
        // so a recreated view reuses the earlier selection state.
        if (DTO.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE || DTO.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE) {
            if (!CollectionUtils.isEmpty(DTO.getOptions())) {
                answerTypeLabel.setText(getString(R.string.select_the_best_option));
                if (question.getOptionDtos() == null) {
                    optionList = new ArrayList();
                    for (String option : DTO.getOptions()) {
                        // Each option gets the correct answer plus the user's answer, taken from
                        // userQuestion when it exists.
                        if (userQuestion != null) {
                            optionList.add(new OptionDto(option, false, question.getAnswer(), userQuestion.getUserAnswer(), "TEXT"));
                        } else {
                            optionList.add(new OptionDto(option, false, question.getAnswer(), question.getUserAnswer(), "TEXT"));
                        }
                    }
                    question.setOptionDtos(optionList);
                } else {
                    optionList = question.getOptionDtos();
                }
                if (question.getQuestionText() != null) {
                    optionsAdapter = new OptionAdapter(optionList, question.getQuestionTypeEnum(), getContext(), this);
                } else {
                    optionsAdapter = new OptionAdapter(optionList, question.getQuestionTypeEnum(), getContext(), this);
                }
                // A list with no options leaves the recycler without an adapter.
                optionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                optionsRecyclerView.setAdapter(optionsAdapter);
            }
        }

        // Typed-answer questions hide the option list; NUMERICAL uses numericalEditText and the
        // other three use subjectiveEditText.
        if ((DTO.getQuestionTypeEnum() == QuestionType.NUMERICAL)
                || (DTO.getQuestionTypeEnum() == QuestionType.SUBJECTIVE)

                || (DTO.getQuestionTypeEnum() == QuestionType.FILL_IN_THE_BLANKS) || (DTO.getQuestionTypeEnum() == QuestionType.ONE_WORD_ANSWER)) {

            answerTypeLabel.setText(getString(R.string.type_your_answer_here));

            optionsRecyclerView.setVisibility(View.GONE);

            if ((DTO.getQuestionTypeEnum() == QuestionType.SUBJECTIVE) || (DTO.getQuestionTypeEnum() == QuestionType.FILL_IN_THE_BLANKS) || (DTO.getQuestionTypeEnum() == QuestionType.ONE_WORD_ANSWER)) {
                subjectiveEditText.setVisibility(View.VISIBLE);
                subjectiveEditText.requestFocus();
            } else {
                numericalEditText.setVisibility(View.VISIBLE);
                numericalEditText.requestFocus();
            }

            // Review display: inputs are disabled and outlined gray for no answer, green when
            // isCorrect, red otherwise.
            if (mode.equals("RESPONSE")) {
                answerCard.setVisibility(View.INVISIBLE);

                if ((DTO.getQuestionTypeEnum() == QuestionType.SUBJECTIVE) || (DTO.getQuestionTypeEnum() == QuestionType.FILL_IN_THE_BLANKS)
                        || (DTO.getQuestionTypeEnum() == QuestionType.ONE_WORD_ANSWER)
                ) {
                    subjectiveEditText.setVisibility(View.VISIBLE);
                    subjectiveEditText.setEnabled(false);

                    if (StringUtils.isNotEmpty(DTO.getUserAnswer())) {
                        subjectiveEditText.setText(DTO.getUserAnswer());
                    } else {
                        subjectiveEditText.setText("");
                    }

                }

                if (DTO.getQuestionTypeEnum() == QuestionType.NUMERICAL) {
                    if (DTO.getUserAnswer() == null) {
                        numericalEditText.setBackground(getResources().getDrawable(R.drawable.gray_outline));
                    } else {
                        if (DTO.isCorrect()) {
                            numericalEditText.setBackground(getResources().getDrawable(R.drawable.green_outline));
                        } else {
                            numericalEditText.setBackground(getResources().getDrawable(R.drawable.red_outline));
                        }
                    }
                    numericalEditText.setText(DTO.getUserAnswer());
                    numericalEditText.setEnabled(false);
                } else {
                    if (DTO.getUserAnswer() == null) {
                        subjectiveEditText.setBackground(getResources().getDrawable(R.drawable.gray_outline));
                    } else {
                        if (DTO.isCorrect()) {
                            subjectiveEditText.setBackground(getResources().getDrawable(R.drawable.green_outline));
                        } else {
                            subjectiveEditText.setBackground(getResources().getDrawable(R.drawable.red_outline));
                        }
                    }
                    subjectiveEditText.setText(DTO.getUserAnswer());
                    subjectiveEditText.setEnabled(false);
                }

                // The incorrect section shows whenever the DTO is not correct, including when
                // nothing was answered.
                if (DTO.isCorrect()) {
                    incorrectLayout.setVisibility(View.GONE);

                } else {
                    incorrectLayout.setVisibility(View.VISIBLE);
                }

                userAnswerLabel.setVisibility(View.VISIBLE);
                correctAnswerText.setVisibility(View.VISIBLE);
                correctAnswerText.setText(DTO.getAnswer());
                // Numerical answers show the part before the first '.', parsed as a double, when
                // it equals the full value. "12.0" gives "12" → 12.0, so "12.0" is shown. "12.5"
                // gives 12.0 ≠ 12.5, so "12.5" is shown. ".5" has an empty prefix, parsed as 0.0,
                // so ".5" is shown.
                if (userQuestion != null) {
                    if (DTO.getQuestionTypeEnum() == QuestionType.NUMERICAL) {
                        if (DTO.getUserAnswer() != null) {
                            String numberBeforeDecimal = DTO.getUserAnswer();

                            String keep = "";
                            if (!numberBeforeDecimal.isEmpty()) {
                                for (int i = 0; i < numberBeforeDecimal.length(); i++) {
                                    if (numberBeforeDecimal.charAt(i) == '.') {
                                        break;
                                    }
                                    keep += numberBeforeDecimal.charAt(i);
                                }
                            }
                            double valueBeforeDecimal = Double.parseDouble(keep.isEmpty() ? "0" : keep);
                            if (AppUtils.toDoubleSafe(DTO.getUserAnswer()) == valueBeforeDecimal) {
                                userAnswerText.setText(String.format(getResources().getString(R.string.your_ans_formatter) + valueBeforeDecimal));
                            } else {
                                userAnswerText.setText(String.format(getResources().getString(R.string.your_ans_formatter) + DTO.getUserAnswer()));
                            }
                        } else {
                            userAnswerText.setText(getResources().getString(R.string.not_answered));
                        }
                    }
                } else {
                    if (DTO.getUserAnswer() != null) {
                        if (DTO.getQuestionTypeEnum() == QuestionType.NUMERICAL) {
                            if (DTO.getUserAnswer() != null) {
                                String numberBeforeDecimal = DTO.getUserAnswer();
                                String keep = "";
                                if (!numberBeforeDecimal.isEmpty()) {
                                    for (int i = 0; i < numberBeforeDecimal.length(); i++) {
                                        if (numberBeforeDecimal.charAt(i) == '.') {
                                            break;
                                        }
                                        keep += numberBeforeDecimal.charAt(i);
                                    }
                                }
                                double valueBeforeDecimal = Double.parseDouble(keep.isEmpty() ? "0" : keep);
                                if (AppUtils.toDoubleSafe(DTO.getUserAnswer()) == valueBeforeDecimal) {
                                    userAnswerText.setText(String.format(getResources().getString(R.string.your_ans_formatter) + valueBeforeDecimal));
                                } else {
                                    userAnswerText.setText(String.format(getResources().getString(R.string.your_ans_formatter) + DTO.getUserAnswer()));
                                }
                            } else {
                                userAnswerText.setText(getResources().getString(R.string.not_answered));
                            }
                        }
                    }


                }
                // Whole-number correct answers drop their decimals: "5.0" → 5 shows "5", while
                // "5.25" is shown as given.
                if (DTO.getQuestionTypeEnum() == QuestionType.NUMERICAL) {
                    double orignalValue = AppUtils.toDoubleSafe(DTO.getAnswer());
                    int intValue = (int) orignalValue;
                    if (intValue == orignalValue) {
                        correctAnswerText.setText(String.valueOf(intValue));
                    } else {
                        correctAnswerText.setText(DTO.getAnswer());
                    }
                }

                // Colour precedence: correct from either DTO first, then any non-empty user answer
                // marked wrong, then black for unanswered.
                if ((userQuestion != null && userQuestion.isCorrect()) || DTO.isCorrect()) {
                    userAnswerText.setTextColor(Color.parseColor("#375C0E"));
                } else if ((userQuestion != null && StringUtils.isNotEmpty(userQuestion.getUserAnswer())) || StringUtils.isNotEmpty(DTO.getUserAnswer())) {
                    userAnswerText.setTextColor(Color.parseColor("#C01414"));
                } else {
                    userAnswerText.setTextColor(Color.BLACK);
                }
            }
        }
        // Image choice options are rebuilt on every view creation and tagged "IMAGE". Unlike text
        // choices, they are not cached back into question.
        if (DTO.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE_IMAGE ||
                DTO.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE_IMAGE) {
            answerTypeLabel.setText(getString(R.string.select_the_best_option));

            optionList = new ArrayList();
            if (DTO.getImageOptions() != null) {
                for (String option : DTO.getImageOptions()) {
                    if (userQuestion != null) {
                        optionList.add(new OptionDto(option, false, question.getAnswer(), userQuestion.getUserAnswer(), "IMAGE"));
                    } else {
                        optionList.add(new OptionDto(option, false, question.getAnswer(), question.getUserAnswer(), "IMAGE"));
                    }
                }
            }

            if (question.getQuestionText() != null) {
                optionsAdapter = new OptionAdapter(optionList, question.getQuestionTypeEnum(), getContext(), this);
            } else {
                optionsAdapter = new OptionAdapter(optionList, question.getQuestionTypeEnum(), getContext(), this);
            }

            optionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            optionsRecyclerView.setAdapter(optionsAdapter);
            subjectiveEditText.setVisibility(View.GONE);
        }
        // Match questions: left items are lettered from 'A' in DTO.options order, and right items
        // are numbered from 1 in DTO.answers order.
        if (DTO.getQuestionTypeEnum() == QuestionType.MATCH_THE_COLUMN) {
            matchContainer = view.findViewById(R.id.container_match);
            matchContainer.setVisibility(View.VISIBLE);
            leftRecycler = view.findViewById(R.id.rv_left);
            rightRecycler = view.findViewById(R.id.rv_right);
            matchPairs = "A-1";
            for (int i = 1; i < DTO.options.size(); i++) {
                // i + 65 is the letter code, so i = 1 gives 'B' paired with 2.
                matchPairs = matchPairs + "," + (char) (i + 65) + "-" + (i + 1);
            }
            matchSelections = new ArrayList();
            matchSelectionList = new ArrayList();
            leftOptions = new ArrayList();
            rightOptions = new ArrayList();
            longestOption = "";

            List<String> options = DTO.options;

            char letter = 'A';
            for (int i = 0; i < options.size(); i++) {
                leftOptions.add(new MatchTheseLeftOption(letter++, options.get(i)));

                // The max equals the current length only when the current option is at least as
                // long, so ties replace the previous holder.
                if (Math.max(longestOption.length(), options.get(i).length()) == options.get(i).length()) {
                    longestOption = options.get(i);
                }
            }
            int num = 1;
            options = DTO.answers;
            for (int i = 0; i < options.size(); i++) {
                rightOptions.add(new MatchTheseRightOption(num++, options.get(i)));

                if (Math.max(longestOption.length(), options.get(i).length()) == options.get(i).length()) {
                    longestOption = options.get(i);
                }
            }

            leftMatchAdapter = new MultiTypeAdapter3(getContext(), leftOptions);
            leftRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            leftRecycler.setAdapter(leftMatchAdapter);

            String[] ansto = DTO.answer.split(",");
            matchSelections.clear();
            // Arrays.asList returns a fixed-size list backed by the split array, replacing the
            // list just cleared.
            matchSelections = Arrays.asList(ansto);
            rightRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            rightMatchAdapter = new MultiTypeAdapter(getContext(), rightOptions);
            // The touch helper is stored on the right adapter and attached to the right recycler
            // before the adapter is set.
            ItemTouchCallback callback = new ItemTouchCallback(rightMatchAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            rightMatchAdapter.extra = touchHelper;
            touchHelper.attachToRecyclerView(rightRecycler);
            rightRecycler.setAdapter(rightMatchAdapter);
        }

        // Question images load through Glide and become clickable only when a URL is present.
        if (StringUtils.isNotEmpty(DTO.getQuestionImage())) {


            Glide.with(this)
                    .load(DTO.getQuestionImage())
                    .into(questionImage);

            questionImage.setVisibility(View.VISIBLE);
            questionImage.setOnClickListener(new QuestionActionClickListener(this, 5));

        }


        // Labels come from the raw type string; types not listed, such as MATCH_THE_COLUMN, keep
        // the label text from the layout.
        if (question.getQuestionType().equals("SINGLE_CHOICE") || question.getQuestionType().equals("SINGLE_CHOICE_IMAGE")) {
            typeLabel.setText(getResources().getString(R.string.single_choice));
        } else if (question.getQuestionType().equals("MULTI_CHOICE") || question.getQuestionType().equals("MULTI_CHOICE_IMAGE")) {
            typeLabel.setText(getResources().getString(R.string.multi_choice));
        } else if (question.getQuestionType().equals("ONE_WORD_ANSWER")) {
            typeLabel.setText(getResources().getString(R.string.one_word_answer));
        } else if (question.getQuestionType().equals("FILL_IN_THE_BLANKS")) {
            typeLabel.setText(getResources().getString(R.string.fill_in_the_blanks));
        } else if (question.getQuestionType().equals("TRUE_FALSE")) {
            typeLabel.setText(getResources().getString(R.string.true_false));
        } else if (question.getQuestionType().equals("SUBJECTIVE")) {
            typeLabel.setText(getResources().getString(R.string.subjective));
        } else if (question.getQuestionType().equals("NUMERICAL")) {
            typeLabel.setText(getResources().getString(R.string.numerical));
        }


        // Registered here, before the fragment starts, as registerForActivityResult requires.
        this.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new SubscriptionResponseHandler(1, this, view));
        optionCard.setOnClickListener(new ClickDispatcher(this, view, optionsRecyclerView, 5));
        answerCard.setOnClickListener(new QuestionActionClickListener(this, 6));

        // Syncs the toggle, its text and the answer state with a question that is already marked.
        if (question.isMarked()) {
            updateMarkState();
        }


        markLayout.setOnClickListener(new QuestionActionClickListener(this, 7));

        // A zero penalty hides the negative card; score 4 with penalty 1 shows "+4" and "-1".
        if (question.getNegativeScore() != 0) {
            negativeScoreCard.setVisibility(View.VISIBLE);
            negativeScoreText.setText("-" + question.getNegativeScore());
        } else {
            negativeScoreCard.setVisibility(View.GONE);
        }

        scoreText.setText("+" + question.getScore());

        // Listeners
        caseStudyLayout.setOnClickListener(new QuestionActionClickListener(this, 0));

        // Case study appears only with a comprehensive number plus either text or an image.
        if (StringUtils.isNotEmpty(question.getComprehensiveQuesNo()) && (StringUtils.isNotEmpty(question.getComprehensiveCaseStudyText())
                || StringUtils.isNotEmpty(question.getComprehensiveCaseStudyImage()))) {
            comprehensiveCard.setVisibility(View.VISIBLE);
            comprehensiveNumberText.setText(question.getComprehensiveQuesNo());
            caseStudyLayout.setVisibility(View.VISIBLE);
        }

        if (mode.equals("RESPONSE")) {
            if (StringUtils.isNotEmpty(question.getDifficultyLevel())) {
                difficultyCard.setVisibility(View.VISIBLE);

                // Difficulty is matched against QuestionLevel names; any other value leaves the
                // layout's default text.
                if (question.getDifficultyLevel().equals(QuestionLevel.EASY.name())) {
                    difficultyText.setText(getString(R.string.easy));
                } else if (question.getDifficultyLevel().equals(QuestionLevel.MEDIUM.name())) {
                    difficultyText.setText(getString(R.string.medium));
                } else if (question.getDifficultyLevel().equals(QuestionLevel.HARD.name())) {
                    difficultyText.setText(getString(R.string.hard));
                }
            }
            if (question.getExplanationImage() != null) {
                explanationLayout.setVisibility(View.VISIBLE);
                explanationImage.setVisibility(View.VISIBLE);
                explanationImage.loadImage(question.getExplanationImage());
                explanationImage.setOnClickListener(new QuestionActionClickListener(this, 1));

            }

            reviewLayout.setVisibility(View.VISIBLE);

            // In review, case-study content is shown with highlight colours even without a
            // comprehensive number.
            if (StringUtils.isNotEmpty(question.getComprehensiveCaseStudyText()) || StringUtils.isNotEmpty(question.getComprehensiveCaseStudyImage())) {
                caseStudyLayout.setVisibility(View.VISIBLE);

                caseStudyCard.setCardBackgroundColor(requireContext().getColor(R.color.case_study_highlight));
                caseStudyText.setTextColor(requireContext().getColor(R.color.axolotl));

            }
            statusText.setText(getString(R.string.review));
            answerCard.setVisibility(View.INVISIBLE);

            // Marking for review is unavailable in review mode.
            markToggle.setVisibility(View.GONE);

            markText.setVisibility(View.GONE);


            if (StringUtils.isNotEmpty(question.getExplanation())) {

                explanationLayout.setVisibility(View.VISIBLE);

                // Explanation is trimmed and rendered as HTML in legacy mode.
                explanationText.setText(androidx.core.text.HtmlCompat.fromHtml(question.getExplanation().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));

            }

            answerTypeLabel.setVisibility(View.VISIBLE);

            if (question.getVideoUrl() != null) {
                explanationLayout.setVisibility(View.VISIBLE);
                videoCard.setVisibility(View.VISIBLE);
                videoCard.setOnClickListener(new QuestionActionClickListener(this, 3));
            }

            // Unattempted: both score cards use muted colours and the full score is shown.
            // Answered correctly: the user's earned score is shown in green. Answered wrongly: the
            // penalty card is shown and the score is muted.
            if (question.getUserAnswer() == null) {
                answerTypeLabel.setText(getString(R.string.not_attempted));
                if (question.getNegativeScore() != 0) {
                    negativeScoreCard.setVisibility(View.VISIBLE);
                    negativeScoreText.setText("-" + question.getNegativeScore());
                } else {
                    negativeScoreCard.setVisibility(View.GONE);
                }
                negativeScoreText.setTextColor(getContext().getResources().getColor(R.color.plush_velvet));
                negativeScoreCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.winter_wizard));
                scoreText.setTextColor(getContext().getResources().getColor(R.color.plush_velvet));
                correctScoreCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.winter_wizard));

                scoreText.setText("+" + question.getScore());
            } else {
                answerTypeLabel.setText(getString(R.string.your_answer));

                if (question.isCorrect()) {

                    correctScoreCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.dark_mode_green_dark));
                    scoreText.setTextColor(getContext().getResources().getColor(R.color.dark_green_text));
                    scoreText.setText("+" + question.getUserScore());
                    negativeScoreCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.winter_wizard));
                    negativeScoreText.setTextColor(getContext().getResources().getColor(R.color.plush_velvet));

                } else {
                    if (question.getNegativeScore() != 0) {
                        negativeScoreCard.setVisibility(View.VISIBLE);
                        negativeScoreText.setText("-" + question.getNegativeScore());
                    } else {
                        negativeScoreCard.setVisibility(View.GONE);
                    }

                    scoreText.setTextColor(getContext().getResources().getColor(R.color.plush_velvet));
                    correctScoreCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.winter_wizard));
                }
            }
        }

        if (mode.equals("RESPONSE")) {
            // Overflow and scroll listeners are attached only in review mode.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new OverflowLayoutListener(this));

            scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));
        }
        scrollHintCard.setOnClickListener(new QuestionActionClickListener(this, 2));

    }


    /**
     * Marking adds the review flag: ANSWERED → ANSWERED_MARK_FOR_REVIEW and UNANSWERED →
     * UNANSWERED_MARK_FOR_REVIEW. Unmarking removes it. States not listed in a switch are left
     * unchanged.
     */
    public final void updateReviewState(boolean isReview) {
        if (isReview) {
            switch (question.getAnswerState()) {
                case ANSWERED: {
                    question.setAnswerState(AnswerState.ANSWERED_MARK_FOR_REVIEW);
                    break;
                }
                case UNANSWERED: {
                    question.setAnswerState(AnswerState.UNANSWERED_MARK_FOR_REVIEW);
                    break;
                }
            }
        } else {
            switch (question.getAnswerState()) {
                case ANSWERED: {
                    question.setAnswerState(AnswerState.ANSWERED);
                    break;
                }
                case UNANSWERED: {
                    question.setAnswerState(AnswerState.UNANSWERED);
                    break;
                }
                case UNANSWERED_MARK_FOR_REVIEW: {
                    question.setAnswerState(AnswerState.UNANSWERED);
                    break;
                }
                case ANSWERED_MARK_FOR_REVIEW: {
                    question.setAnswerState(AnswerState.ANSWERED);
                    break;
                }
            }

        }
    }

    /**
     * Reads question.isMarked, so callers must set the flag before calling this; it updates the
     * toggle and text, then the answer state.
     */
    public final void updateMarkState() {
        if (question.isMarked()) {
            markToggle.setChecked(true);
            markText.setText(getResources().getString(R.string.unmark));

        } else {
            markToggle.setChecked(false);
            markText.setText(getResources().getString(R.string.mark_for_review));
        }
        updateReviewState(question.isMarked());

    }

    public final void markAnswered(boolean isUserInput) {
        // Sets ANSWERED first, then re-applies the review flag, so a marked question ends as
        // ANSWERED_MARK_FOR_REVIEW.
        question.setAnswerState(AnswerState.ANSWERED);
        subjectiveEditText.clearFocus();
        numericalEditText.clearFocus();

        if (!mode.equals("RESPONSE")) {
            answerCard.setVisibility(View.VISIBLE);
        }
        updateReviewState(question.isMarked());
        // Only user-driven answers notify the host, passing this fragment's questionNumber.
        if (isUserInput) {
            listener.setSelectedOption(questionNumber);
        }

    }

    @Override
    public final void onOptionSelected(int i) {
    }


    @Override
    public final void onClearAnswer() {
    }

    @Override
    public final void onNextQuestion() {


        // The deltas land the view at x 0 and y equal to its measured height, e.g. height 800 and
        // scrollY 300 give a dy of 500.
        int deltaX = 0 - scrollView.getScrollX(); // move to horizontal left
        int deltaY = scrollView.getMeasuredHeight() - scrollView.getScrollY();
        scrollView.smoothScrollBy(deltaX, deltaY);
    }

    @Override
    public final void setSelectedOption(int i) {
    }

    @Override
    public final void onPreviousQuestion() {
    }

    @Override
    public final void onTimeUp() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final TestSeriesQuestionDto getQuestion(int i) {
        return null;
    }

    @Override
    public final int getCurrentIndex() {
        return 0;
    }

    @Override
    public final void onSubmitTest() {
    }

    @Override
    public final void onReviewStart() {
    }

    /**
     * Options are numbered from 1 in list order. SINGLE_CHOICE returns the first selected option's
     * text, and SINGLE_CHOICE_IMAGE returns its position as a double string such as "2.0".
     * MULTI_CHOICE collects letters such as "a, c". Any other type collects positions such as
     * "1.0, 3.0".
     */
    public final String getSelectedOptionText(List options, QuestionType questionType) {
        StringBuilder selectedText = new StringBuilder();
        int optionNumber = 1;
        for (OptionDto option : (List<OptionDto>) options) {
            if (option.isSelected()) {
                if (questionType == QuestionType.SINGLE_CHOICE) {
                    return option.getOptionText();
                } else if (questionType == QuestionType.MULTI_CHOICE) {
                    // optionLabels has nine entries, so letter labels cover positions 1 to 9.
                    selectedText.append(optionLabels[optionNumber - 1]).append(", ");
                } else if (questionType == QuestionType.SINGLE_CHOICE_IMAGE) {
                    return String.valueOf((double) optionNumber);
                } else {
                    selectedText.append(String.valueOf((double) optionNumber)).append(", ");
                }
            }
            optionNumber++;
        }
        // Strips the trailing separator, e.g. "a, c, " becomes "a, c"; with nothing selected, an
        // empty string is returned.
        if (selectedText.toString().length() > 0) {
            return selectedText.substring(0, selectedText.lastIndexOf(", "));
        } else {
            return selectedText.toString();
        }
    }
}
