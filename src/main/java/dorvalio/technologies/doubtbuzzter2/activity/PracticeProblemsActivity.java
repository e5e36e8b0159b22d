/*
 * Runs a tabbed practice session over a list of question-and-answer items passed in through the
 * launching intent, with one pager page and one numbered tab per item. onCreate builds the tabs,
 * colours the ones already answered, and prepares the exit, feedback, doubt and match-hint
 * dialogs. onAnswerSubmitted recolours a tab, shows feedback with a sound, posts the attempt to
 * the server and re-evaluates the how-to hint. completedCount compared with totalQuestions decides
 * whether back may leave; otherwise the exit dialog is shown unless the session is a review or
 * forceExit is set. After the last question, initProgression walks the stored micro-lecture list
 * with findNextPractice and advanceMicroLecture to offer the next video or practice and a skip
 * target.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.RequestErrorListener;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.CardActionListener;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.customView.LoaderView;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity;
import dorvalio.technologies.doubtbuzzter2.model.PracticeStatus;
import dorvalio.technologies.doubtbuzzter2.model.Questions;
import dorvalio.technologies.doubtbuzzter2.model.UserMicrolectureAnswer;
import dorvalio.technologies.doubtbuzzter2.model.VideoDetails;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;
import pager.PageChangeListener;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionType2;
import app.tasks.PlayerProgressTask;
import app.ui.ActivityHost;
import util.CollectionUtils;
import app.model.StringHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The CardActionListener callbacks onStepAction, onOpen, onReset and onClose have no effect here;
 * only onDismissed does any work.
 */
public class PracticeProblemsActivity extends BasePopUpActivity implements ActivityHost, CardActionListener {

    public TextView titleView;
    /**
     * Set from the size of qnaList in onCreate. It stays 0 when the intent carries no list, so
     * completedCount already equals it and back leaves at once.
     */
    public int totalQuestions;
    /**
     * This is the same list instance the pager adapter renders. onAnswerSubmitted replaces entries
     * in place, and setReview flags set on its items are visible to the adapter.
     */
    public ArrayList<FactoryShipQnADto> qnaList;
    public int currentTab = 0;
    /**
     * Counts answered questions. onCreate counts items that have a stored answer and are
     * completed; onAnswerSubmitted counts each non-empty submission that is not a clear attempt.
     * onNextClicked and onBackPressed compare it with totalQuestions.
     */
    public int completedCount;
    public boolean isReattempt;
    public boolean isReview;
    /**
     * When true, onBackPressed leaves without the exit dialog even if questions remain.
     * onNextClicked sets it on the last question whenever no progression panel is built.
     */
    public boolean forceExit;
    public String chapterId;
    public String microLectureId;
    public String microLectureName;
    public ConstraintLayout contentLayout;
    public ImageView backButton;
    public LinearLayout videoOption;
    public TextView progressionTitle;
    public ConstraintLayout practiceOption;
    public int practicePos;
    public CircularProgressIndicator progressIndicator;
    public LinearLayout skipLayout;
    public TextView skipTitle;
    public ArrayList<MicroLectureDto> microLectures=new ArrayList<>();
    /**
     * Handler on which initProgression posts the progress task; onPause removes all of its
     * callbacks.
     */
    public final Handler handler = new Handler();
    public MicroLectureDto progressionDto;
    public int progressionPos;
    public int practicePosInProgression;
    public boolean isPracticeProgression;
    /**
     * Skip-target state filled by initProgression: skipDto is the target micro lecture,
     * skipToPractice says the target is a practice question, skipMicroLecturePos is its list index
     * and practicePosInSkip is its question index.
     */
    public MicroLectureDto skipDto;
    public int skipMicroLecturePos;
    public boolean skipToPractice;
    public int practicePosInSkip;
    /**
     * Cursor shared by findNextPractice and advanceMicroLecture. microLecturePos is the list index
     * being searched, practiceIndex is the last question index checked there (-1 means start from
     * the first question), and foundPractice says whether the latest result is a practice rather
     * than a video. initProgression reads all three after each call.
     */
    public boolean foundPractice;
    public int microLecturePos;
    public int practiceIndex;


    public RelativeLayout doubtContainer;
    public String selectedSubject;
    public int currentMicroLecturePos;
    public HowToVideoView howToView;
    public View howToContainer;
    public CardView howToCard;

    public LinearLayout rootLayout;

    public static final int DEFAULT_INDEX=0;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public LectureQnaPagerAdapter pagerAdapter;

    /**
     * Selects the "try" wording over the "easy" wording in the feedback dialogs; startAutoAdvance
     * resets it to false.
     */
    public boolean messageShown;
    public TextView messageText;
    public LottieAnimationView messageAnimation;

    public Dialog doubtDialog,exitDialog,answerDialog,matchColumnDialog, matchHintDialog;

    /**
     * Holds the single pending timer. Each new schedule first removes the old handler's callbacks,
     * so only the most recent 7-second or 3-second runnable stays queued.
     */
    public Handler answerHandler;
    public Runnable answerRunnable;
    /**
     * Each hint kind fires at most once per submission: showHowToIfNeeded clears the flag after
     * scheduling a hint, and onAnswerSubmitted sets it back to true.
     */
    public boolean canShowHint=true;
    public boolean canShowMatchHint=true;
    public Gson gson;
    public int firstUnattemptedIndex;
    public MediaPlayer mediaPlayer;
    /**
     * Carries the delayed how-to hint runnable. showHowToIfNeeded and dismissHowTo cancel it
     * before anything new is scheduled or the view is hidden.
     */
    public Handler tooltipHandler;
    /**
     * The issue chosen in the report dialog (PracticeOptionClickListener); sent instead of the
     * typed text when set.
     */
    public String selectedAnswer;
    public LoaderView loaderView;

    /**
     * Reads the session modes and the question list from the intent, then builds the views,
     * dialogs, tabs and listeners. The match hint and the Gson instance are set up last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_problems);
        // Tooltips are reset for this screen before the first tooltips are computed. currentTab is
        // still 0 here, because the intent index is only read below.
        MyApplication.instance.tooltipViewModel.resetTooltips();
        TooltipHelper.getInstance().onScreenOpened();
        MyApplication.instance.tooltipViewModel.updateTooltips(currentTab,this);
        MyApplication.saveData(true,"progressReload");
        Intent intent=getIntent();

        // The starting tab and firstUnattemptedIndex come from one extra, defaulting to 0. The
        // exit-dialog wording and the match hint below both depend on the item at this index.
        currentTab = firstUnattemptedIndex = intent.getIntExtra("firstUnattemptedIndex", DEFAULT_INDEX);
        isReattempt=getIntent().getBooleanExtra("reattempt",false);
        isReview=getIntent().getBooleanExtra("review",false);
        microLectureId=getIntent().getStringExtra("microLectureId");
        microLectureName=getIntent().getStringExtra("microLectureName");
        chapterId=getIntent().getStringExtra("chapterId");
        titleView = findViewById(R.id.upper_title);
        howToContainer = findViewById(R.id.how_to_container);
        howToCard = findViewById(R.id.how_to_card);
        // Either remote-config flag hides the how-to card. hideHowToVideos also stops
        // showHowToIfNeeded from attaching the video view.
        if (FirebaseRemoteConfig.getInstance().getBoolean("hide_how_to_card_practice") || FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos")) {
            howToCard.setVisibility(View.GONE);
        }
        howToCard.setOnClickListener(new PracticeProblemsClickListener(this, 7));
        titleView.setText(microLectureName);
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(new PracticeProblemsClickListener(this, 8));
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        ImageView backIcon = findViewById(R.id.back_icon);

        // A null or empty list leaves totalQuestions at 0.
        qnaList = getIntent().getParcelableArrayListExtra("factoryShipQnADtoList");
        if(!CollectionUtils.isEmpty(qnaList))
            totalQuestions = qnaList.size();

        NetworkMonitor networkMonitor=new NetworkMonitor(this);
        networkMonitor.observe(this, new ConnectionStateObserver(this, 21));

        initBaseViews();
        // The exit dialog is not cancellable, so back presses and outside taps do not close it.
        // The cross, retry and doubt controls each get their own listener code.
        exitDialog=new Dialog(this);
        exitDialog.setContentView(R.layout.simple_wrong_answer_dialog);
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        exitDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.square_path));
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.setCancelable(false);
        ImageView cross=exitDialog.findViewById(R.id.dialog_cancel);
        TextView dialogTitle=exitDialog.findViewById(R.id.upper_title);
        TextView dialogMessage=exitDialog.findViewById(R.id.message);
        TextView positiveText=exitDialog.findViewById(R.id.retry_text);
        TextView negativeText=exitDialog.findViewById(R.id.doubt_text);
        CardView positiveButton=exitDialog.findViewById(R.id.retry_card);
        CardView negativeButton=exitDialog.findViewById(R.id.ask_doubt_card);
        LottieAnimationView animation=exitDialog.findViewById(R.id.lottie_image);
        animation.setAnimation(R.raw.caution);
        cross.setOnClickListener(new PracticeProblemsClickListener(this, 0));
        positiveButton.setOnClickListener(new PracticeProblemsClickListener(this, 3));
        negativeButton.setOnClickListener(new PracticeProblemsClickListener(this, 6));

        dialogTitle.setText(getResources().getString(R.string.practice_exit_title));
        // Long and short answers at currentTab get the second exit message; every other type gets
        // the first. A null list, an out-of-range index or a type string with no matching constant
        // throws here; the exception is logged and all four texts keep their layout values.
        try {
            LectureContentType selectedType=LectureContentType.valueOf(qnaList.get(currentTab).getType());
            if(selectedType.equals(LectureContentType.LONG_ANSWERS) || selectedType.equals(LectureContentType.SHORT_ANSWERS))
                dialogMessage.setText(getString(R.string.practice_exit_message2));
            else
                dialogMessage.setText(getString(R.string.practice_exit_message));
            positiveText.setText(getResources().getString(R.string.retry));
            negativeText.setText(getResources().getString(R.string.doubt));
        }catch (Exception exception){
            Log.e("PRACPROBACT","unable to get data");
        }

        // A single reused feedback dialog: onAnswerSubmitted fills messageText and
        // messageAnimation and shows it, and onPause dismisses it.
        answerDialog=new Dialog(this);
        answerDialog.setContentView(R.layout.message_dialog);
        answerDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        answerDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.square_path));
        answerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        answerDialog.setCancelable(false);
        messageText=answerDialog.findViewById(R.id.task_message);
        messageAnimation=answerDialog.findViewById(R.id.lottie_image);

        // The three doubt-type options share one listener class with different codes, and the same
        // three views are passed to the focus listener on the text box. The submit button's
        // handler is given the edit box.
        doubtDialog=new Dialog(this);
        doubtDialog.setContentView(R.layout.send_doubt_layout);
        doubtDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        doubtDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.square_path));
        doubtDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        doubtDialog.setCancelable(false);
        doubtDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new PracticeProblemsClickListener(this, 9));
        TextView doubtType1=doubtDialog.findViewById(R.id.doubt_type1);
        TextView doubtType2=doubtDialog.findViewById(R.id.doubt_type2);
        TextView doubtType3=doubtDialog.findViewById(R.id.doubt_type3);
        doubtContainer=doubtDialog.findViewById(R.id.doubt_container);
        doubtType1.setOnClickListener(new PracticeOptionClickListener(this, doubtType1, doubtType2, doubtType3, 1));
        doubtType2.setOnClickListener(new PracticeOptionClickListener(this, doubtType1, doubtType2, doubtType3, 2));
        doubtType3.setOnClickListener(new PracticeOptionClickListener(this, doubtType1, doubtType2, doubtType3, 0));
        EditText doubtEdit = doubtDialog.findViewById(R.id.doubt_edt);
        doubtEdit.setOnFocusChangeListener(new FocusColorListener(this, doubtType1, doubtType2, doubtType3, 1));
        doubtDialog.findViewById(R.id.doubt_submit).setOnClickListener(new ClickHandler(this, doubtEdit, 7));
        // The adapter receives the same list reference, the reattempt and review modes, and the
        // subject code from the intent.
        pagerAdapter = new LectureQnaPagerAdapter(this);
        pagerAdapter.items = qnaList;
        pagerAdapter.reattempt = isReattempt;
        pagerAdapter.review = isReview;
        pagerAdapter.subjectCode = getIntent().getStringExtra("subjectCode");
        viewPager.setAdapter(pagerAdapter);

        // Builds one tab per adapter item, labelled from 1. An item with a non-empty stored answer
        // is marked for review, counted if completed and given a coloured tab, but only when
        // reviewing or not reattempting. During a reattempt that is not a review, tabs stay
        // uncoloured.
        for (int i = DEFAULT_INDEX; i < pagerAdapter.getItemCount(); i++) {
            com.google.android.material.tabs.TabLayout.Tab tabItem = tabLayout.newTab();
            View customView = LayoutInflater.from(this).inflate(R.layout.custom_quiz_tab, null);
            TextView tabText = customView.findViewById(R.id.tabText);
            tabText.setText(String.valueOf(i+1));
            CardView tabCard = customView.findViewById(R.id.tab_card);
            FactoryShipQnADto data=qnaList.get(i);
            switch (LectureContentType.valueOf(data.getType())){
                case SHORT_ANSWERS:
                case LONG_ANSWERS:{
                    if((isReview || !isReattempt) && StringUtils.isNotEmpty(data.getUserAnswer())) {
                        qnaList.get(i).setReview(true);
                        if(data.isCompleted())
                            completedCount++;
                        try {
                            // A score above 50 percent gets the correct colour. Example: 3 of 5
                            // marks gives 60 (correct colour); 2.5 of 5 gives exactly 50 (wrong
                            // colour). Unparseable or null marks are logged and the tab stays
                            // uncoloured. A total of 0 does not throw: a positive score gives
                            // Infinity (correct colour) and a zero score gives NaN (wrong colour).
                            double percent=(Double.parseDouble(data.getMarksObtained())*100)/Double.parseDouble(data.getMarks());
                            if(percent>50)
                                tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_answer_color));
                            else
                                tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_wrong_answer_color));
                        } catch (Exception e) {
                            Log.e("updateTab", e.getMessage(), e);
                        }
                    }
                    break;
                }
                case VERY_SHORT_ANSWERS:{
                    if((isReview || !isReattempt) && StringUtils.isNotEmpty(data.getUserAnswer())) {
                        qnaList.get(i).setReview(true);
                        if(data.isCompleted())
                            completedCount++;
                        try {
                            // Very short answers pass at 50 or more, so 2.5 of 5 counts as correct
                            // here. If the marks cannot be parsed, the stored isUserAnswerCorrect
                            // flag chooses the colour instead.
                            double percent=(Double.parseDouble(data.getMarksObtained())*100)/Double.parseDouble(data.getMarks());
                            if(percent>=50)
                                tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_answer_color));
                            else
                                tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_wrong_answer_color));
                        } catch (Exception e) {
                            Log.e("updateTab", e.getMessage(), e);
                            if(data.isUserAnswerCorrect())
                                tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_answer_color));
                            else
                                tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_wrong_answer_color));
                        }
                    }
                    break;
                }
                default:{
                    if((isReview || !isReattempt) && StringUtils.isNotEmpty(data.getUserAnswer())) {
                        qnaList.get(i).setReview(true);
                        if(data.isCompleted())
                            completedCount++;
                        // Fill-in-the-blank and one-word answers use the stored correctness flag.
                        // Every other type in this branch compares the expected and given answer
                        // text, ignoring case.
                        if(LectureContentType.valueOf(data.getType())==LectureContentType.FILL_IN_THE_BLANKS || LectureContentType.valueOf(data.getType())==LectureContentType.ONE_WORD_ANSWER){
                            if(data.isUserAnswerCorrect())
                                tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_answer_color));
                            else
                                tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_wrong_answer_color));
                        }else if (data.getAnswer().equalsIgnoreCase(data.getUserAnswer()))
                            tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_answer_color));
                        else
                            tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_wrong_answer_color));
                    }
                }
            }
            tabItem.setCustomView(customView);
            // Tabs are inserted at index i, and only the first one added is selected, because
            // getTabCount is 0 only at that point.
            tabLayout.addTab(tabItem, i, tabLayout.getTabCount() == 0);
        }

        // Keeps up to three pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(3);

        // A local main-looper handler runs DismissDialogsRunnable code 2 after 300 ms. Because it
        // is local, onPause does not cancel it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DismissDialogsRunnable(this, 2), 300);

        // The 7-second timer is started unless the session is a pure review (review set and
        // reattempt not set).
        if (isReattempt || !isReview) {
            startAutoAdvance();
        }
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(2, this));
        viewPager.registerOnPageChangeCallback(new PageChangeListener(this, 3));
        // Create the dialog

        matchHintDialog = new Dialog(this);

        // Inflate the dialog's layout
        matchHintDialog.setContentView(R.layout.swipe_left_layout);

        // Set the dialog's animation
        matchHintDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        // Set the dialog's background drawable
        matchHintDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.square_path));

        // Set the dialog's layout width and height
        matchHintDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LottieAnimationView animationView = matchHintDialog.findViewById(R.id.loader_animation);
        animationView.setRotation(90.0f);
        animationView.setAnimation(R.raw.left_right_fliping_task);
        animationView.playAnimation();
        matchHintDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new PracticeDialogDismissClickListener(this, animationView, DEFAULT_INDEX));
        matchHintDialog.findViewById(R.id.dialog_cancel_left).setOnClickListener(new PracticeDialogDismissClickListener(this, animationView, 1));
        // Show the dialog

        if (!CollectionUtils.isEmpty(qnaList) && (LectureContentType.valueOf(qnaList.get(currentTab).getType())
                .equals(LectureContentType.MATCH_THE_COLUMN)) &&
                (MyApplication.getBoolean("showMatchTheseDialog"))
                && !isReview) {
            matchHintDialog.show();
            MyApplication.saveData(false, "showMatchTheseDialog");
        }
        gson = new Gson();
    }

    /**
     * Sets the hide flag on every item, then refreshes the whole adapter so the visible pages
     * rebind.
     */
    public final void hideViewSolutions() {
        for (FactoryShipQnADto dto : qnaList) {
            dto.setHideViewSolution(true);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a GET for one question type of a micro lecture, with boldFormatting enabled. The
     * response goes to PracticeLaunchListener together with the page position, item position and
     * type. The request carries the tag that onDestroy cancels, and any failure while building it
     * is only logged.
     */
    public final void fetchQuestionsByType(String microLectureCode, int pagePosition, int itemPosition, String type) {
        try {
            HashMap<String, Object> queryParams = new HashMap<>();
            queryParams.put("microLectureCode", microLectureCode);
            queryParams.put("type", type);
            queryParams.put("boldFormatting", true);
            JsonArrayRequest request = new JsonArrayRequest(
                    Request.Method.GET,
                    AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/qnaByType", queryParams),
                    null,
                    new PracticeLaunchListener(this, pagePosition, itemPosition, type, 0),
                    new RequestErrorListener(this, 6)
            );
            request.setTag("PracticeProblemsDebug");
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            Log.e("ErrorQuestionList", e.getMessage(), e);
        }
    }

    /**
     * Resets messageShown and replaces any pending timer with one DismissDialogsRunnable (code 0),
     * due in 7000 ms. Called from onCreate and from onNextClicked, except in a pure review.
     */
    public final void startAutoAdvance() {
        messageShown=false;
        if(answerHandler!=null)
            answerHandler.removeCallbacksAndMessages(null);
        answerHandler=new Handler();
        answerHandler.postDelayed(new DismissDialogsRunnable(this, 0),7*1000);
    }

    /**
     * Handles one submission for the tab at index question. A non-empty answer updates the count,
     * the list and the tab colour, shows type-specific feedback, schedules a 3-second timer and
     * posts the attempt. An empty answer only shows a type-specific prompt. Both paths re-enable
     * the match hint and re-run showHowToIfNeeded.
     */
    public final void onAnswerSubmitted(int question, FactoryShipQnADto data, boolean isCorrect) {
        if (StringUtils.isNotEmpty(data.getUserAnswer())) {
            // Clear attempts do not add to completedCount.
            if(!data.isClearAttempt())
                completedCount++;
            // Replaces the stored entry with the submitted object so the shared adapter list sees
            // the answer. The tab is found by the same index, since onCreate created the tabs in
            // list order.
            qnaList.set(question, data);
            CardView tabCard = tabLayout.getTabAt(question).getCustomView().findViewById(R.id.tab_card);
            switch (LectureContentType.valueOf(data.getType())){
                case SHORT_ANSWERS:
                case LONG_ANSWERS:{
                    // percent starts at 0, so unparseable marks give the wrong colour; onCreate,
                    // by contrast, leaves the tab unchanged in that case.
                    double percent=(DEFAULT_INDEX);
                    try {
                        percent=(Double.parseDouble(data.getMarksObtained())*100)/Double.parseDouble(data.getMarks());
                    } catch (Exception e) {
                        Log.e("updateTab", e.getMessage(), e);
                    }
                    // Same thresholds as onCreate: long and short answers need more than 50, very
                    // short answers need 50 or more. Example: 2 of 4 marks is wrong for a long
                    // answer and right for a very short one.
                    if(percent>50)
                        tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_answer_color));
                    else
                        tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_wrong_answer_color));
                    break;
                }
                case VERY_SHORT_ANSWERS:{
                    double percent=(DEFAULT_INDEX);
                    try {
                        percent=(Double.parseDouble(data.getMarksObtained())*100)/Double.parseDouble(data.getMarks());
                    } catch (Exception e) {
                        Log.e("updateTab", e.getMessage(), e);
                    }
                    if(percent>=50)
                        tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_answer_color));
                    else
                        tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_wrong_answer_color));
                    break;
                }
                default:{
                    // Other types take their colour from the isCorrect argument rather than from a
                    // text comparison.
                    if (StringUtils.isNotEmpty(qnaList.get(question).getUserAnswer())) {
                        if(isCorrect)
                            tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_answer_color));
                        else
                            tabCard.setCardBackgroundColor(getResources().getColor(R.color.quiz_wrong_answer_color));
                    }
                }
            }
            switch (LectureContentType.valueOf(data.getType())){
                case ONE_WORD_ANSWER:
                case FILL_IN_THE_BLANKS:
                case VERY_SHORT_ANSWERS:
                case TRUE_FALSE:
                case MULTIPLE_CHOICE_QUESTION:
                case NUMERICAL_QUESTION:
                case CONCEPTUAL_QUESTION:{
                    // The feedback text includes the stored name, falling back to a string
                    // resource when the name is missing or blank.
                    String name = MyApplication.getString2("name");
                    if(name ==null||name.trim().isEmpty()){
                        name = getString(R.string.log);
                    }
                    boolean showDialog=false;
                    // messageShown selects the "try" texts over the "easy" texts. showDialog here
                    // means the answer is treated as correct.
                    boolean showWrongAnswerDialog=messageShown;
                    // Fill-in, one-word and very short answers use isCorrect. The remaining types
                    // compare the given and expected text ignoring case, and a null on either side
                    // counts as wrong.
                    if (LectureContentType.valueOf(data.getType()) == LectureContentType.FILL_IN_THE_BLANKS || LectureContentType.valueOf(data.getType()) == LectureContentType.ONE_WORD_ANSWER) {
                        showDialog=isCorrect;
                    }else if (LectureContentType.valueOf(data.getType()) == LectureContentType.VERY_SHORT_ANSWERS) {
                        showDialog=isCorrect;                    }
                    else{
                        String givenAnswer=data.getUserAnswer();
                        String realAnswer=data.getAnswer();
                        if(givenAnswer!=null && realAnswer!=null){
                            if(givenAnswer.equalsIgnoreCase(realAnswer))
                                showDialog=true;
                        }
                    }
                    if(!showWrongAnswerDialog) {
                        if (showDialog) {
                            messageText.setText(R.string.correct_atp_easy);
                        } else {
                            messageText.setText(String.format(getString(R.string.wrong_atp_easy), name));

                        }
                    }else{
                        if (showDialog) {
                            messageText.setText(R.string.correct_atp_try);
                        } else {
                            messageText.setText(String.format(getString(R.string.wrong_atp_try), name));
                        }
                    }

                    // The animation and the sound follow correctness. The previous player is
                    // released first so only one MediaPlayer is held. start and show sit inside a
                    // try because MediaPlayer.create returns null on failure; any exception is
                    // logged.
                    messageAnimation.setAnimation(showDialog?R.raw.success:R.raw.cross);
                    if(mediaPlayer!=null)
                        mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, showDialog?R.raw.positive:R.raw.oh_no);
                    try {
                        mediaPlayer.start();
                        messageText.setVisibility(View.VISIBLE);
                        if(getApplicationContext()!=null)
                            answerDialog.show();
                    }catch (Exception exception2) {
                        Log.e("ERR", "showMessageForType1: Unable to show dialog", exception2);
                    }
                    break;
                }
                // Builds a fresh match-the-column dialog on every submission, replacing the
                // previous reference, with its text chosen by messageShown. onPause and onDestroy
                // dismiss whichever dialog is current.
                case MATCH_THE_COLUMN: {
                    matchColumnDialog=new Dialog(this);
                    matchColumnDialog.setContentView(R.layout.match_the_column_try_dialog);
                    matchColumnDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    matchColumnDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.square_path));
                    matchColumnDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    matchColumnDialog.setCancelable(false);
                    TextView title = matchColumnDialog.findViewById(R.id.task_message);
                    if (messageShown) {
                        title.setText(R.string.match_column_try);
                    }else
                        title.setText(R.string.match_column_easy);
                    if(mediaPlayer!=null)
                        mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, R.raw.positive);
                    matchColumnDialog.show();
                    break;
                }
            }
            // The 3-second timer replaces any pending 7-second one, so after a submission the next
            // scheduled action is DismissDialogsRunnable code 1.
            if(answerHandler!=null)
                answerHandler.removeCallbacksAndMessages(null);
            answerHandler=new Handler();
            answerHandler.postDelayed(new DismissDialogsRunnable(this, 1),3*1000);

            // Submit the question attempt
            try {
                QuestionType2 questionType;
                // Maps the content type to the server's question type using getLectureContentType
                // rather than valueOf. Any unmapped type is sent as NUMERICAL.
                switch (LectureContentType.getLectureContentType(data.getType())) {
                    case LONG_ANSWERS:
                        questionType = QuestionType2.LONG_ANSWERS;
                        break;
                    case SHORT_ANSWERS:
                        questionType = QuestionType2.SHORT_ANSWERS;
                        break;
                    case VERY_SHORT_ANSWERS:
                        questionType = QuestionType2.VERY_SHORT_ANSWERS;
                        break;
                    case CONCEPTUAL_QUESTION:
                        questionType = QuestionType2.CONCEPTUAL;
                        break;
                    case NUMERICAL_QUESTION:
                        questionType = QuestionType2.NUMERICAL;
                        break;
                    case MULTIPLE_CHOICE_QUESTION:
                        questionType = QuestionType2.MULTIPLE_CHOICE_QUESTION;
                        break;
                    case TRUE_FALSE:
                        questionType = QuestionType2.TRUE_FALSE;
                        break;
                    case ONE_WORD_ANSWER:
                        questionType = QuestionType2.ONE_WORD_ANSWER;
                        break;
                    case FILL_IN_THE_BLANKS:
                        questionType = QuestionType2.FILL_IN_THE_BLANKS;
                        break;
                    case MATCH_THE_COLUMN:
                        questionType = QuestionType2.MATCH_THE_COLUMN;
                        break;
                    default:
                        questionType = QuestionType2.NUMERICAL;
                        break;
                }
                // String.join throws on null options, and QuestionLevel.valueOf throws on an
                // unknown level. Either exception reaches the catch below, which shows the
                // invalid-data snackbar and sends nothing. timeTaken is always 0, and wrongAnswer
                // is empty for a correct answer.
                UserMicrolectureAnswer userAnswer = UserMicrolectureAnswer.builder()
                        .chapterId(chapterId)
                        .correct(isCorrect)
                        .correctAnswer(data.getAnswer())
                        .explanation(data.getAnswerEx())
                        .microlectureId(microLectureId)
                        .obtainedMarks("")
                        .options(String.join(",", data.getOptions()))
                        .question(data.getQuestion())
                        .questionId(data.getQuestionId())
                        .questionLevel(QuestionLevel.valueOf(data.getQuestionLevel()))
                        .questionType(questionType)
                        .timeTaken(0)
                        .title(data.getTitle())
                        .obtainedMarks(data.getMarksObtained())
                        .totalMarks(data.getMarks())
                        .userAnswer(data.getUserAnswer())
                        .wrongAnswer(isCorrect ? "" : data.getUserAnswer())
                        .build();

                HashMap<String, Object> queryParams = new HashMap<>();
                queryParams.put("personalised", false);
                String url = AppUtils.buildUrlWithParams("/secure/question", queryParams);
                Log.d("SubmitAnswer","====== SUBMIT ANSWER REQUEST ======");
                Log.d("SubmitAnswer","Request URL: " + url);
                Log.d("SubmitAnswer","Request Body: " + gson.toJson(userAnswer));
                Log.d("SubmitAnswer","===================================");
                // The request body is the Gson serialisation of the answer object, converted to a
                // JSONObject; the debug logs above print the same serialisation.
                JSONObject postParams = new JSONObject(gson.toJson(userAnswer));
                // POSTs to /secure/question with personalised=false. Success goes to
                // ApiResponseListener and errors go to PracticeResponseErrorListener; the shared
                // tag lets onDestroy cancel the request.
                JsonObjectRequest request = new JsonObjectRequest(
                        Request.Method.POST,
                        url,
                        postParams,
                        new ApiResponseListener(23),
                        new PracticeResponseErrorListener(this, this, 0)
                );
                request.setTag("PracticeProblemsDebug");
                BridgeHost.getInstance(this).addToRequestQueue(request);
            } catch (Exception e) {
                Log.d("QUESTIONATTEMP", "post api result = " + e.getMessage());
                AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.invalid_quiz_questions_data));
            }
            
            // Re-enables the written-answer hint and marks the item at currentTab as reviewed.
            // showHowToIfNeeded reads that flag to choose the analysis hint.
            canShowHint=true;
            qnaList.get(currentTab).setReview(true);
        }else{
            // For an empty answer, the prompt matches the kind of input: select an option, type an
            // answer, or upload one. Match-the-column and any other type show no prompt.
            switch (LectureContentType.valueOf(data.getType())){
                case TRUE_FALSE:
                case MULTIPLE_CHOICE_QUESTION:
                case NUMERICAL_QUESTION:
                case CONCEPTUAL_QUESTION:{
                    AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.please_select_option));
                    break;
                }
                case ONE_WORD_ANSWER:
                case FILL_IN_THE_BLANKS:
                case VERY_SHORT_ANSWERS:{
                    AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.please_type_your_answer));
                    break;
                }
                case SHORT_ANSWERS:
                case LONG_ANSWERS:{
                    AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.pls_upload_answer));
                    break;
                }
            }
        }
        canShowMatchHint=true;
        // Releases the how-to player first. showHowToIfNeeded attaches a new view only when
        // howToView, its rootView or its player is null.
        if(howToView!=null)
            howToView.release();
        showHowToIfNeeded();
    }

    /**
     * On the last tab, the progression panel is built only if every question is completed and the
     * session is neither a review nor a reattempt; any exception there forces exit. Otherwise back
     * is pressed with forceExit set. Example: with 5 questions, currentTab 4 is the last tab, and
     * a completedCount of 4 exits directly. On earlier tabs, the 7-second timer restarts outside a
     * pure review and the pager moves one page on.
     */
    public final void onNextClicked() {
        Log.d("PracticeProblemsDebug","selectedTab"+currentTab);
        Log.d("PracticeProblemsDebug","qnADtoList size "+ qnaList.size());
        if(currentTab+1==qnaList.size()){
            Log.d("PracticeProblemsDebug","attemptedQuestions "+ totalQuestions);
            Log.d("PracticeProblemsDebug","review "+ isReview);
            Log.d("PracticeProblemsDebug","reattempt "+ isReattempt);
            Log.d("PracticeProblemsDebug","progressionDto "+ progressionDto);
            if(completedCount==(totalQuestions)&&!isReview&&!isReattempt) {
                try {
                    initProgression();
                } catch (Exception exception) {
                    forceExit = true;
                    onBackPressed();
                }
            }else{
                forceExit=true;
                onBackPressed();
            }
        }
        else {
            if (isReattempt || !isReview) {
                startAutoAdvance();
            }
            viewPager.setCurrentItem(currentTab + 1);
        }
    }


    /**
     * Finds the next item after the current micro lecture (its positions come from the intent) and
     * fills the progression panel. When nothing is left, it leaves through the base onBackPressed,
     * bypassing this class's exit checks. It then picks a separate skip target: after a video
     * target it searches on for a practice, and after a practice target it takes the next
     * unfinished micro lecture.
     */
    public final void initProgression(){
        // load progression dataa
        microLectures= MyApplication.getArrayListData(getString(R.string.microlecture_all_list));
        currentMicroLecturePos = getIntent().getIntExtra("currentMicroLecturePos",DEFAULT_INDEX);
        practicePos = getIntent().getIntExtra("practicePosInCurrentMicroLecture",DEFAULT_INDEX);
        contentLayout = findViewById(R.id.practice_to_progress_layout);
        backButton = findViewById(R.id.practice_progress_back);
        videoOption = findViewById(R.id.practice_progression_video_option);
        progressionTitle = findViewById(R.id.practice_progression_title);
        practiceOption = findViewById(R.id.practice_progression_practice_option);
        progressIndicator = findViewById(R.id.practice_progression_progress);
        skipLayout = findViewById(R.id.onGoingSkipLayout);
        skipTitle = findViewById(R.id.skip_title);
        backButton.setOnClickListener(new PracticeProblemsClickListener(this, 1));
        microLecturePos=currentMicroLecturePos;
        // practiceIndex starts at the intent's practice position, so the search begins with the
        // question after it.
        this.practiceIndex=practicePos;
        progressionDto = findNextPractice();
        if(progressionDto==null){
            super.onBackPressed();
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        final long startTime = System.currentTimeMillis();
        // Posts the progress task on handler 50 ms later, passing it the start time measured here.
        handler.postDelayed(new PlayerProgressTask(this, startTime, 1),50);
        progressionPos=microLecturePos;
        isPracticeProgression=foundPractice;
        // The panel title is the question type name for a practice target, or the micro lecture's
        // title for a video target.
        if(progressionDto!=null&&isPracticeProgression){
            practicePosInProgression=practiceIndex;
            progressionTitle.setText(LectureContentType.getLectureContentType(progressionDto.getQuestions().get(practicePosInProgression).getType()).getType());
        }else if(progressionDto!=null){
            progressionTitle.setText(progressionDto.getTitle());
        }
        Log.d("progressionMicroLectur", String.valueOf(microLecturePos));
        Log.d("practicePosInProgre", String.valueOf(practicePosInProgression));
        Log.d("progressionIsPractice", String.valueOf(isPracticeProgression));
        if(!isPracticeProgression){
            Log.d("PracticeProblemsDebug","videoProgression while starts");
            Log.d("PracticeProblemsDebug","skipToPractice "+ skipToPractice);
            Log.d("PracticeProblemsDebug","skipMicroLecturePos "+ skipMicroLecturePos);
            Log.d("PracticeProblemsDebug","list "+ microLectures.size());
            // After a video target, each pass resets practiceIndex to -1 and rescans the micro
            // lecture last reached from its first question, moving forward. The loop stops when a
            // practice is found, when a search returns null, or when the position reaches the list
            // size.
            while (!skipToPractice && skipMicroLecturePos<microLectures.size()) {
                practiceIndex=-1;
                skipDto = findNextPractice();
                skipToPractice = foundPractice;
                skipMicroLecturePos = microLecturePos;
                if(skipDto==null)
                    break;
                Log.d("PracticeProblemsDebug","skipDto "+ skipDto);
                Log.d("PracticeProblemsDebug","skipToPractice "+ skipToPractice);
                Log.d("PracticeProblemsDebug","skipMicroLecturePos "+ microLecturePos);
            }
        }else{
            Log.d("PracticeProblemsDebug","videoProgression starts 1");
            // After a practice target, the skip target is the next micro lecture that is not
            // completed. If its video is fully watched, that can resolve to one of its practice
            // questions.
            skipDto= advanceMicroLecture();
            Log.d("PracticeProblemsDebug","videoProgression starts 2");
            skipToPractice=foundPractice;
            skipMicroLecturePos=microLecturePos;
        }

        // The skip row stays visible only when the target has a non-null question list that the
        // current practicePosInSkip indexes. Its text names the question type for a practice
        // target, or uses the micro-lecture wording otherwise.
        if(skipDto!=null&&skipDto.getQuestions()!=null&& practicePosInSkip < skipDto.getQuestions().size()){
            if(skipToPractice){
                practicePosInSkip=practiceIndex;
                skipTitle.setText(String.format(getString(R.string.skip_to_practice), LectureContentType.getLectureContentType(skipDto.getQuestions().get(practicePosInSkip).getType()).getType()));
            }else{
                skipTitle.setText(String.format(getString(R.string.skip_to_micro_lecture)));
            }
        }else{
            skipLayout.setVisibility(View.GONE);
        }
        Log.d("skipMicroLecturePos", String.valueOf(skipMicroLecturePos));
        Log.d("practicePosInSkip", String.valueOf(practicePosInSkip));
        Log.d("skipIsPractice", String.valueOf(foundPractice));

        practiceOption.setOnClickListener(new PracticeProblemsClickListener(this, 2));
        videoOption.setOnClickListener(new PracticeProblemsClickListener(this, 4));
        skipLayout.setOnClickListener(new PracticeProblemsClickListener(this, 5));
    }

    /**
     * Scans the questions of the micro lecture at microLecturePos, starting after practiceIndex,
     * for the first whose status is PARTIAL_COMPLETED or TO_DO, ignoring case. On a hit it sets
     * foundPractice and practiceIndex and returns that micro lecture. Example: with practiceIndex
     * -1 and statuses COMPLETED, TO_DO, it returns the lecture with practiceIndex set to 1. An
     * out-of-range position, a null entry or a scan with no hit defers to advanceMicroLecture.
     */
    public final MicroLectureDto findNextPractice() {
        MicroLectureDto microLectureDto;
        if(microLecturePos<microLectures.size()
                && microLectures.get(microLecturePos)!=null
                &&microLectures.get(microLecturePos).getQuestions().size()>practiceIndex){
            for(int i=practiceIndex+1;i< microLectures.get(microLecturePos).getQuestions().size();i++){
                Questions question = microLectures.get(microLecturePos).getQuestions().get(i);
                if(question.getStatus().equalsIgnoreCase(PracticeStatus.PARTIAL_COMPLETED.name()) || question.getStatus().equalsIgnoreCase(PracticeStatus.TO_DO.name())){
                    foundPractice=true;
                    microLectureDto=microLectures.get(microLecturePos);
                    this.practiceIndex =i;
                    return microLectureDto;
                }
            }
            // Whatever foundPractice holds, a scan with no hit ends in advanceMicroLecture, either
            // here or at the return below.
            if(!foundPractice){
                return advanceMicroLecture();
            }
        }
        return advanceMicroLecture();
    }

    /**
     * Moves microLecturePos forward past completed micro lectures. Reaching the end returns null
     * and leaves microLecturePos at the last position assigned. A fully watched video (progress
     * 100) sends the search into its questions from the start; otherwise foundPractice is cleared
     * and the lecture is returned as a video target. Example: from position 2, with lecture 3
     * completed and lecture 4 at 40 percent, it returns lecture 4. Each round trip with
     * findNextPractice advances at least one position, so the recursion stops at the end of the
     * list.
     */
    public final MicroLectureDto advanceMicroLecture() {
        int nextPos = microLecturePos;
        if(microLectures.size()>nextPos){
            // Skip completed micro lectures; the position is kept when the end of the list is reached
            do{
                nextPos = nextPos + 1;
                if(nextPos>=microLectures.size()){
                    return null;
                }
                microLecturePos = nextPos;
            }while (microLectures.get(microLecturePos).isCompleted());
            if(microLectures.get(microLecturePos).getVideoDetails().getProgress()==100) {
                practiceIndex=-1;
                return findNextPractice();
            }
            foundPractice=false;
            return microLectures.get(microLecturePos);
        }

        return null;
    }

    /**
     * An expanded how-to video collapses first and consumes the press. Leaving is allowed when
     * every question is completed, in review, or with forceExit set: the how-to is dismissed, one
     * fragment back-stack entry is popped and the base handling runs. Otherwise a sound plays and
     * the exit dialog is shown if it is not already showing.
     */
    @Override
    public final void onBackPressed() {
        Log.d("PracticeProblemsDebug", "onBackPressed: ");
        if (howToView != null && howToView.rootView != null && howToView.rootView.getVisibility() == View.VISIBLE) {
            if (howToView.isExpanded) {
                howToView.toggleExpanded();
                return;
            }
        }
        if(completedCount==totalQuestions||isReview||forceExit) {
            dismissHowTo();

            FragmentManager fragmentManager = getSupportFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            if (backStackEntryCount > 0) {
                // Pop the fragment from the back stack
                fragmentManager.popBackStack();
            }

            super.onBackPressed();

        }else{
            if(mediaPlayer!=null)
                mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.oh_no);
            if(mediaPlayer != null)
                mediaPlayer.start();
            if(exitDialog != null && !exitDialog.isShowing())
                exitDialog.show();
        }
    }

    /**
     * Cancels any pending hint runnable, hides the how-to container and releases the player.
     * Called before the screen is left or replaced.
     */
    public final void dismissHowTo() {
        if (tooltipHandler != null) {
            tooltipHandler.removeCallbacksAndMessages(null);
        }
        howToContainer.setVisibility(View.GONE);
        if (howToView != null) {
            howToView.release();
        }
    }

    /**
     * Cancels every queued request carrying this screen's tag, dismisses each dialog that is still
     * showing, and drops the dialog references before the base destroy runs.
     */
    @Override
    public final void onDestroy() {
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("PracticeProblemsDebug");
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog.cancel();
        }
        exitDialog = null;

        if (matchColumnDialog != null && matchColumnDialog.isShowing()) {
            matchColumnDialog.dismiss();
            matchColumnDialog.cancel();
        }
        matchColumnDialog = null;

        if (answerDialog != null && answerDialog.isShowing()) {
            answerDialog.dismiss();
            answerDialog.cancel();
        }
        answerDialog = null;

        if (doubtDialog != null && doubtDialog.isShowing()) {
            doubtDialog.dismiss();
            doubtDialog.cancel();
        }
        doubtDialog = null;
        if (matchHintDialog != null && matchHintDialog.isShowing()) {
            matchHintDialog.dismiss();
            matchHintDialog.cancel();
        }
        matchHintDialog = null;
        super.onDestroy();
    }

    /**
     * Pauses the how-to player and clears all callbacks on answerHandler and handler, so neither
     * the timers nor the progress task fire while paused. The feedback dialogs are dismissed, and
     * the MediaPlayer is released and nulled so the next feedback creates a new one.
     */
    @Override
    public final void onPause(){
        super.onPause();
        if(howToView!=null && howToView.rootView!=null)
            howToView.pausePlayer();
        if(answerHandler!=null)
            answerHandler.removeCallbacksAndMessages(null);
        if(matchColumnDialog!=null)
            matchColumnDialog.dismiss();

        if(answerDialog!=null)
            answerDialog.dismiss();
        if(mediaPlayer!=null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resumes the how-to player only when it has a root view, matching the check in onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if(howToView!=null && howToView.rootView!=null)
            howToView.resumePlayer();
    }

    /**
     * A locked micro lecture goes through onBackPressed instead of opening. Otherwise the video is
     * recorded as completed and unsynced, a content object and intent extras are built from its
     * VideoDetails, and the reload flag is saved. The player activity is then started, and this
     * activity dismisses its how-to and finishes.
     */
    public final void openVideoPlayer(MicroLectureDto microLecture, int position){
        if (microLecture.isLocked()) {
            onBackPressed();
        } else {
            saveMicroLectureProgress(microLecture.getId(),LectureContentType.VIDEO.name(), true,false);
            VideoDetails videoDetails = microLecture.getVideoDetails();
            boolean isFromMercy = getIntent().getBooleanExtra("isBoard",false);
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            MicroLectureContentDto microLectureDto = new MicroLectureContentDto();
            // Each long position must fit in an int. A value such as 3,000,000,000 casts to a
            // different int, fails the comparison and throws ArithmeticException. Both the default
            // start time and the completion start position come from getStartPos.
            long lectureContentStartTime= videoDetails.getStartPos();
            int instartTime=(int) lectureContentStartTime;
            if (instartTime != lectureContentStartTime) {
                throw new ArithmeticException();
            }
            microLectureDto.setDefaultStartTime(instartTime);

            long lastEndTime=videoDetails.getEndPos();
            int inEndTime=(int) lastEndTime;
            if (inEndTime != lastEndTime) {
                throw new ArithmeticException();
            }
            microLectureDto.setVideoCompletionEndPos(inEndTime);

            long lastStartTime=videoDetails.getStartPos();
            int inStartTime=(int) lastStartTime;
            if (inStartTime != lastStartTime) {
                throw new ArithmeticException();
            }
            microLectureDto.setVideoCompletionStartPos(inStartTime);
            microLectureDto.setContentUrl(videoDetails.getUrl());
            microLectureDto.setVideoUrl(videoDetails.getUrl());
            microLectureDto.setId(microLecture.getCode());
            microLectureDto.setChapterId(chapterId);
            microLectureDto.setResumePosition(videoDetails.getResumePosition());
            microLectureDto.setLectureContentType(LectureContentType.VIDEO);
            microLectureDto.setVideoQualityDtos(videoDetails.getQualityDtos());
            microLectureDto.setLanguageAndVideoUrlDtos(videoDetails.getLanguageAndVideoUrlDtos());
            microLectureDto.setLikeCount(microLecture.getLikeCount());
            microLectureDto.setLiked(microLecture.getLiked());
            intent.putExtra("board", isFromMercy);
            intent.putExtra("resumePosition", microLectureDto.getResumePosition());
            intent.putExtra(getResources().getString(R.string.BUNDLE_DATA), microLectureDto);
            intent.putExtra("position", Integer.parseInt(String.valueOf(videoDetails.getResumePosition())));
            intent.putExtra("shouldNotResume", !videoDetails.isResume());
            intent.putExtra("startAtPosition", true);
            intent.putExtra("isAskDoubtActivity", false);
            intent.putExtra("video_uri", videoDetails.getUrl());
            intent.putExtra("video_starting", videoDetails.getStartPos());
            intent.putExtra("video_ending", videoDetails.getEndPos());
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("subjectCode", getIntent().getStringExtra("subjectCode"));
            intent.putExtra("selectedSubject", getIntent().getStringExtra("selectedSubject"));
            intent.putExtra("selected_chapter_id", microLecture.getCode());
            // replay is true only when the video's progress is exactly 100.
            intent.putExtra("replay", microLecture.getVideoDetails().getProgress()==100);
            intent.putExtra("currentMicroLecturePos", position);
            MyApplication.saveData(true, "MicrolectureDataReload");
            startActivity(intent);
            dismissHowTo();
            finish();
        }
    }

    /**
     * Does nothing without a chapter id. Otherwise it inserts a progress entity, with the stored
     * user id, through the home view model and saves the reload flag.
     */
    public final void saveMicroLectureProgress(String microLectureId, String type, boolean completed, boolean synced) {
        if(StringUtils.isNotEmpty(chapterId)){
            MicroLectureEntity macrolecture = new MicroLectureEntity(chapterId,microLectureId,MyApplication.getString2("userId"),type,completed,synced);
            MyApplication.instance.homeViewModel.insert(macrolecture);
            MyApplication.saveData(true,"MicrolectureDataReload");
        }
    }

    /**
     * Cancels any pending hint. Unless how-to videos are disabled remotely, it attaches a new
     * how-to view only when none is usable. Review mode or a reviewed item picks the analysis
     * hint; otherwise the first-attempt hint is used. Written-answer types take precedence over
     * match-the-column, and each hint kind fires once until onAnswerSubmitted re-enables it.
     */
    public final void showHowToIfNeeded() {
        if (tooltipHandler != null) {
            tooltipHandler.removeCallbacksAndMessages(null);
        }
        FactoryShipQnADto questionDtos = qnaList.get(currentTab);
        // valueOf runs before the remote-config check, so a type string with no matching constant
        // throws here even when hints are disabled.
        LectureContentType question1Type = LectureContentType.valueOf(questionDtos.getType());
        if (FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos")) {
            return;
        }
        if(howToView==null || howToView.rootView==null || howToView.player==null){
            howToView=HowToVideoView.getInstance(this);
            howToView.callback = this;
            howToView.attach(this,howToContainer);
            boolean showSwipeToFeedback=(question1Type==LectureContentType.LONG_ANSWERS || question1Type==LectureContentType.SHORT_ANSWERS || question1Type==LectureContentType.VERY_SHORT_ANSWERS);
            if (isReview || questionDtos.isReview()) {
                if (showSwipeToFeedback && canShowHint) {
                    showHowToHint(23, R.string.swipe_to_view_correct_answers, "_ANALYSIS_COUNT");
                    canShowHint = false;
                } else if (question1Type == LectureContentType.MATCH_THE_COLUMN && canShowMatchHint) {
                    showHowToHint(24, R.string.swipe_to_view_correct_answers, "_ANALYSIS_COUNT");
                    canShowMatchHint = false;
                }
            } else {
                if (showSwipeToFeedback && canShowHint) {
                    showHowToHint(22, R.string.swipe_right_to_view_answers, "_COUNT");
                    canShowHint = false;
                } else if (question1Type == LectureContentType.MATCH_THE_COLUMN && canShowMatchHint) {
                    showHowToHint(21, R.string.swipe_right_to_view_answers, "_COUNT");
                    canShowMatchHint = false;
                }
            }
        }
    }


    /**
     * Builds a counter key from the content type's mapping, the suffix and the stored language.
     * The hint is scheduled only when that counter is at most 0 and a video URL exists for the
     * type: hideTooltipForHowTo is saved as true and the runnable fires 2 seconds later. Example:
     * a stored count of 1 schedules nothing.
     */
    public final void showHowToHint(int contentType, int messageResId, String countKeySuffix) {
        String countKey = StringHelper.typeKeyToDownloadUrl(contentType) + countKeySuffix + MyApplication.getString2("My_Lang");
        int count = MyApplication.getIntData(countKey);
        Log.d("debugcount", "getHowToVideoType: " + count + " type: " + StringHelper.typeKeyToDownloadUrl(contentType));
        if (count <= 0 && StringUtils.isNotEmpty(howToView.getVideoUrl(contentType))) {
            MyApplication.saveData(true, "hideTooltipForHowTo");
            tooltipHandler = new Handler();
            tooltipHandler.postDelayed(new ProblemCompletionRunnable(this, contentType, messageResId, countKey, 1), 2 * 1000);
        }
    }

    @Override
    public final void onStepAction() {
    }

    @Override
    public final void onOpen() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onClose() {
    }

    /**
     * Clears the hideTooltipForHowTo flag that showHowToHint set, then notifies TooltipHelper of
     * the dismissal.
     */
    @Override
    public final void onDismissed() {
        MyApplication.saveData(false, "hideTooltipForHowTo");
        TooltipHelper.getInstance().onHowToDismissed();
    }
}
