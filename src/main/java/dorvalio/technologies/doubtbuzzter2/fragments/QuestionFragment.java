/*
 * Shows one exam question as a fragment: either a test-series question (text or image choices,
 * numerical or subjective), or a match-the-following page when the arguments carry a
 * FactoryShipQnADto under "factoryShipQnADto". The flow runs newInstance, which packs the
 * arguments, then onAttach, which takes the host as TestSeriesListener and ActivityHost. onCreate
 * unpacks the arguments into fields, and onCreateView picks the layout by whether matchQuestion is
 * set. onResume then restores option selections from the stored user answer, or on the match page
 * shows the answer detail. The string in mode decides between taking answers and a "RESPONSE" view
 * that shows the user's response next to the correct answer.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.AnswerState;
import dorvalio.technologies.doubtbuzzter2.model.InfoType;
import dorvalio.technologies.doubtbuzzter2.model.OptionDto;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

import app.adapter.OptionAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ui.TestSeriesListener;
import app.query.StringBuilderUtils;
import util.CollectionUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.adapter.MultiTypeAdapter;
import app.adapter.MultiTypeAdapter3;
import app.ui.ActivityHost;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import dorvalio.technologies.doubtbuzzter2.ItemTouchCallback;
import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.helper.ImageLoaderUtil;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseLeftOption;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements TestSeriesListener with no-op callbacks, which lets it pass itself as the fourth
 * argument of each OptionAdapter it builds; getQuestion returns null and getCurrentIndex returns
 * 0.
 */
public class QuestionFragment extends Fragment implements TestSeriesListener {

    /**
     * The "listener" argument is written as null, so userQuestion read back in onCreate is null
     * for fragments made here. No match-page keys are written either, so matchQuestion stays null
     * and onCreateView builds the test-series layout.
     */
    public static QuestionFragment newInstance(TestSeriesQuestionDto question, HashMap response, boolean end, String qNo) {
        QuestionFragment myFragment = new QuestionFragment();


        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putSerializable("listener", null);
        args.putSerializable("map", response);
        args.putBoolean("end", end);
        args.putString("qNo", qNo);
        myFragment.setArguments(args);

        return myFragment;
    }

    public TextView questionText;
    public TextView explanationButton;
    public TextInputLayout subjectiveLayout;
    public TextInputLayout numericalLayout;
    public OptionAdapter optionAdapter;
    public EditText subjectiveInput;
    public EditText numericalInput;
    public TestSeriesQuestionDto question;
    /**
     * When non-null, its user answer is used in place of question's when building options and when
     * choosing the response text and colour in the RESPONSE view.
     */
    public TestSeriesQuestionDto userQuestion = null;
    public TestSeriesListener listener;
    /**
     * Maps a 1-based option position to its letter: position 1 gives "a" and position 9 gives "i".
     * getSelectedAnswer and the multi-choice restore in onResume share this table.
     */
    public final String[] optionLabels = {"a", "b", "c", "d", "e","f","g","h","i"};
    public RelativeLayout navigationButton;
    public RelativeLayout actionButton;
    public TextView questionTypeLabel;
    /**
     * Set in onCreateView from MyApplication.getString2; only the value "RESPONSE" is tested, and
     * it switches the page from answering to showing responses.
     */
    public String mode = "";
    public TextView buttonText;
    public boolean lastQuestion;
    public String questionNumber;
    public TextView answerText;
    public TextView responseText;
    public TextView userResponseText;
    public Map questionMap;
    /**
     * Replaced by questionMap in onCreateView, so this empty map holds only until the view is
     * first built.
     */
    public  Map responseMap = new HashMap<>();
    /** Competition page: attempts left per optional tag (an untracked tag has no limit) */
    public final HashMap<String, Integer> remainingAttempts = new HashMap<>();
    public TextView subtextView;
    public Dialog explanationDialog;
    public List<OptionDto> options = new ArrayList<>();
    public ImageView questionImage;
    public TextView questionNumberView;
    public RelativeLayout containerLayout;
    /**
     * Wall-clock milliseconds taken each time the test-series view is built.
     */
    public long startTime;

    /**
     * Match-the-following question screen. Left options stay in their given order; right options can
     * be dragged to reorder them. A completed question rebuilds the right column from a stored answer
     * string and marks each row.
     * The fields below serve that page; they are unused for a test-series question.
     */
    public ActivityHost host;
    public final ArrayList<MatchTheseLeftOption> leftOptions = new ArrayList<>();
    public final ArrayList<String> headers = new ArrayList<>();
    public final ArrayList<MatchTheseRightOption> rightOptions = new ArrayList<>();
    public String defaultMatches = "1-1,1-2,1-3,1-4";
    public String userMatches;
    public RecyclerView leftRecycler, rightRecycler;
    /**
     * Parallel lists of "left-right" strings that markCorrectMatches compares index by index.
     */
    public List<String> correctAnswers;
    public ArrayList<String> userAnswers;
    /**
     * reviewMode is set in onCreateMatchView for a question under review or completed.
     * showCorrectAnswer makes populateRightOptions parse the correct answer instead of the user's.
     */
    public boolean reviewMode, showCorrectAnswer;
    public MultiTypeAdapter rightAdapter;
    public MultiTypeAdapter3 leftAdapter;
    public ItemTouchCallback dragCallback;

    public FactoryShipQnADto matchQuestion;
    /**
     * The longest text seen among left and right options; onCreateMatchView measures it to size
     * the rows of both columns.
     */
    public String number, total, longestOption = "";
    public LinearLayout explanationLayout, hintLayout, resultContainer, answersHeader, optionsHeader, reviewLayout;
    public TextView typedAnswerText, answerEditText, bottomHint, headerText, yearText, answerExplanation, levelText;
    public CardView actionCard, yearCard, levelCard, explanationCard;
    public View answerDetailContainer;
    public ImageLoaderUtil answerSolutionImage;
    /**
     * Set to false by showAnswerDetail when it makes the detail visible.
     */
    public boolean detailHidden;
    public ConstraintLayout answerDetailLayout;
    public ScrollView scrollView;

    /**
     * The last pair built on submit, "left-right" by option numbers.
     */
    public String userAnswerText;


    // Builds the answer string from the selected options: the option text for single choice,
    // option letters for multi choice, and option positions for image choices.
    public String getSelectedAnswer(List<OptionDto> optionList, QuestionType type) {
        // Example: MULTI_CHOICE with options 1 and 3 selected builds "a, c, ", which the trim at
        // the end cuts to "a, c". MULTI_CHOICE_IMAGE gives "1.0, 3.0", and a question with nothing
        // selected yields the empty string.
        StringBuilder builder = new StringBuilder();
        int position = 1;
        for (OptionDto option : optionList) {
            if (option.isSelected()) {
                // Single choice returns at the first selected option, so any later selected option
                // has no effect on the result.
                if (type == QuestionType.SINGLE_CHOICE) {
                    return option.getOptionText();
                }
                if (type == QuestionType.MULTI_CHOICE) {
                    builder.append(optionLabels[position - 1]);
                    builder.append(", ");
                } else {
                    if (type == QuestionType.SINGLE_CHOICE_IMAGE) {
                        // Position 2 returns "2.0", the exact text that onResume later compares
                        // against for image single choice.
                        return String.valueOf((double) position);
                    }
                    builder.append(String.valueOf((double) position) + ", ");
                }
            }
            position++;
        }
        // Cuts the string at the last ", " so the trailing separator goes: "a, c, " becomes "a,
        // c".
        if (builder.toString().length() > 0) {
            return builder.substring(0, builder.lastIndexOf(", "));
        }
        return builder.toString();
    }

    /**
     * Records that the question has an answer, then tells the host. Outside RESPONSE mode a marked
     * question becomes ANSWERED_MARK_FOR_REVIEW and an unmarked one has any review mark removed.
     * The state is set to ANSWERED before the switches read it.
     */
    public void updateAnswerState() {


        question.setAnswerState(AnswerState.ANSWERED);
        if (!mode.equals("RESPONSE")) {
            if (question.isMarked()) {
                switch (question.getAnswerState()) {
                    case ANSWERED:
                        question.setAnswerState(AnswerState.ANSWERED_MARK_FOR_REVIEW);
                        break;
                    case UNANSWERED:
                        question.setAnswerState(AnswerState.UNANSWERED_MARK_FOR_REVIEW);
                        break;

                    default:

                }

            } else {
                switch (question.getAnswerState()) {
                    case ANSWERED:
                        question.setAnswerState(AnswerState.ANSWERED);
                        break;
                    case UNANSWERED:
                        question.setAnswerState(AnswerState.UNANSWERED);
                        break;
                    case UNANSWERED_MARK_FOR_REVIEW:
                        question.setAnswerState(AnswerState.UNANSWERED);
                        break;
                    case ANSWERED_MARK_FOR_REVIEW:
                        question.setAnswerState(AnswerState.ANSWERED);
                        break;
                    default:
                }
            }
        }

        // listener is whatever onAttach cast the host to; every call here reaches the host, so
        // repeated calls from onResume reach it repeatedly.
        listener.onOptionSelected(0);


        if (!mode.equals("RESPONSE")) {
            // In RESPONSE mode the host gets onOptionSelected but not onClearAnswer.
            listener.onClearAnswer();
        }
    }

    @Override
    public void onReviewStart() {

    }

    @Override
    public void setSelectedOption(int option) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (matchQuestion != null) {
            showAnswerDetail();
            return;
        }

        try {
            // A non-empty stored answer restores selections; an empty or null one clears the
            // inputs and every option.
            if (StringUtils.isNotEmpty(question.getUserAnswer())) {
                if (!mode.equals("RESPONSE")) {
                    // For numerical and subjective questions this branch only updates the answer
                    // state; the input fields are not refilled here.
                    if (question.getQuestionTypeEnum() == QuestionType.NUMERICAL || question.getQuestionTypeEnum() == QuestionType.SUBJECTIVE) {
                        updateAnswerState();
                    } else if (question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE) {
                        for (OptionDto option : options) {
                            // A single-choice answer is stored as the option text, so the option
                            // whose text matches ignoring case is selected and every other option
                            // is cleared.
                            if (option.getOptionText().equalsIgnoreCase(question.getUserAnswer())) {


                                option.setSelected(true);

                                updateAnswerState();
                            } else {
                                option.setSelected(false);
                            }
                        }
                    } else if (question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE_IMAGE) {
                        // The stored answer for an image single choice is the 1-based position
                        // written as a double, as getSelectedAnswer builds it: the third option is
                        // saved as "3.0". Each k is formatted the same way, and f is its whole
                        // value. So k = 3.0 gives d = "3.0" and
                        // f = 3, which is options.get(2). The k = 0 pass reaches options.get(-1),
                        // which throws and is only logged. The loop therefore affects positions 1
                        // to options.size().
                        for (double k = 0; k <= options.size(); k++) {
                            try {
                                String d = String.valueOf(k);
                                int f = (int) k;

                                if (question.getUserAnswer().equals(d)) {

                                    options.get(f - 1).setSelected(true);
                                    updateAnswerState();

                                } else {
                                    options.get(f - 1).setSelected(false);
                                }
                            } catch (Exception e) {
                                Log.d("Error", e.getMessage());
                            }
                        }
                    } else if (question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE || question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE_IMAGE) {
                        // Tokens are split on "," and trimmed, then compared exactly, case included,
                        // with the option text, the option letter or the option position.
                        // Single choice above compares case-insensitively.
                        // updateAnswerState runs once per token and again per matching option, so
                        // the listener receives its callbacks several times.
                        String[] opt = question.getUserAnswer().split(",");
                        Set<String> options1 = new HashSet<>();
                        for (String val : opt) {
                            options1.add(val.trim());
                            updateAnswerState();
                        }
                        int position = 0;
                        for (OptionDto option : options) {
                            position++;
                            // Past the ninth option a MULTI_CHOICE key is empty, so such an option
                            // can only be matched by its text.
                            String key = question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE
                                    ? (position <= optionLabels.length ? optionLabels[position - 1] : "")
                                    : String.valueOf((double) position);
                            if (options1.contains(option.getOptionText()) || (!key.isEmpty() && options1.contains(key))) {
                                option.setSelected(true);
                                updateAnswerState();

                            } else {
                                option.setSelected(false);
                            }
                        }
                    }

                }
            } else {
                // Both inputs are cleared whatever the question type, so onCreateView must have
                // bound them before onResume runs.
                subjectiveInput.setText("");
                numericalInput.setText("");
                if (!CollectionUtils.isEmpty(options)) {
                    for (OptionDto item : options) {
                        item.setSelected(false);
                    }
                }
            }
            // The adapter is null on the match page and for numerical or subjective questions,
            // where no option list is shown.
            if (optionAdapter != null) optionAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

        reportQuestionState();
    }

    /**
     * Tags later Crashlytics reports with this question's id, or logs "DTO is null" when there is
     * no question; any failure here is swallowed with a debug log.
     */
    public void reportQuestionState() {
        try {
            FirebaseCrashlytics crashlytics = MyApplication.getCrashlytics();
            crashlytics.setCustomKey("fragNumber", "0");
            if (question == null) {
                MyApplication.getCrashlytics().log("DTO is null");

            } else {
                crashlytics.setCustomKey("QuestionId", "" + question.getQuestionId());
            }
        } catch (Exception e) {
            Log.d("Error", "Error");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (TestSeriesListener) context;

        } catch (ClassCastException e) {
            Log.e("Error in ", e.getMessage(), e);
        }
        // A host that does not implement ActivityHost leaves host null instead of failing.
        try {
            host = (ActivityHost) context;
        } catch (ClassCastException ignore) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = (TestSeriesQuestionDto) getArguments().getSerializable("question");
            // The "listener" key holds the user's own question copy, which newInstance always
            // writes as null.
            userQuestion = (TestSeriesQuestionDto) getArguments().getSerializable("listener");
            questionMap = (Map) getArguments().getSerializable("map");
            lastQuestion = getArguments().getBoolean("end");
            questionNumber = getArguments().getString("qNo");
            // A match-the-following page carries its question, number and total instead; the
            // keys match those written in onSaveInstanceState.
            matchQuestion = getArguments().getParcelable("factoryShipQnADto");
            Log.d("MatchTheseDto", "onCreate " + matchQuestion);
            number = getArguments().getString("number");
            total = getArguments().getString("total");
        }
    }

    @Override
    public void onPreviousQuestion() {

    }

    @Override
    public void onNextQuestion() {

    }

    @Override
    public void onSubmitTest() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public TestSeriesQuestionDto getQuestion(int index) {

        return null;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public void onClearAnswer() {

    }

    @Override
    public void onTimeUp() {

    }

    @Override
    public void onOptionSelected(int selectedOption) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (matchQuestion != null)
            return onCreateMatchView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_question, container, false);


        mode = MyApplication.getString2("RESPONSE");

        questionNumberView = view.findViewById(R.id.qNo);
        LinearLayout container1 = (LinearLayout) view.findViewById(R.id.container1);

        TextView answerContainer = view.findViewById(R.id.container2);
        answerText = view.findViewById(R.id.answer_text);
        userResponseText = view.findViewById(R.id.user_response);
        responseText = view.findViewById(R.id.response_Text);
        containerLayout = view.findViewById(R.id.container);
        subtextView = view.findViewById(R.id.subtext);

        actionButton = view.findViewById(R.id.button);
        ToggleButton toggleButton = view.findViewById(R.id.toggleButton);
        explanationButton = view.findViewById(R.id.explanation);


        RelativeLayout viewParent = view.findViewById(R.id.container);

        questionTypeLabel = view.findViewById(R.id.questionLabel);
        buttonText = view.findViewById(R.id.buttonText);

        subjectiveLayout = view.findViewById(R.id.subjectiveLayout);
        numericalLayout = view.findViewById(R.id.numericalLayout);
        subjectiveInput = view.findViewById(R.id.subjectiveInput);
        numericalInput = view.findViewById(R.id.numericalInput);
        RelativeLayout relativeLayout = view.findViewById(R.id.myOption);
        navigationButton = view.findViewById(R.id.navigation_buttons);

        // From here responseMap and questionMap refer to the same map object.
        responseMap = questionMap;
        startTime = System.currentTimeMillis();

        questionText = view.findViewById(R.id.question_text);
        questionImage = view.findViewById(R.id.question_image);
        questionNumberView.setText(questionNumber);
        Log.d("questionFrag", "end = " + lastQuestion + "");
        if (lastQuestion) buttonText.setText("Submit");
        else buttonText.setText("Save and Next");

        // getQuestionText throws when question is null, for example when the "question" argument
        // was missing. The catch reports this to Crashlytics and swaps in an empty
        // TestSeriesQuestionDto, so the reads below do not fail on null.
        try {
            question.getQuestionText();
            question.getQuestionText();
        } catch (Exception e) {
            reportQuestionState();
            MyApplication.getCrashlytics().log("Generating custom exception");
            MyApplication.getCrashlytics().recordException(e);
            this.question = new TestSeriesQuestionDto();
        }

        if (question != null && StringUtils.isNotEmpty(question.getQuestionText()))
            questionText.setText(question.getQuestionText());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_options);

        // The subtext line appears only for questions with a non-empty optional tag, and it shows
        // getSubtext, not the tag itself.
        if (question != null && StringUtils.isNotEmpty(question.getOptionalTag())) {
            subtextView.setVisibility(View.VISIBLE);
            subtextView.setText(question.getSubtext());
            if (question.getInfoType() != null && question.getInfoType() != InfoType.INFO)
                subtextView.setBackgroundColor(Color.WHITE);
            else {
                subtextView.setBackgroundColor(Color.WHITE);
            }
        } else subtextView.setVisibility(View.GONE);
        // Text options are built only for single and multi choice with a non-empty raw option
        // list; other types skip this block.
        if ((question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE || question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE) && !CollectionUtils.isEmpty(question.getOptions())) {

            // Reusing the OptionDto list stored on the question keeps the selection flags from
            // before the view was rebuilt. The freshly built list is stored back through
            // setOptionDtos so the next rebuild reuses it.
            if (question.getOptionDtos() != null) options = question.getOptionDtos();
            else {
                options = new ArrayList<>();
                for (String option : question.getOptions())
                    if (userQuestion != null) {
                        // Each option receives the correct answer and the user answer, taken from
                        // userQuestion when present and otherwise from question.
                        options.add(new OptionDto(option, false, question.getAnswer(), userQuestion.getUserAnswer(), "TEXT"));
                    } else
                        options.add(new OptionDto(option, false, question.getAnswer(), question.getUserAnswer(), "TEXT"));
                question.setOptionDtos(options);
            }


            if (question.getQuestionText() != null) {
                optionAdapter = new OptionAdapter(options, question.getQuestionTypeEnum(),
                        getContext(), this);
            } else {
                optionAdapter = new OptionAdapter(options, question.getQuestionTypeEnum(),
                        getContext(), this);
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(optionAdapter);

            subjectiveLayout.setVisibility(View.GONE);
            numericalLayout.setVisibility(View.GONE);


        }
        // Numerical and subjective questions hide the option list and show one input, and in
        // RESPONSE mode replace that input with response and answer texts.
        if (question.getQuestionTypeEnum() == QuestionType.NUMERICAL || question.getQuestionTypeEnum() == QuestionType.SUBJECTIVE) {
            recyclerView.setVisibility(View.GONE);

            if (question.getQuestionTypeEnum() == QuestionType.SUBJECTIVE) {
                subjectiveLayout.setVisibility(View.VISIBLE);
            } else numericalLayout.setVisibility(View.VISIBLE);

            if (mode.equals("RESPONSE")) {
                subjectiveLayout.setVisibility(View.GONE);
                numericalLayout.setVisibility(View.GONE);
                responseText.setVisibility(View.VISIBLE);
                answerText.setVisibility(View.VISIBLE);

                if (userQuestion != null) {
                    if (question.getQuestionTypeEnum() == QuestionType.NUMERICAL) {

                        // Drops everything from the first '.', so "12.50" gives "12" and val 12.
                        // Because 12.5 is not 12, the raw "12.50" is shown; "12.0" equals 12 and
                        // shows as "12".
                        if (question.getUserAnswer() != null) {
                            String answer = question.getUserAnswer();
                            String roundedVal = "";
                            for (int i = 0; i < answer.length(); i++) {
                                if (answer.charAt(i) == '.') break;
                                roundedVal = StringBuilderUtils.create(roundedVal).append(answer.charAt(i)).toString();
                            }
                            // An answer starting with '.' such as ".5" leaves nothing before the
                            // point, so "0" is parsed in its place.
                            if (roundedVal.length() == 0) roundedVal = "0";
                            Integer val = Integer.parseInt(roundedVal);

                            if (AppUtils.toDoubleSafe(question.getUserAnswer()) == val)
                                responseText.setText("Your Response : " + val);
                            else responseText.setText("Your Response : " + question.getUserAnswer());
                        } else {
                            responseText.setText(getResources().getString(R.string.attempted_not_answered));
                        }
                    }
                } else {
                    // Without userQuestion a null answer means not attempted, while the inner
                    // numerical check repeats the same null test.
                    if (question.getUserAnswer() != null) {
                        if (question.getQuestionTypeEnum() == QuestionType.NUMERICAL) {
                            if (question.getUserAnswer() != null) {
                                String answer = question.getUserAnswer();
                                String roundedVal = "";
                                for (int i = 0; i < answer.length(); i++) {
                                    if (answer.charAt(i) == '.') break;
                                    roundedVal = StringBuilderUtils.create(roundedVal).append(answer.charAt(i)).toString();
                                }
                                if (roundedVal.length() == 0) roundedVal = "0";
                                int val = Integer.parseInt(roundedVal);

                                if (AppUtils.toDoubleSafe(question.getUserAnswer()) == val)
                                    responseText.setText("Your Response : " + val);
                                else
                                    responseText.setText("Your Response : " + question.getUserAnswer());
                            } else {
                                responseText.setText(getResources().getString(R.string.attempted_not_answered));
                            }
                        }
                    } else {
                        responseText.setText(getResources().getString(R.string.not_attemptted));
                    }
                }
                answerText.setText(getResources().getString(R.string.correct_answer) + " " + question.getAnswer());

                // The correct answer gets the same whole-number shortening: "4.0" parses to 4.0,
                // equals (int) 4, and shows as 4, while "4.5" is shown as stored.
                if (question.getQuestionTypeEnum() == QuestionType.NUMERICAL) {
                    double correctAns = AppUtils.toDoubleSafe(question.getAnswer());
                    int correctAns2 = (int) correctAns;
                    if (correctAns2 == correctAns)
                        answerText.setText(getResources().getString(R.string.correct_answer) + " " + correctAns2);
                    else
                        answerText.setText(getResources().getString(R.string.correct_answer) + " " + question.getAnswer());
                }
                // && binds tighter than ||, so this reads (userQuestion != null &&
                // userQuestion.isCorrect()) || question.isCorrect(). Green means correct, red
                // means answered but wrong, and black means no answer.
                if (userQuestion != null && userQuestion.isCorrect() || question.isCorrect())
                    responseText.setTextColor(Color.parseColor("#375C0E"));

                else if (userQuestion != null && StringUtils.isNotEmpty(userQuestion.getUserAnswer()) || StringUtils.isNotEmpty(question.getUserAnswer()))
                    responseText.setTextColor(Color.parseColor("#C01414"));
                else
                    responseText.setTextColor(Color.BLACK);


            }
        }
        // Image options are rebuilt on every view creation and not stored on the question, so
        // their selection comes back through onResume from the stored answer.
        if (question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE_IMAGE || question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE_IMAGE) {
            options = new ArrayList<>();
            if (question.getImageOptions() != null)
                for (String option : question.getImageOptions())
                    if (userQuestion != null) {
                        options.add(new OptionDto(option, false, question.getAnswer(), userQuestion.getUserAnswer(), "IMAGE"));
                    } else
                        options.add(new OptionDto(option, false, question.getAnswer(), question.getUserAnswer(), "IMAGE"));

            if (question.getQuestionText() != null) {
                optionAdapter = new OptionAdapter(options, question.getQuestionTypeEnum(),
                        getContext(), this);
            } else {
                optionAdapter = new OptionAdapter(options, question.getQuestionTypeEnum(),
                        getContext(), this);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(optionAdapter);
            subjectiveLayout.setVisibility(View.GONE);
            numericalLayout.setVisibility(View.GONE);
        }
        if ((question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE ||
                question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE_IMAGE ||
                question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE_IMAGE ||
                question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE)
                && mode.equals("RESPONSE")) {
            userResponseText.setVisibility(View.VISIBLE);

            // With no userQuestion and an empty stored answer the response reads as not attempted.
            if (userQuestion == null && !StringUtils.isNotEmpty(question.getUserAnswer())) {
                userResponseText.setTextColor(Color.BLACK);
                userResponseText.setText(getResources().getString(R.string.not_attemptted));
            } else {
                String response = userQuestion != null ? userQuestion.getUserAnswer() : question.getUserAnswer();
                // The correct branch leaves the text colour as it was; only the wrong and
                // unanswered branches set one.
                if (userQuestion != null && userQuestion.isCorrect() || question.isCorrect()) {
                    if (question.getQuestionTypeEnum() != QuestionType.SINGLE_CHOICE_IMAGE) {
                        userResponseText.setText("Your Response : " + response);
                    } else {
                        // A stored position maps to a letter through its character code: "3.0"
                        // gives (int) 3.0 + 64 = 67, which is 'C', and position 1 gives 'A'.
                        char t = (char) ((int) AppUtils.toDoubleSafe(response) + 64);
                        userResponseText.setText("Your Response : Option " + t);
                    }

                } else if (response != null) {
                    userResponseText.setTextColor(Color.RED);
                    if (question.getQuestionTypeEnum() != QuestionType.SINGLE_CHOICE_IMAGE) {
                        userResponseText.setText("Your Response : " + response);
                    } else {
                        char t = (char) ((int) AppUtils.toDoubleSafe(response) + 64);
                        userResponseText.setText("Your Response : Option " + t);
                    }
                } else {
                    userResponseText.setTextColor(Color.BLACK);
                    userResponseText.setText(getResources().getString(R.string.not_attemptted));
                }
            }
        }

        if (StringUtils.isNotEmpty(question.getQuestionImage())) {
            Glide.with(this).load(question.getQuestionImage()).into(questionImage);
            questionImage.setVisibility(View.VISIBLE);
        }

        // The label comes from the raw type string; any type other than these six leaves the label
        // text as it is in the layout.
        if (question.getQuestionType().equals("SINGLE_CHOICE") || question.getQuestionType().equals("SINGLE_CHOICE_IMAGE")) {
            questionTypeLabel.setText("Single-Choice ");
        } else if (question.getQuestionType().equals("MULTI_CHOICE") || question.getQuestionType().equals("MULTI_CHOICE_IMAGE")) {
            questionTypeLabel.setText("Multi-Choice ");
        } else if (question.getQuestionType().equals("SUBJECTIVE")) {
            questionTypeLabel.setText("Subjective ");
        } else if (question.getQuestionType().equals("NUMERICAL")) {
            questionTypeLabel.setText("Numerical ");
        }

        // The two listeners receive this fragment and a code number (0 and 1), and the first also
        // gets the root view.
        navigationButton.setOnClickListener(new ActionClickListener(this, view, 0));
        actionButton.setOnClickListener(new ResultClickListener(this, 1));

        // In RESPONSE mode the main button reads "Next", or "Exit" on the last question. The
        // explanation button appears only when an explanation exists and is not "NA", compared
        // ignoring case.
        if (mode.equals("RESPONSE") && !lastQuestion) {
            navigationButton.setVisibility(View.VISIBLE);
            buttonText.setText("Next");
            actionButton.setVisibility(View.VISIBLE);
            if (question.getExplanation() != null && !question.getExplanation().equalsIgnoreCase("NA")) {
                explanationButton.setVisibility(View.VISIBLE);
            }
        } else if (mode.equals("RESPONSE")) {
            navigationButton.setVisibility(View.VISIBLE);
            buttonText.setText("Exit");
            actionButton.setVisibility(View.VISIBLE);
            if (question.getExplanation() != null && !question.getExplanation().equalsIgnoreCase("NA")) {
                explanationButton.setVisibility(View.VISIBLE);
            }
        }

        FragmentActivity activity = getActivity();
        // A new dialog is built on every view creation, so each rebuilt page gets its own dialog.
        explanationDialog = new Dialog(activity);
        explanationDialog.setContentView(R.layout.pop_up_explanation);
        explanationDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.background_with_radius));

        explanationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-cancelable dialog is not dismissed by the back key or an outside touch, which
        // leaves closing it to the click listeners set below.
        explanationDialog.setCancelable(false);

        explanationButton.setOnClickListener(new ExplanationClickListener(this, 0));

        TextView explanationView = explanationDialog.findViewById(R.id.explanation);
        CardView cancelButton = explanationDialog.findViewById(R.id.explanationCancel);
        ImageView explanationImage = explanationDialog.findViewById(R.id.explanationImage);
        CardView videoCardView = explanationDialog.findViewById(R.id.videoCardView);
        ImageView videoImage = explanationDialog.findViewById(R.id.videoimage);


        // The explanation image starts hidden and is shown only when the question has an
        // explanation image URL.
        explanationImage.setVisibility(View.GONE);

        if (question.getExplanationImage() != null) {
            String imageUrl = question.getExplanationImage();
            Uri imageUri = Uri.parse(imageUrl);
            Glide.with(getActivity()).load(imageUri).into(explanationImage);
            explanationImage.setVisibility(View.VISIBLE);

        }
        // A question without a video URL hides the whole video card, so its click listeners cannot
        // fire.
        if (question.getVideoUrl() == null) {
            videoCardView.setVisibility(View.GONE);
        }
        explanationView.setText(question.getExplanation());
        cancelButton.setOnClickListener(new ExplanationClickListener(this, 1));
        videoImage.setOnClickListener(new ExplanationClickListener(this, 2));

        videoCardView.setOnClickListener(new ExplanationClickListener(this, 3));
        return view;
    }

    /**
     * Marks each row pair by whether the user's pair at that index equals the correct pair
     * exactly, then refreshes both columns. Example: correct "1-2" and user "1-2" at index 0 mark
     * row 0 in both columns as correctly matched. Dragging is turned off first, so the marked
     * order stays put.
     */
    public final void markCorrectMatches() {
        dragCallback.dragEnabled = false;
        for (int i = 0; i < userAnswers.size(); i++) {
            // Indexes past the end of any of the three lists are skipped; the try blocks only log
            // if an access still fails.
            if (i < rightOptions.size() && i < leftOptions.size() && i < correctAnswers.size()) {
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
        // The adapters may not exist yet: onCreateMatchView reaches this through
        // populateRightOptions before leftAdapter is created.
        if (leftAdapter != null)
            leftAdapter.notifyDataSetChanged();
        if (rightAdapter != null)
            rightAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the right column either from a stored answer string, in answer order, for a finished
     * question, or else from actualCorrectAnswers in list order numbered 1, 2, 3. Both paths also
     * grow longestOption. Any exception stops filling and is printed, leaving the rows added so
     * far.
     */
    public final void populateRightOptions(List<String> actualCorrectAnswers) {
        FactoryShipQnADto question = matchQuestion;
        try {
            rightOptions.clear();
            // A question that is completed and not being reattempted, or completed and under
            // review, shows the saved order and gets its rows marked.
            if (question.isCompleted() && (!question.isReattempt() || question.isReview())) {
                // Sets a static flag on BoardQuestionActivity, shared by every instance and not
                // only this page.
                BoardQuestionActivity.isAnswerLocked = true;
                // userAnswers must already be non-null here; onCreateMatchView creates it before
                // the first call.
                userAnswers.clear();
                String[] split;
                if (showCorrectAnswer)
                    split = question.getAnswer().split(",");
                else
                    split = question.getUserAnswer().split(",");
                userAnswers = new ArrayList<>(Arrays.asList(split));
                for (int i = 0; i < userAnswers.size(); i++) {
                    // Pairs beyond the number of right-column answers are skipped.
                    if (i < question.getAnswers().size()) {
                        String[] map = userAnswers.get(i).split("-");
                        if (map.length < 1) {
                            continue;
                        }
                        // Right numbers are 1-based: the pair "1-3" picks getAnswers().get(2). A
                        // number of 0 or above the list size throws, and the outer catch ends the
                        // fill.
                        int rightIndex = Integer.parseInt(map[1].trim());
                        rightOptions.add(new MatchTheseRightOption(rightIndex, question.getAnswers().get(rightIndex - 1)));
                        if (this.longestOption.length() < question.getAnswers().get(rightIndex - 1).length())
                            this.longestOption = question.getAnswers().get(rightIndex - 1);
                    }
                }
                resultContainer.setVisibility(View.VISIBLE);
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
     * Shows the solution panel for a finished match question: difficulty, solution image and HTML
     * explanation. It needs the views bound in onCreateMatchView; a failure is logged, not thrown.
     */
    public final void showAnswerDetail() {
        FactoryShipQnADto question = matchQuestion;
        try {
            // The panel is shown only for a completed question that is not being reattempted, has
            // an explanation or a solution image, and has a non-empty user answer.
            if (question.isCompleted() && !question.isReattempt() && (StringUtils.isNotEmpty(question.getAnswerEx()) || StringUtils.isNotEmpty(question.getAnswerSolImage())) && StringUtils.isNotEmpty(question.getUserAnswer())) {
                answerDetailContainer.setVisibility(View.VISIBLE);
                answerDetailLayout.setVisibility(View.VISIBLE);
                // The level string is compared with the QuestionLevel names EASY, MEDIUM and HARD;
                // any other value shows the card with its text unchanged.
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
                    answerSolutionImage.setOnClickListener(new ClickActionListener(this, 2));
                } else
                    answerSolutionImage.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(question.getAnswerEx())) {
                    answerExplanation.setVisibility(View.VISIBLE);
                    // The explanation is trimmed and rendered as legacy-mode HTML, so tags in it
                    // show as formatting, not as text.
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
     * Rebuilds the right column in the order of the given "left-right" pairs (the user's answers
     * or the correct ones), as populateRightOptions does for a completed question. A pair whose
     * right number is missing or out of range is skipped.
     */
    public final void showAnswerList(List<String> answers) {
        // Example: the pairs "1-3" and "2-1" give rows showing getAnswers().get(2) and then
        // getAnswers().get(0). A pair like "2-" has no second piece, so it throws and is logged
        // and skipped.
        rightOptions.clear();
        for (String pair : answers) {
            String[] map = pair.split("-");
            try {
                int rightIndex = Integer.parseInt(map[1].trim());
                rightOptions.add(new MatchTheseRightOption(rightIndex, matchQuestion.getAnswers().get(rightIndex - 1)));
            } catch (Exception e) {
                Log.i("INDEX_OUT_OF_BOUND", "Skipped answer pair " + pair);
            }
        }
        if (rightAdapter != null)
            rightAdapter.notifyDataSetChanged();
    }

    /**
     * The match-the-following page: onCreateView hands over here when the arguments carry a
     * practice question.
     */
    public final View onCreateMatchView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding, data setup and row sizing must happen in this order: leftOptions and
        // correctAnswers are filled before populateRightOptions, which marks rows against them.
        // Both adapters need longestOption before the row height is computed.
        FactoryShipQnADto question = matchQuestion;
        TextView questionNumber;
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
        // correctAnswers is replaced below by a fixed-size Arrays.asList view of the split answer
        // string.
        correctAnswers = new ArrayList<>();
        userAnswers = new ArrayList<>();
        // Four identity pairs are the starting user answers; populateRightOptions replaces them
        // with the parsed stored answer when the question is finished.
        userAnswers.add("1-1");
        userAnswers.add("2-2");
        userAnswers.add("3-3");
        userAnswers.add("4-4");
        rightAdapter = new MultiTypeAdapter(getContext(), rightOptions);
        // The ItemTouchCallback wraps the right adapter and is attached to the right list only, so
        // only right-column rows can be dragged; the adapter also receives the helper through its
        // extra field.
        dragCallback = new ItemTouchCallback(rightAdapter);
        ItemTouchHelper ith = new ItemTouchHelper(dragCallback);
        rightAdapter.extra = ith;
        ith.attachToRecyclerView(rightRecycler);
        rightRecycler.setAdapter(rightAdapter);
        // The pieces are not trimmed, so markCorrectMatches compares them character for character
        // with the user's pieces split the same way.
        correctAnswers = Arrays.asList(question.getAnswer().split(","));
        List<String> correctAns = question.getOptions();
        leftOptions.clear();
        // Left rows are numbered from 1 in the order of getOptions, and each text is checked
        // against longestOption.
        for (int i = 0; i < correctAns.size(); i++) {
            leftOptions.add(new MatchTheseLeftOption(i + 1, correctAns.get(i)));
            if (longestOption.length() < correctAns.get(i).length())
                longestOption = correctAns.get(i);
        }
        // leftAdapter does not exist yet at this call, so markCorrectMatches skips its refresh,
        // and the adapter created next reads the options as already marked.
        populateRightOptions(question.getAnswers());
        hintLayout.setOnClickListener(new ClickActionListener(this, 0));
        explanationLayout.setOnClickListener(new ClickActionListener(this, 1));
        leftAdapter = new MultiTypeAdapter3(getContext(), leftOptions);
        leftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecycler.setAdapter(leftAdapter);
        rightRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        TextView longestOptionTv = v.findViewById(R.id.longestOption);
        LinearLayout longestOptionLayout = v.findViewById(R.id.longest_option_layout);
        longestOptionLayout.setVisibility(View.VISIBLE);
        longestOptionTv.setText(this.longestOption);
        longestOptionTv.measure(0, 0);
        int width = longestOptionTv.getMeasuredWidth();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width is capped at the screen width with AT_MOST, so a long option wraps and the
        // measured height covers all its lines; height is left unspecified.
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
        // The measuring row is made visible for the measurement and hidden again afterwards, so it
        // does not stay on the page.
        longestOptionLayout.setVisibility(View.GONE);
        longestOptionTv.setVisibility(View.GONE);
        bottomHint = v.findViewById(R.id.bottom_hint_1);
        answerDetailLayout = v.findViewById(R.id.answer_detail_layout);
        answerDetailLayout.setOnClickListener(new ClickActionListener(this, 4));
        scrollView = v.findViewById(R.id.scroll_view);
        headerText = v.findViewById(R.id.question_header_text);
        actionCard = v.findViewById(R.id.actionCard);
        actionCard.setOnClickListener(new ClickActionListener(this, 5));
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
        mainCollapDetail.setOnClickListener(new ClickActionListener(this, 6));
        explanationCard = v.findViewById(R.id.explanationCard);
        explanationCard.setOnClickListener(new ClickActionListener(this, 7));
        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, 1));
        if (StringUtils.isNotEmpty(question.getYear())) {
            yearCard.setVisibility(View.VISIBLE);
            yearText.setText(question.getYear());
        } else
            yearCard.setVisibility(View.GONE);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this, 2));
        // Review alone is enough to show results here, while populateRightOptions also needs the
        // question completed before it shows the saved order.
        if (question.isReview() || (question.isCompleted() && !question.isReattempt())) {
            // Each view creation for such a question adds the string again, since headers is a
            // field that is never cleared here.
            headers.add(getString(R.string.create_bookmark));
            dragCallback.dragEnabled = false;
            headerText.setText(R.string.results);
            bottomHint.setVisibility(View.GONE);
            reviewLayout.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.VISIBLE);
            reviewMode = true;
        }
        // With number "3" and total "10" the header reads "Q3 of 10".
        questionNumber.setText("Q" + number + " of " + total);
        if (StringUtils.isNotEmpty(question.getImageQuestion())) {
            questionImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(question.getImageQuestion()).into(questionImage);
            questionImage.setOnClickListener(new ClickActionListener(this, 3));
        } else
            questionImage.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(question.getQuestion())) {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(question.getQuestion().trim());
        } else
            questionText.setVisibility(View.GONE);
        // number must hold an integer: "3" tags the view "outer_fragment_2", a zero-based index.
        if (getArguments() != null)
            v.setTag("outer_fragment_" + (Integer.parseInt(this.number.trim()) - 1));
        return v;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("factoryShipQnADto", matchQuestion);
        outState.putString("number", number);
        outState.putString("total", total);
    }
}
