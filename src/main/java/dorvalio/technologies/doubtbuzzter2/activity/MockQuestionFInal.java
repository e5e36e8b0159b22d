/*
 * Runs a mock test screen. onCreate reads test details from intent extras and the question list
 * from application storage, tells the server the test started, builds one pager fragment and one
 * tab per question, and starts a countdown. The stored mode string decides the behaviour. ATTEMPT
 * saves answers on pause, restores them on resume, and submits on destroy if not yet submitted.
 * RESPONSE shows score-coloured tabs, stops the timer and allows back navigation. submitAnswers
 * posts to a sync or async endpoint depending on subjective answers, and isSubmitted stops later
 * lifecycle calls from saving or submitting again.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.QuestionFragment;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.customView.CardActionListener;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.customView.TestResultFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.helper.offline.OfflineTestSeriesStore;
import dorvalio.technologies.doubtbuzzter2.model.QAnsInfo;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesAnalytics;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.UserMockAnswerDto;
import dorvalio.technologies.doubtbuzzter2.model.UserOngoingTestStateDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSeriesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSubmissionStatus;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestTypes;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TestSeriesConfig;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TestSeriesWarningConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.IndexListener;
import app.ui.MockSubmitListener;
import app.ui.TestSeriesListener;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.network.NetworkMonitor;
import app.adapter.DashboardAdapter;
import app.model.StringHelper;

import androidx.core.content.res.ResourcesCompat;
import util.CollectionUtils;
import pager.QuestionPagerAdapter;

import org.apache.commons.lang3.StringUtils;

/**
 * Many helper objects below are constructed with this activity itself, and the state they act on
 * is held in public fields of this class.
 */
public class MockQuestionFInal extends  BasePopUpActivity implements IndexListener, TestSeriesListener, MockSubmitListener , CardActionListener {

    /**
     * Replaced each time scheduleHowToTooltip schedules a preview. The old handler's pending
     * previewRunnable is removed first, so at most one delayed preview from that method waits at a
     * time.
     */
    public Handler handler =new Handler();
    /**
     * Saved into the ongoing-test state in onPause and read back in onResume. It is also passed to
     * the tooltip view model in onCreate, where it still holds 0.
     */
    public int lastSelectedTab;
    public boolean isDialogShowing;

    public RelativeLayout emptyLayout, resultLoadingLayout;

    public final Gson gson = new Gson();
    public QuestionPagerAdapter pagerAdapter;
    public LinearLayout messageLayout,legendLayout;
    public ViewPager viewPager;
    /**
     * Static, so it is shared by every instance of this activity. onCreate replaces it, and
     * onFinish replaces it again with a timer of remainingTime.
     */
    public static ActivityCountDownTimer countDownTimer;

    /**
     * Loaded from application storage under "questions". The pager, tabs, dialogs and submissions
     * all index into this one list, so pager position i is questions.get(i).
     */
    public List<TestSeriesQuestionDto> questions;
    public LinearLayout submitLayout;
    public TabLayout tabLayout;
    public String id;
    public String testTitle;
    public TextView timeLabel;
    public TextView timerText;
    public Animator animator;
    /**
     * Sent as the time field of every UserMockAnswerDto, and used as the length of the timer that
     * onFinish restarts.
     */
    public long remainingTime;

    public DelayedPreviewRunnable previewRunnable;

    public boolean isSingleAttempt;
    public boolean attempted;
    /**
     * Compared against ATTEMPT and RESPONSE for behaviour. Any other value, REATTEMPT included,
     * gets no pause saving, no destroy-time submit and no back navigation.
     */
    public String mode="";
    /**
     * Timer length in milliseconds from the intent, defaulting to 3600000 ms, which is one hour.
     */
    public long timeToAttempt;
    /**
     * Filled once in onCreate from the parsed instruction text, then handed to instructionAdapter,
     * which receives this same list object.
     */
    public final ArrayList<ArrayList<String>> sectionsList = new ArrayList<>();
    public DashboardAdapter instructionAdapter;
    public TestResultFragment questionHelper;
    public View howToVideoLayout;
    public HowToVideoView howToView;
    public CardView howToCard;
    public LottieAnimationView howToAnimation;
    public String testId;
    public AlertDialog noInternetDialog;
    /**
     * Set true as soon as submitAnswers queues a request, before any response arrives. Once it is
     * true, onPause, onResume and onDestroy skip their attempt-mode saving, restoring and
     * submitting.
     */
    public boolean isSubmitted=false;
    /**
     * Holds the delayed how-to tooltip posted by showHowToTooltipIfNeeded, so cancelPendingTooltip
     * can drop it before it runs.
     */
    public Handler pendingHandler;
    public FullScreenImageDialog dialog;
    public ImageView reviewButton;
    public String processInfoId;
    public String asatId;
    public boolean isAsat;
    public String testSeriesName;
    public ImageView headerImage;
    public String selectedKey;

    public TestSeriesConfig testSeriesConfig;
    public CardView submitCard, cancelCard;
    public ProgressBar resultProgress;
    public boolean showHowToHint = true;
    public Dialog pauseDialog;
    public boolean isTimerEnabled = true;
    /**
     * Set by onPause only in ATTEMPT mode before submission. onResume restores saved answers only
     * while it is set, and clears it.
     */
    public boolean wasPaused;
    public Dialog resultDialog, exitDialog;
    /**
     * Counts returns to the screen after leaving it during a single-attempt test. onResume
     * compares it with the configured number of allowed exits.
     */
    public int exitCount = 0;
    /**
     * Starts true so the first onResume after creation is not counted as an exit. onPause and
     * onUserLeaveHint set it false, and onResume sets it back to true after its exit check.
     */
    public boolean warningShown = true;
    public Dialog warningDialog;
    /**
     * Becomes true once the exit limit is reached. setSelectedOption then passes it to
     * showResultDialog, which clicks submit in code.
     */
    public boolean forceExit = false;
    public Dialog loadingDialog;
    public LottieAnimationView dialogAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_question);
        // Tooltip state from any earlier screen is reset before the view model is updated for tab
        // 0, the initial value of lastSelectedTab.
        MyApplication.instance.tooltipViewModel.resetTooltips();
        TooltipHelper.getInstance().reset();
        MyApplication.instance.tooltipViewModel.updateTooltips(lastSelectedTab, this);
        applyScreenSecurityFlag();
        // Clears ongoing-test state left by an earlier attempt, so onResume only restores what
        // onPause saves during this one.
        MyApplication.saveOngoingTestState(getString(R.string.unsubmitted_test),null);
        emptyLayout=findViewById(R.id.emptyLayout);
        testId=getIntent().getStringExtra("testId");
        Log.d("TestId",testId);
        // Clears the seen-tooltip key list stored under this test id, so scheduleHowToTooltip
        // starts with no key marked as seen.
        MyApplication.saveListToPrefs(testId,null);
        id=getIntent().getStringExtra("Id");
        processInfoId=getIntent().getStringExtra("processInfoId");
        asatId=getIntent().getStringExtra("asatId");
        isAsat=getIntent().getBooleanExtra("isAsat",false);
        Log.d("AsatID","Id = "+asatId);
        testTitle=getIntent().getStringExtra("testTitle");
        testSeriesName=getIntent().getStringExtra("testSeriesName");
        headerImage=findViewById(R.id.headerImage);
        attempted=getIntent().getBooleanExtra("attempted",false);
        isSingleAttempt=getIntent().getBooleanExtra("singleAttempt",false);
        // When analytics is non-null, each question's fragment is built together with the
        // analytics question at the same index.
        analytics =  MyApplication.getTestSeriesAnalytics();
        // Notify server that test is started

        try {
            // Reports the test start with a GET that carries testSeriesId as a query parameter.
            // Any exception while building or queuing the request is only logged, and setup
            // carries on.
            String url = "/secure/testSeries/start";
            HashMap<String, String> params = new HashMap<>();
            params.put("testSeriesId", testId);
            String urlToUse = AppUtils.buildUrlWithParams(url, params);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlToUse, null,
                    new ApiResponseListener(16),
                    new ApiFailureListener(this, 0));

            BridgeHost.getInstance(this).addToRequestQueue(request);
        }
        catch (Exception e3){
            Log.d("Error","Error");
        }


        timerText = findViewById(R.id.timerTextView);
        // Replaced below by the value stored under "RESPONSE" in application storage, which is the
        // value all later mode checks use.
        mode = getIntent().getStringExtra("RESPONSE");
        howToVideoLayout=findViewById(R.id.howToVideoLayout);
        howToCard =findViewById(R.id.howtoCard);

        // Either of the two remote config flags hides the how-to video card.
        boolean hideHowToVideo=FirebaseRemoteConfig.getInstance().getBoolean("hide_how_to_video_icon_test")
                || FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos");

        if (hideHowToVideo)
            howToCard.setVisibility(View.GONE);

        howToCard.setOnClickListener(new MockQuestionClickListener(this, 0));

        timeLabel = findViewById(R.id.timeTextView);
        howToAnimation =findViewById(R.id.howToVideoAnimation);
        mode = MyApplication.getString2("RESPONSE");
        questions =  MyApplication.getTestSeriesQuestions("questions");
        instruction = getIntent().getStringExtra("instruction");
        timeToAttempt= getIntent().getLongExtra("timeToAttempt", 3600000L);
        messageLayout =findViewById(R.id.messageLayout);
        submitLayout = findViewById(R.id.submitLayout);
        reviewButton = findViewById(R.id.review);
        legendLayout = findViewById(R.id.legendLayout);

        try{
            FirebaseCrashlytics crashlytics = MyApplication.getCrashlytics();
            // Tags crash reports with the mode and the test id, and logs the question count. Any
            // failure here is only logged.
            if(mode!=null &&mode.equals("ATTEMPT"))
                crashlytics.setCustomKey("type","ATTEMPT");
            else if(mode!=null &&mode.equals("REATTEMPT")){
                crashlytics.setCustomKey("type","REATTEMPT");
            }else if(mode!=null && mode.equals("RESPONSE"))
                crashlytics.setCustomKey("type","RESPONSE");
            else
                crashlytics.setCustomKey("type","UNKNOWN");
            crashlytics.   setCustomKey("testId",testId+"");
            if (!CollectionUtils.isEmpty(questions ))  MyApplication.getCrashlytics().   log("Total number of question ::  "+questions .size());
            else  MyApplication.getCrashlytics().   log("Total number of question is null ");
        }
        catch (Exception e2){
            Log.d("Error","Error");
        }

        Log.d("MockQuestionFInal", " id: " + id +", testId: "+ testId +", attempt: "+attempted+", type:"+ mode +
                ", TestName: "+ testTitle+", TestSeriesName: "+ testSeriesName);

        // Instruction text: sections separated by "::", items within a section by "~"
        ArrayList<ArrayList<String>> parsedSections = new ArrayList<>();
        // Example: "Read~Answer all~::Time~" splits on "::" into "Read~Answer all~" and "Time~".
        // The trailing "~" is cut off, each part splits on "~", and items are trimmed, giving
        // [[Read, Answer all], [Time]]. A null or empty instruction leaves sectionsList empty.
        if (!StringUtils.isEmpty(instruction)) {
            String[] sections = instruction.split("::");
            for (String section : sections) {
                if (section.endsWith("~")) {
                    section = section.substring(0, section.lastIndexOf("~"));
                }
                String[] items = section.split("~");
                ArrayList<String> sectionItems = new ArrayList<>();
                for (String item : items) {
                    sectionItems.add(item.trim());
                }
                parsedSections.add(sectionItems);
            }
        }
        sectionsList.addAll(parsedSections);
        instructionAdapter =new DashboardAdapter(this,sectionsList);
        // questionHelper receives the same question list and instruction adapter used by the rest
        // of the screen.
        questionHelper =new TestResultFragment(questions,this,instructionAdapter);

        // The config key is testseries_config_ followed by the stored My_Lang value. Its
        // interruption flag and exit count drive the exit check in onResume.
        String json = FirebaseRemoteConfig
                .getInstance()
                .getString("testseries_config_"+ MyApplication.getString2("My_Lang"));
        testSeriesConfig = new Gson().fromJson(json, TestSeriesConfig.class);

        findViewById(R.id.startButton).setOnClickListener(new MockQuestionClickListener(this, 4));

        reviewButton.setOnClickListener(new MockQuestionClickListener(this, 7));

        legendLayout.setOnClickListener(new MockQuestionClickListener(this, 8));

        // A null mode shows an error and leaves through superOnBackPressed, which skips the guard
        // in onBackPressed. The pager, tabs, timer and dialogs are never set up on this path.
        if(mode==null){
            if (!isFinishing()){
                AppUtils.showErrorSnackbarLong(messageLayout,getString(R.string.mock_error));
            }
            superOnBackPressed();
            return;
        }


        submitLayout.setOnClickListener(new MockQuestionClickListener(this, 9));

        ViewPager viewPager = findViewById(R.id.viewpagerQuestion);
        this.viewPager =viewPager;
        pagerAdapter= new QuestionPagerAdapter(getSupportFragmentManager());

        // The "limit" extra is JSON for a String-to-Integer map. A missing, empty or malformed
        // value yields an empty map, and that same map goes to every question fragment.
        Map<String,Integer> map;
        try {
            String data = getIntent().getStringExtra("limit");
            if(!StringUtils.isEmpty(data)){
                Type type = new TypeToken<Map<String,Integer>>(){}.getType();

                map = gson.fromJson(data, type);
            }
            else
                map =new HashMap<>();
        }catch (Exception e){
            map =new HashMap<>();
        }
        // Questions are numbered from 1. Each gets title "1", "2" and so on, plus a fragNumber
        // equal to its position plus one, which is also the number passed to its fragment.
        if(!CollectionUtils.isEmpty(questions)) {
            int count = 1;
            for (TestSeriesQuestionDto question : questions) {
                question.setTitle(count + "");
                question.setFragNumber(count);
                if(analytics!=null) {
                    // With analytics, every question uses QuestionFragment with the analytics
                    // entry at count - 1, so that list needs at least as many entries as
                    // questions.
                    TestSeriesQuestionDto testQuestion = analytics.getTestSeriesQuestionDtoList().get(count - 1);
                    QuestionFragment fragment = QuestionFragment.newInstance(count, question, testQuestion, map,testId);
                    pagerAdapter.fragments.add(fragment);
                    ((ArrayList) pagerAdapter.titles).add(question.getTitle());
                }
                else {
                    // Long, short, very short and match-the-column questions, compared to the enum
                    // names ignoring case, use TestSeriesQuestionFragment with Bundle arguments.
                    // Every other type uses QuestionFragment with no analytics question.
                    if (question.getQuestionType().equalsIgnoreCase(QuestionType.LONG_ANSWERS.name())
                            ||question.getQuestionType().equalsIgnoreCase(QuestionType.SHORT_ANSWERS.name())
                        || question.getQuestionType().equalsIgnoreCase(QuestionType.VERY_SHORT_ANSWERS.name())

                            || question.getQuestionType().equalsIgnoreCase(QuestionType.MATCH_THE_COLUMN.name())
                    ) {
                        // The fragment's review mode follows RESPONSE mode.
                        boolean isMode = (mode != null && mode.equals("RESPONSE"));
                        TestSeriesQuestionFragment fragment = new TestSeriesQuestionFragment();
                        Bundle arguments = new Bundle();
                        arguments.putSerializable("question", question);
                        arguments.putSerializable("listener", null);
                        arguments.putSerializable("map", (Serializable) map);
                        arguments.putBoolean("isCurrentFragment", viewPager.getCurrentItem() == count);
                        arguments.putInt("qNo", count);
                        arguments.putBoolean("isReviewMode", isMode);
                        arguments.putString("testSeriesId", testId);
                        fragment.setArguments(arguments);
                        pagerAdapter.fragments.add(fragment);
                        ((ArrayList) pagerAdapter.titles).add(question.getTitle());
                    } else {
                        QuestionFragment fragment = QuestionFragment.newInstance(count, question, null, map,testId);
                        pagerAdapter.fragments.add(fragment);
                        ((ArrayList) pagerAdapter.titles).add(question.getTitle());
                    }

                }
                count++;
            }


            // The adapter is attached only when the question list is non-empty.
            viewPager.setAdapter(pagerAdapter);
        }
        TabLayout tabLayout =findViewById(R.id.tabLayout);
        this.tabLayout =tabLayout;
        // In RESPONSE mode tabs are built by hand with custom views instead of being linked to the
        // pager. mode cannot be null here, because the null case returned earlier.
        if(mode.equals("RESPONSE")){
            for(int i=0;i<questions.size();i++){
                TabLayout.Tab tab = tabLayout.newTab();
                View view =  LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                ((TextView)view.findViewById(R.id.tabTextView)).setText((i+1)+"");
                MaterialCardView tabChild =view.findViewById(R.id.tabCardView);
                int maxPer;
                try {
                    // Percentage of the question's score earned. For example, userScore 3 of score
                    // 5 gives 300 / 5 = 60, which is at least 50 and colours the tab as correct.
                    // Any exception, such as division by a zero score, is logged and counts as 0.
                    maxPer = (questions.get(i).getUserScore() * 100) / questions.get(i).getScore();
                }
                catch (Exception e1){
                    Log.e("updateTab",e1.getMessage(),e1);
                    maxPer=0;
                }
                // Only answered questions get a colour; unanswered tabs keep the layout's default.
                if (questions.get(i).getUserAnswer() != null) {
                    if (maxPer>=50) {
                        tabChild.setCardBackgroundColor(getResources().getColor(R.color.correct));
                    } else {
                        tabChild.setCardBackgroundColor(getResources().getColor(R.color.incorrect));
                    }
                }
                tab.setCustomView(view);

                // Adding at index i in order keeps tab i aligned with question i, and only the
                // first tab added is selected.
                tabLayout.addTab(tab, i, tabLayout.getTabCount() == 0);
            }
        }
        else
            tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new PagerPageChangeListener(1, this));
        // Clearing each tab's tooltip text removes the long-press tooltip the tab view would
        // otherwise show.
        for(int i=0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            Objects.requireNonNull(tab);
            TooltipCompat.setTooltipText(tab.view, null);
        }
        tabLayout.setTabRippleColor(
                ColorStateList.valueOf(
                        ContextCompat.getColor(
                                this,
                                R.color.app_white_color
                        )
                )
        );
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(1, this));


        // The timer is created and started in every mode. RESPONSE mode cancels it right away and
        // shows the current question's recorded time taken instead.
        countDownTimer = new ActivityCountDownTimer(this,timeToAttempt,timeToAttempt,1);
        countDownTimer.start();



        if(mode!=null &&mode.equals("RESPONSE")){
            reviewButton.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            timeLabel.setVisibility(View.GONE);
            timerText.setText(AppUtils.formatCountdown(this,questions.get(viewPager.getCurrentItem()).getTimeTaken()));
            try {
                countDownTimer.cancel();
            }
            catch (Exception e2){

            }
        }

        // Internet connectivity check start
        NetworkMonitor networkMonitor = new NetworkMonitor(this);
        // The monitor is observed with this activity as lifecycle owner, so
        // ConnectionStateObserver gets updates only while that lifecycle allows.
        networkMonitor.observe(this, new ConnectionStateObserver(this, 18));

        // Seeds the connection flags in application storage. A write happens only when the flag
        // checked for the current state is not already true.
        if (AppUtils.isNetworkAvailable(this)) {
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(true,"connectionConnected");
                MyApplication.saveData(false,"connectionDisconnected");
            }
        }
        else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                MyApplication.saveData(true,"connectionConnected");
                MyApplication.saveData(false,"connectionDisconnected");
            }
        }
        // Internet connectivity check end

        loadingDialog  = new Dialog(this);
        // The loading dialog is built and its animation set here but not shown. dismissAllDialogs
        // closes it if it is showing.
        loadingDialog.setContentView(R.layout.layout_loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.dialog_bg));
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogAnimation = loadingDialog.findViewById(R.id.animationView);
        dialogAnimation.setAnimation(R.raw.test_loading_animation);
        applyScreenSecurityFlag();


    }
    /**
     * Sets the bold font on the tab at index and the regular font on every other tab up to
     * questions.size(). Each of those tabs needs a custom view with tabTextView, as the
     * RESPONSE-mode tabs built in onCreate have.
     */
    public static void updateTabTypefaces(MockQuestionFInal activity, int index) {
        Typeface boldTypeface= ResourcesCompat.getFont(activity,R.font.exo_semi_bold);
        TextView selectedLabel=  activity.tabLayout.getTabAt(index).getCustomView().findViewById(R.id.tabTextView);
        selectedLabel.setTypeface(boldTypeface);

        Typeface normalTypeface= ResourcesCompat.getFont(activity,R.font.roboto_regular);
        for (int i = 0; i < activity.questions.size(); i++) {
            if (i != index) {
                TextView label =  activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabTextView);
                label.setTypeface(normalTypeface);
            }
        }
    }

    public String instruction;
    @Override
    public void onFinish() {
        // Replaces the static timer with a new one of remainingTime milliseconds and starts it.
        countDownTimer = new ActivityCountDownTimer(MockQuestionFInal.this,remainingTime,remainingTime,1);
        countDownTimer.start();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onTimeUp() {
        // Sets hideViewSolution on every question, then refreshes the pager adapter.
        for (TestSeriesQuestionDto question : questions) {
            question.setHideViewSolution(true);
        }
        pagerAdapter.refresh();
    }
    public TestSeriesAnalytics analytics = null;

    @Override
    public void onItemSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onNextQuestion() {

    }

    @Override
    public void onPreviousQuestion() {
        countDownTimer.cancel();
    }

    @Override
    public void onStepAction() {
        // Not required
    }

    @Override
    public void setSelectedOption(int position) {
        // A position inside the list moves the pager. A position at or past the end opens the
        // submit dialog unless in RESPONSE mode or finishing; for example, with 20 questions,
        // position 20 opens it.
        if (position < questions.size())
            viewPager.setCurrentItem(position);
        else if (!isFinishing() && !mode.equals("RESPONSE")) {
            showResultDialog(forceExit);
        }
    }

    @Override
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onClearAnswer() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onOptionSelected(int position) {

    }

    public void cancelPendingTooltip() {
        // Drops any how-to tooltip still waiting on pendingHandler, hides the how-to layout and
        // releases the player if one exists. onBackPressed calls this before leaving in RESPONSE
        // mode.
        if (pendingHandler != null) {
            pendingHandler.removeCallbacksAndMessages(null);
        }

        // Hide how-to video if it's currently visible
        howToVideoLayout.setVisibility(View.GONE);
        if (howToView != null) {
            howToView.release();
        }
    }
    /** Dismisses all active dialogs safely. */
    public void dismissAllDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        // exitDialog and warningDialog are set to null after dismissal, while loadingDialog and
        // resultDialog keep their references.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        dismissWarningDialog();
    }
    public void dismissWarningDialog() {
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
            warningDialog = null;
        }
    }
    public void showHowToTooltipIfNeeded(int fragNumber,int message,String preFix,boolean isSolution) {
        // The counter key joins typeKeyToDownloadUrl(fragNumber), then "_ANALYSIS_COUNT" or
        // "_COUNT" by isSolution, then preFix. A negative stored count is treated as 0.
        String id=isSolution?"_ANALYSIS_COUNT":"_COUNT";
        String type= StringHelper.typeKeyToDownloadUrl(fragNumber)+id+preFix;
        int count= MyApplication.getIntData(type);
        if(count<0)
            count=0;

        Log.d("debugcount","getHowToVideoType: "+ count+" type: "+StringHelper.typeKeyToDownloadUrl(fragNumber));

        // Only a count of 0 with a non-empty video URL for fragNumber schedules the tooltip, to
        // run after 2000 ms on pendingHandler. hideTooltipForHowTo is set here and cleared by
        // onDismissed. howToView must already be set when this runs.
        if(count==0&& !StringUtils.isEmpty(howToView.getVideoUrl(fragNumber))){
            MyApplication.saveData(true,"hideTooltipForHowTo");
            pendingHandler = new Handler();
            pendingHandler.postDelayed(new ProblemCompletionRunnable(this,fragNumber, message, type, 0), 2000);
        }
    }

    public void showInfoDialog(String url, String text, int[] mock, int width, int height) {
        // Any running animator and any open preview are closed first, even when both url and text
        // are null and no new preview is shown.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (url != null || text != null) {
            dialog = new FullScreenImageDialog(this);
            dialog.setContentView(R.layout.layout_expanded_img_preview);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
            dialog.setCancelable(false);

            View rootView1 = dialog.findViewById(R.id.previewRoot);
            ImageView imageView1 = dialog.findViewById(R.id.fullScreenImage);
            final ShimmerFrameLayout shimmerFrameLayout = dialog.findViewById(R.id.shimmerLayout1);
            TextView textView = dialog.findViewById(R.id.scrollableTextView);

            textView.setMovementMethod(new ScrollingMovementMethod());

            // When url is given the text is ignored. The shimmer is started and handed to the
            // Glide load listener.
            if (url != null) {
                shimmerFrameLayout.startShimmer();
                imageView1.setVisibility(View.VISIBLE);

                com.bumptech.glide.Glide.with(this)
                        .load(url)
                        .listener(new ImageLoadCallback(shimmerFrameLayout, 1))
                        .into(imageView1);
            } else {
                // text cannot be null here, because the outer check lets a null url through only
                // with non-null text. Four line breaks are appended after the trimmed text.
                shimmerFrameLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(text.trim() + "\n\n\n\n");
            }

            dialog.show();

            // Apply the reveal animation from that anchor:
            imageView1.getViewTreeObserver().addOnPreDrawListener(
                    new CircularRevealPreDrawListener(this, imageView1, mock, width, height, rootView1));

            RelativeLayout closeButton = dialog.findViewById(R.id.closeButton);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new MockRevealClickListener(this, mock, width, height));

            // Handle back press
            dialog.setOnKeyListener(new BackKeyListener(closeButton));
        }
    }
    public void scheduleHowToTooltip(String buttonKey,
                                      String message,
                                      String size,
                                      int[] mock,
                                      int newSizeBig,
                                      int newSizeSmall) {
        // Load seen keys list
        List<String> seenKeys = MyApplication.getStringList(testId);
        // Seen keys are stored as a list under testId, which onCreate clears. A missing list
        // becomes an empty one.
        if (CollectionUtils.isEmpty(seenKeys))
            seenKeys = new ArrayList<>();

        // Unique key: testId + buttonKey
        String uniqueKey = new StringBuilder()
                .append(testId)
                .append(buttonKey)
                .toString();

        Log.d("LAFragmenet","key check "+uniqueKey);

        // An unseen key cancels any preview still waiting and posts a new one to run after 1000
        // ms. The runnable receives the seen list; this method never adds to it.
        if (!seenKeys.contains(uniqueKey)) {
            if (handler != null && previewRunnable != null) {
                handler.removeCallbacks(previewRunnable);
            }
            handler = new Handler();
            previewRunnable = new DelayedPreviewRunnable(
                    this,
                    uniqueKey,
                    message,
                    size,
                    mock,
                    newSizeBig,
                    newSizeSmall,
                    seenKeys
            );
            handler.postDelayed(previewRunnable, 1000);
        }
    }

    @Override
    public TestSeriesQuestionDto getQuestion(int selectedItem) {
        // An index outside the question list throws IndexOutOfBoundsException, as List.get does.
        return questions.get(selectedItem);
    }

    @Override
    public void onDismissed() {
        // Clears the flag set when a how-to tooltip was scheduled, then hides the shared tooltip.
        MyApplication.saveData(false,"hideTooltipForHowTo");
        TooltipHelper.getInstance().hide();
    }

    @Override
    public void onReviewStart() {
        if(howToView!= null) howToView.resumePlayer();
    }

    @Override
    public void onSubmitTest() {
        if(howToView!= null) howToView.pausePlayer();
    }
    public void showNoInternetDialog() {
        // The dialog cannot be cancelled and has no buttons, so it stays up until dismissed in
        // code, as onDestroy and onStop do.
        noInternetDialog = new AlertDialog.Builder(this)
                .setTitle("No Internet Connection")
                .setMessage("Please enable internet connection. Mock test requires active internet connection.")
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create();
        if (!isFinishing())
            noInternetDialog.show();
    }

    /**
     * Each call dismisses any previous dialog and builds a new one.
     */
    public void showResultDialog(boolean isForceExit) {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }

        resultDialog = new Dialog(this);
        resultDialog.setContentView(R.layout.layout_submit_dialog);
        resultDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_bg));
        resultDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        resultDialog.setCancelable(false);

        // These views are kept in fields so that submitAnswers can swap the buttons for a progress
        // indicator.
        submitCard = resultDialog.findViewById(R.id.submitCard);
        cancelCard = resultDialog.findViewById(R.id.cancelCard);
        resultProgress = resultDialog.findViewById(R.id.resultProgress);
        resultLoadingLayout = resultDialog.findViewById(R.id.resultLoading);

        TextView answeredTextView = resultDialog.findViewById(R.id.answeredTextView);
        TextView markedTextView = resultDialog.findViewById(R.id.markedTextView);
        TextView unansweredTextView = resultDialog.findViewById(R.id.unansweredTextView);

        // Answered and unanswered are split by whether userAnswer is null, while marked is counted
        // separately and can overlap both. For example, 10 questions with 7 answered and 2 marked
        // show 7, 2 and 3.
        int questionAnswered = 0, markedForReview = 0, questionUnanswered = 0;
        for (TestSeriesQuestionDto question : questions) {
            if (question.getUserAnswer() != null) {
                questionAnswered++;
            }
            if (question.isMarked()) {
                markedForReview++;
            }
            if(question.getUserAnswer()==null)
                questionUnanswered+=1;
        }

        answeredTextView.setText(MessageFormat.format("{0} {1}", questionAnswered, getString(R.string.answered)));
        markedTextView.setText(MessageFormat.format("{0} {1}", markedForReview, getString(R.string.marked)));
        unansweredTextView.setText(MessageFormat.format("{0} {1}", questionUnanswered, getString(R.string.questions_unanswered)));

        cancelCard.setOnClickListener(new MockQuestionClickListener(this, 1));
        submitCard.setOnClickListener(new MockQuestionClickListener(this,2));

        // On a forced exit the submit card is clicked in code before show(), so submission starts
        // without user action and the dialog still appears.
        if (isForceExit) {
            submitCard.performClick();
        }
        resultDialog.show();
    }

    /**
     * Closes the exit dialog if it is showing, then leaves through superOnBackPressed, bypassing
     * the attempt-mode block in onBackPressed.
     */
    public static void dismissResultDialogAndExit(MockQuestionFInal activity) {
        if (activity.exitDialog != null && activity.exitDialog.isShowing()) {
            activity.exitDialog.dismiss();
            activity.exitDialog = null;
        }
        activity.superOnBackPressed();
    }
    /**
     * Performs the same steps as dismissResultDialogAndExit.
     */
    public static void dismissResultDialogAndBack(MockQuestionFInal activity) {
        if (activity.exitDialog != null && activity.exitDialog.isShowing()) {
            activity.exitDialog.dismiss();
            activity.exitDialog = null;
        }
        activity.superOnBackPressed();
    }



    public boolean submitAnswers() {
        // Offline, this shows a snackbar and returns false with no state changed. Otherwise it
        // queues a request and returns true without waiting for the response.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showErrorSnackbarLong(messageLayout, getString(R.string.you_are_offline));
            return false;
        }
        // These views exist only after showResultDialog has run. Without them submission still
        // proceeds, with no progress shown.
        if (resultLoadingLayout != null && resultProgress != null && submitCard != null && cancelCard != null) {
            resultLoadingLayout.setVisibility(View.VISIBLE);
            resultProgress.setVisibility(View.VISIBLE);
            submitCard.setVisibility(View.GONE);
            cancelCard.setVisibility(View.GONE);
        }

        boolean subjectiveFound = false;
        int subjectiveCount = 0;
        HashMap<String, QAnsInfo> questionIdAnsMap = new HashMap<>();
        // Only non-empty answers are sent, keyed by question id with the answer and time taken.
        // Answered long or short questions count as subjective; very short and match-the-column do
        // not. For example, 2 long answers plus 3 others give subjectiveCount 2 and the async
        // endpoint.
        for (TestSeriesQuestionDto question : questions) {

            if (StringUtils.isEmpty(question.getUserAnswer()))
                continue;

            if (question.getQuestionTypeEnum() == QuestionType.LONG_ANSWERS
                    ||question.getQuestionTypeEnum()==QuestionType.SHORT_ANSWERS) {
                subjectiveCount++;
                subjectiveFound = true;
            }
            QAnsInfo qAnsInfo = new QAnsInfo(question.getUserAnswer(), question.getTimeTaken());

            questionIdAnsMap.put(question.getQuestionId(), qAnsInfo);
        }

        UserMockAnswerDto mockAnswerDto = new UserMockAnswerDto(
                id, testTitle, testSeriesName, testId,
                remainingTime, questionIdAnsMap, subjectiveCount,
                true, asatId, processInfoId, subjectiveFound
        );

        String requestUrl;
        if (!subjectiveFound) {
            // isSubmitted is set before queuing, so a later onPause or onDestroy neither stores an
            // offline copy nor submits again, whatever the server replies.
            isSubmitted = true;

            requestUrl = "/secure/testSeries/v2"; // Synchronous submission
            try {
                JsonObjectRequest request = new JsonObjectRequest(
                        Request.Method.POST,
                        requestUrl,
                        new JSONObject(gson.toJson(mockAnswerDto)),
                        new MockTestSubmitResponseHandler(this, mockAnswerDto, 0),
                        new ErrorCallback((Object) this, (Context) this, 11)
                );

                // Retry policy
                request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                // The Volley retry policy gives a 15000 ms timeout, one retry and a backoff
                // multiplier of 1.0. The async request below keeps the default policy.
                BridgeHost.getInstance(this).addToRequestQueue(request);

            } catch (JSONException e) {
            }
        } else {
            isSubmitted = true;
            requestUrl = "/secure/testSeries/async/v2"; // Asynchronous submission
            try {
                JsonObjectRequest request = new JsonObjectRequest(
                        Request.Method.POST,
                        requestUrl,
                        new JSONObject(gson.toJson(mockAnswerDto)),
                        new MockTestSubmitResponseHandler(this, mockAnswerDto, 1),
                        new ApiFailureListener(this, 1)
                );

                BridgeHost.getInstance(this).addToRequestQueue(request);

            } catch (JSONException e) {
            }
        }
        return true;
    }



    @Override
    public void onBackPressed() {
        long start = System.currentTimeMillis();
        Log.d("OnBackPressed", "onBackPressed: started");

        // An expanded, visible how-to video is collapsed first. Otherwise only RESPONSE mode
        // leaves the screen; every other mode shows a snackbar and stays. The elapsed time is
        // logged either way.
        if (howToView != null && howToView.rootView != null && howToView.rootView.getVisibility() == View.VISIBLE && howToView.isExpanded) {
            howToView.toggleExpanded();
        } else {
            if (mode != null && mode.equals("RESPONSE")) {
                cancelPendingTooltip();
                super.onBackPressed();
            } else {
                AppUtils.showErrorSnackbarLong(messageLayout, getString(R.string.test_submitted_status_message));
            }
        }

        long duration = System.currentTimeMillis() - start;
        Log.d("OnBackPressed", "onBackPressed: completed in " + duration + " ms");
    }

    // Back navigation without the attempt-mode guard of onBackPressed()
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Stop timer
        try { countDownTimer.cancel(); } catch (Exception ignored) {}

        // If attempt mode and not submitted, submit answers
        if (mode != null && mode.equals("ATTEMPT") && !isSubmitted) {
            // submitAnswers returns false when offline. The pending offline copy written by
            // onPause, which runs before onDestroy, then remains as the saved answers.
            submitAnswers();
        }

        // Dismiss all dialogs
        if (noInternetDialog != null) noInternetDialog.dismiss();
        dismissAllDialogs();

        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();

        // In ATTEMPT mode before submission, two copies of the answers are written. One is the
        // ongoing-test state with plain answer strings and the current tab, which onResume
        // restores.
        if (mode != null && mode.equals("ATTEMPT") && !isSubmitted) {
            wasPaused = true;

            java.util.HashMap<String, String> ansMap = new java.util.HashMap<>();

            for (TestSeriesQuestionDto subjectiveQuestion : questions) {
                if (StringUtils.isEmpty(subjectiveQuestion.getUserAnswer()))
                    continue;
                ansMap.put(subjectiveQuestion.getQuestionId(), subjectiveQuestion.getUserAnswer());
            }

            UserOngoingTestStateDto ongoingTestStateDto = UserOngoingTestStateDto.builder()
                    .lastSelectedTab(lastSelectedTab)
                    .map(ansMap)
                    .build();

            // Saved under the unsubmitted_test string key, where onCreate had stored null.
            MyApplication.saveOngoingTestState(getString(R.string.unsubmitted_test), ongoingTestStateDto);
        }

        boolean isAttempt = mode != null && mode.equals("ATTEMPT");

        if (isAttempt && !isSubmitted) {
            // The second copy is the same UserMockAnswerDto that submitAnswers would send, with
            // identical answer filtering and subjective counting.
            boolean subjectiveFound = false;
            int subjectiveCount = 0;

            HashMap<String, QAnsInfo> questionIdAnsMap = new HashMap<>();

            for (TestSeriesQuestionDto subjectiveQuestion : questions) {
                if (StringUtils.isEmpty(subjectiveQuestion.getUserAnswer()))
                    continue;

                if (subjectiveQuestion.getQuestionTypeEnum() == QuestionType.LONG_ANSWERS
                        || subjectiveQuestion.getQuestionTypeEnum() == QuestionType.SHORT_ANSWERS) {
                    subjectiveCount++;
                    subjectiveFound = true;
                }

                QAnsInfo qAnsInfo = new QAnsInfo(subjectiveQuestion.getUserAnswer(), subjectiveQuestion.getTimeTaken());
                questionIdAnsMap.put(subjectiveQuestion.getQuestionId(), qAnsInfo);
            }

            UserMockAnswerDto mockAnswerDto = new UserMockAnswerDto(
                    id, testTitle, testSeriesName, testId,
                    remainingTime, questionIdAnsMap, subjectiveCount,
                    true, asatId, processInfoId, subjectiveFound
            );

            OfflineTestSeriesModel offlineTestSeriesModel = new OfflineTestSeriesModel();
            offlineTestSeriesModel.setId(testId);
            offlineTestSeriesModel.setTestSeresName(testSeriesName);
            offlineTestSeriesModel.setTestSeriesId(testId);
            offlineTestSeriesModel.setTestId(testId);
            offlineTestSeriesModel.setBoard(mockAnswerDto.isBoard());
            offlineTestSeriesModel.setSingleAttempt(isSingleAttempt);
            offlineTestSeriesModel.setStatus(OfflineTestSubmissionStatus.PENDING);
            // The type is ASAT when the DTO has an asat id or the isAsat extra was set, and
            // TEST_SERIES only when both are absent.
            OfflineTestTypes testType = (mockAnswerDto.getAsatId() == null && !isAsat)
                    ? OfflineTestTypes.TEST_SERIES : OfflineTestTypes.ASAT;
            offlineTestSeriesModel.setTestType(testType);
            offlineTestSeriesModel.setUserMockAnswerDto(mockAnswerDto);

            Map offlineTestSeriesModelMap = OfflineTestSeriesStore.getOfflineTestMap();
            // The record goes under testId into the map from getOfflineTestMap, replacing any
            // earlier record for this test. That whole map is then written as JSON under
            // offline_test_series_map.
            offlineTestSeriesModelMap.put(offlineTestSeriesModel.getId(), offlineTestSeriesModel);
            String json = OfflineTestSeriesStore.gson.toJson(offlineTestSeriesModelMap);
            MyApplication.saveData(json, "offline_test_series_map");
        }

        if (pauseDialog != null) {
            pauseDialog.dismiss();
        }

        if (howToView != null && howToView.rootView != null) {
            howToView.pausePlayer();
        }
        dismissWarningDialog();
        // Clearing warningShown makes the next onResume count this as an exit, when the exit check
        // applies.
        warningShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mode != null && mode.equals("ATTEMPT") && !isSubmitted && wasPaused) {
            wasPaused = false;
            UserOngoingTestStateDto userOngoingTestStateDto = MyApplication.getOngoingTestState(getString(R.string.unsubmitted_test));
            if (userOngoingTestStateDto != null) {
                Log.d("UserOngoingTestStateDto", userOngoingTestStateDto.toString());
                // Saved answers overwrite userAnswer for each question whose id is in the map, and
                // other questions keep theirs. Nothing is restored when the saved map is missing
                // or empty.
                if (userOngoingTestStateDto.getMap() != null && !userOngoingTestStateDto.getMap().isEmpty()) {
                    for (TestSeriesQuestionDto question : questions) {
                        if (userOngoingTestStateDto.getMap().containsKey(question.getQuestionId())) {
                            question.setUserAnswer(userOngoingTestStateDto.getMap().get(question.getQuestionId()));
                        }
                    }
                    pagerAdapter.refresh();
                    lastSelectedTab = userOngoingTestStateDto.getLastSelectedTab();
                    // The tab switch is posted to tabLayout's message queue rather than run
                    // immediately.
                    tabLayout.post(new MockTabSwitcher(this,2));
                }
            }
        }

        if (howToView != null && howToView.rootView != null) {
            howToView.resumePlayer();
        }

        // The exit check applies only when remote config enables the interruption dialog and the
        // test is a single-attempt ATTEMPT.
        if (testSeriesConfig != null && testSeriesConfig.isTestInterruptionDialogVisibility()
                && mode != null && mode.equals("ATTEMPT") && isSingleAttempt) {

            if(!warningShown ){
                exitCount++;
                // A configured limit of 0 or less falls back to 3. With 3, the first and second
                // returns show the warning, and the third forces the result dialog with submit
                // clicked.
                int maxAllowedExits = (testSeriesConfig.getExitAllowedCount() > 0) ? testSeriesConfig.getExitAllowedCount() : 3;
                String warningConfig;
                if (exitCount >= maxAllowedExits) {
                    forceExit = true;
                    dismissAllDialogs();
                    showResultDialog(forceExit);
                } else {
                    // Any exception while building the warning, such as remote config text that
                    // does not parse, is printed and no warning appears. exitCount has already
                    // been raised by then.
                    try {
                        dismissWarningDialog();
                        warningDialog = new Dialog(this);
                        warningDialog.setContentView(R.layout.warning_facial);
                        warningDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                        warningDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_bg));
                        warningDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        warningDialog.setCancelable(false);
                        warningConfig = FirebaseRemoteConfig.getInstance().getString("testseries_warning_dialog_" + MyApplication.getString2("My_Lang"));
                        ImageView facialCloseIcon = warningDialog.findViewById(R.id.layright);
                        TextView facialTitle = warningDialog.findViewById(R.id.warningTitleTextView);
                        TextView facialSubTitle = warningDialog.findViewById(R.id.warningSubTitleTextView);
                        LottieAnimationView facialAnimation = warningDialog.findViewById(R.id.animationview);
                        TestSeriesWarningConfig warningConfig1 = new Gson().fromJson(warningConfig, TestSeriesWarningConfig.class);
                        // The title and subtitle replace the layout's text only when non-empty.
                        if (StringUtils.isNotEmpty(warningConfig1.getTitle())) {
                            facialTitle.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(this, warningConfig1.getTitle()));
                        }
                        if (StringUtils.isNotEmpty(warningConfig1.getSubTitle())) {
                            facialSubTitle.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(this, warningConfig1.getSubTitle()));
                        }
                        facialAnimation.setProgress(0);
                        facialAnimation.playAnimation();


                        facialCloseIcon.setOnClickListener(new MockQuestionClickListener(this,10));
                        // Dismissal goes to a listener that is given the animation view.
                        warningDialog.setOnDismissListener(new LottieDismissListener(this,facialAnimation));


                        // A task is posted on the main looper to run 5000 ms later, whether or not
                        // the dialog is still open then.
                        new Handler(Looper.getMainLooper()).postDelayed(new MockTabSwitcher(this,1), 5000);

                        warningDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Set true even when no warning was needed, so resuming again without leaving is not
            // counted.
            warningShown = true;
        }

        StringBuilder data=new StringBuilder();
        // Logs the pending offline record for this test or, when there is none, the number of
        // stored offline records.
        OfflineTestSeriesModel offlineTestSeriesModel = OfflineTestSeriesStore.getOfflineTestMap().get(testId);

        data.append("OfflineData: ").append(offlineTestSeriesModel !=null? offlineTestSeriesModel.toString():new ArrayList<>(OfflineTestSeriesStore.getOfflineTestMap().values()).size());

        Log.d("MockQuestionFInal",data.toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Clearing outState after super discards the view and fragment state the framework
            // just saved, so a recreated activity rebuilds everything in onCreate.
            outState.clear();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the no-internet dialog and all the others, so none stays open while the screen is
        // hidden.
        if (noInternetDialog != null) noInternetDialog.dismiss();
        dismissAllDialogs();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving by the user's own action, such as going home, clears warningShown just as
        // onPause does.
        warningShown = false;
    }
}
