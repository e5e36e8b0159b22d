/*
 * Runs a timed competition quiz. onCreate takes the stored response mode and question list from
 * the application, shows the first question in a fragment, and in "ATTEMPT" mode starts a
 * countdown to a deadline passed in the intent. Each onOptionSelected moves currentIndex on and
 * shows the next question. currentIndex stays one past the question on screen. Once it runs past
 * the list or time is up, onClearAnswer gathers the answered questions and posts them to the
 * submit endpoint. In other modes no timer runs, and each question shows its stored time taken
 * instead.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;
import app.ui.TestSeriesListener;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.QuestionFragment;
import dorvalio.technologies.doubtbuzzter2.model.AnswerInfoList;
import dorvalio.technologies.doubtbuzzter2.model.CompetitionUserAnswer;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

import util.CollectionUtils;
import util.ViewInflater;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionQuestion extends BaseActivity implements TestSeriesListener {
    public static final int NO_RESULT = 0;
    public int currentIndex = 0;
    /**
     * Recomputed on each advance as currentIndex == questions.size().
     */
    public boolean isLastQuestion = true;
    public String response = "";
    public boolean timeUp = false;
    public long startTime;
    public TextView timerText;
    public ActivityCountDownTimer countDownTimer;
    public List questions;
    public HashMap answers;
    public String gameId;
    public boolean submitted, backWarned;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_series_start);
        // FLAG_SECURE blocks screenshots and screen recording of the quiz, and keep-screen-on
        // stops the display from sleeping during an attempt.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Compared case-insensitively with "ATTEMPT" wherever it is used; a null value counts as
        // not attempting.
        response = MyApplication.getString2("RESPONSE");
        questions = MyApplication.getTestSeriesQuestions("gameQuestions");
        gameId = getIntent().getStringExtra("gameId");
        answers = new HashMap<String, String>();
        timerText = findViewById(R.id.stop_watch);
        startTime = System.currentTimeMillis();
        // The extra is used as an absolute end time in milliseconds, and subtracting now gives the
        // time left. Example: an end time 600000 ms after now leaves 600000 ms, a ten-minute
        // countdown.
        long timeToAttempt = getIntent().getLongExtra("timeToAttempt", 3600000L);
        Log.d("timeToAttempt", "v time = " + timeToAttempt);
        timeToAttempt = timeToAttempt - System.currentTimeMillis();
        Log.d("timeToAttempt", "time = " + timeToAttempt);
        // Connection changes are observed for the life of this activity through observer case 6.
        NetworkMonitor connectionLiveData = new NetworkMonitor(this);
        connectionLiveData.observe(this, new ConnectionStateObserver(this, 6));
        if ("ATTEMPT".equalsIgnoreCase(response)) {
            countDownTimer = new ActivityCountDownTimer(this, timeToAttempt,
                                                        timeToAttempt, 0);
            countDownTimer.start();
        }
        // Shows questions[0] and moves currentIndex to 1. Example: with 5 questions the progress
        // reads "1 out of 5" and isLastQuestion is false; with a single question it is true.
        if (!CollectionUtils.isEmpty(questions)) {
            TestSeriesQuestionDto question = (TestSeriesQuestionDto) questions.get(currentIndex);
            currentIndex = currentIndex + 1;
            isLastQuestion = (currentIndex == questions.size());
            String progress = currentIndex + " out of " + questions.size();
            showQuestion(QuestionFragment.newInstance(question, answers, isLastQuestion, progress), question.getTimeTaken());
        }
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        if(countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public final void onClearAnswer() {
        // Does nothing unless currentIndex is past the list size or timeUp is set. Example with 3
        // questions: after the third is shown currentIndex is 3, and one more option selection
        // makes it 4, which passes this check.
        if (currentIndex > questions.size() || timeUp) {
            submitted = true;
            // submitted is set and the timer is cancelled before the request is built, so the
            // countdown cannot fire again during submission.
            if (countDownTimer != null) countDownTimer.cancel();
            ArrayList<AnswerInfoList> answerInfoLists = new ArrayList<>();
            for (TestSeriesQuestionDto question : ((List<TestSeriesQuestionDto>) questions)) {
                // Questions whose user answer is null or empty are left out of the submission.
                if (StringUtils.isEmpty(question.getUserAnswer())) continue;
                answerInfoLists.add(AnswerInfoList.builder().questionId(question.getQuestionId())
                                            .answer(question.getUserAnswer())
                                            .timeTaken(question.getTimeTaken()).build());
            }
            String userId = MyApplication.getString2("userId");
            // The total time taken is measured from onCreate's startTime.
            long timeTaken = System.currentTimeMillis() - startTime;
            long gameSubmittedOn = System.currentTimeMillis();
            Log.d("GameSubmittedOn", "" + gameSubmittedOn);
            CompetitionUserAnswer userAnswer = CompetitionUserAnswer.builder().answerInfoList(answerInfoLists)
                                                       .gameId(gameId)
                                                       .timeTaken(timeTaken)
                                                       .userId(userId)
                                                       .attemptedOn(gameSubmittedOn)
                                                       .answerInfoList(answerInfoLists).build();
            Gson gson = new Gson();
            // The DTO is serialised with Gson and parsed into a JSONObject for the POST. The
            // response goes to handler case 17 and errors to callback case 4. If parsing fails, a
            // generic error toast is shown and nothing is sent.
            try {
                JsonObjectRequest request = new JsonObjectRequest(
                        Request.Method.POST,
                        "/secure/competition/submit",
                        new JSONObject(gson.toJson(userAnswer)),
                        new ApiResponseHandler(CompetitionQuestion.this, 17),
                        new ErrorCallback(CompetitionQuestion.this, (Object) CompetitionQuestion.this, 4));
                BridgeHost.getInstance(CompetitionQuestion.this).addToRequestQueue(request);
            } catch (JSONException invitationResponse) {
                Toast.makeText(this, this.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final TestSeriesQuestionDto getQuestion(int index) {
        return null;
    }

    @Override
    public final void onNextQuestion() {

    }

    @Override
    public final void onReviewStart() {

    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void setSelectedOption(int number) {

    }

    @Override
    public final void onSubmitTest() {

    }

    @Override
    public final int getCurrentIndex() {
        return 0;
    }

    @Override
    public final void onPreviousQuestion() {
    }

    @Override
    public final void onOptionSelected(int position) {
        // While the stored connection flag is false, the selection only shows a snackbar and
        // currentIndex does not move.
        if (!MyApplication.getBoolean("connectionConnected")) {
            AppUtils.showErrorSnackbarLong(timerText,
                                           MyApplication.instance.getString(R.string.error_msg_no_internet));
        } else {
            // previousIndex is the next question to show, because currentIndex already sits one
            // past the visible one. Example with 3 questions: from 1 it shows questions[1] as "2
            // out of 3"; from 3 nothing is shown and currentIndex becomes 4.
            int previousIndex = currentIndex;
            currentIndex = currentIndex + 1;
            isLastQuestion = (currentIndex == questions.size());
            if (previousIndex < questions.size()) {
                String progress = currentIndex + " out of " + questions.size();
                showQuestion(QuestionFragment.newInstance((TestSeriesQuestionDto) questions.get(previousIndex), answers,
                               isLastQuestion, progress), ((TestSeriesQuestionDto) questions.get(previousIndex)).getTimeTaken());
            }
        }
    }

    @Override
    public final void onTimeUp() {
    }

    /**
     * Swaps the fragment in the container with enter and exit animations. commitAllowingStateLoss
     * lets the swap go through even after the activity has saved its state. Outside "ATTEMPT"
     * mode, the timer text shows the question's stored time followed by " Taken".
     */
    public final void showQuestion(QuestionFragment questionFragment, long timeTaken) {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.enter_up, R.anim.exit_down, 0, 0);
        ft.replace(R.id.fragment_container, questionFragment, null);
        ft.commitAllowingStateLoss();
        if (!"ATTEMPT".equalsIgnoreCase(response)) {
            timerText.setText(AppUtils.formatCountdown(this, timeTaken) + " Taken");
        }
    }

    @Override
    public final void onBackPressed() {
        // In "ATTEMPT" mode the first back press only sets backWarned, shows a 1.5 s warning
        // snackbar and posts runnable case 5 to run after 2 s. A press while backWarned is true
        // leaves the screen.
        if (!"ATTEMPT".equalsIgnoreCase(response)) super.onBackPressed();
        else {
            if (!backWarned) {
                backWarned = true;
                AppUtils.showErrorSnackbarDuration(1500, timerText, getString(R.string
                                                                                      .submit_quiz_warning));
                new Handler().postDelayed(new DeferredActionRunnable(this, 5), 2000L);
            } else super.onBackPressed();
        }
    }
}
