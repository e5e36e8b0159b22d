/*
 * Runs one timed streak question for the level chosen on the streak home page. onCreate blocks
 * screenshots, binds the views, reads the level name, level id, points to win and start time from
 * the intent, and requests the question by level id. StreakResponseHandler, built with this
 * activity, receives both the question response and the submit response. The option cards and the
 * error layout hand their taps to AnswerOptionClickListener. These helper classes are given this
 * activity, and answer, questionId and timeTaken must be filled before submitAnswer, just as the
 * views must be bound before resetOptionColors or either dialog. Back is ignored.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.network.NetworkMonitor;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.QuestionsSubmissionDto;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StreakQuestionActivity extends BaseActivity {

    // Option rows, coloured for selection feedback and reset
    public LinearLayout optionRow6;
    public LinearLayout optionRow7;
    public LinearLayout optionRow8;
    public LinearLayout optionRow9;
    public LinearLayout optionRow1;
    public LinearLayout optionRow2;
    public LinearLayout optionRow3;
    public LinearLayout optionRow4;
    public LinearLayout optionRow10;
    public LinearLayout optionRow11;
    public LinearLayout optionRow12;
    public LinearLayout optionRow5;
    public LinearLayout optionRow13;
    public LinearLayout optionRow14;
    public LinearLayout optionRow15;
    public LinearLayout optionRow16;
    /**
     * Shown while an answer is being submitted; hidden again when the request body cannot be
     * built.
     */
    public ProgressBar submitProgress;

    public EditText subjectiveInput;
    /**
     * This is the value submitAnswer sends, so whatever builds the answer must store it here
     * first.
     */
    public String answer = "";
    public EditText numericalInput;
    public TextInputLayout firstInputLayout;
    public TextView footerText;
    public TextInputLayout secondInputLayout;
    public LinearLayout container;
    public ImageView imageView;
    public ScrollView scrollView;

    public String selectedAnswer = "";
    public String toWin = "0";
    public String currentGameId;
    public Long savedStartTime;   // object wrapper = nullable

    /**
     * Replaced in onCreate by the stored "UserScore" value, which may be null; in that case the
     * score line shows "00".
     */
    public String userScore = "-1";
    public String levelName = "";
    /**
     * Replaced by the LevelId extra; it is sent as gameId when fetching and as currentLevelId when
     * submitting.
     */
    public String levelId = "-1";
    public ProgressBar progressBar;
    public RelativeLayout rootLayout;
    /**
     * Sent with the answer as is; it stays empty until the loaded question's id is stored here.
     */
    public String questionId = "";
    public RelativeLayout errorLayout;
    public CountDownTimer countDownTimer;
    public long remainingTime = 180000;
    public String questionText = "";
    /**
     * While 0, an onCreate that finds the device online after a stored offline state fetches the
     * question again.
     */
    public int retryFetch = 0;

    public Dialog dialog;
    public TextView titleView;
    public TextView scoreView;
    public TextView levelNameView;

    // Option labels and cards
    public TextView optionText5;
    public TextView optionText6;
    public TextView optionText7;
    public TextView optionText8;
    public TextView optionText1;
    public TextView optionText2;
    public TextView optionText3;
    public TextView optionText4;
    public CardView optionCard1;
    public CardView optionCard2;
    public CardView optionCard3;
    public CardView optionCard4;

    public int submitState = 0; // 1 = answer submission pending
    public String selectedOption = "";
    public int selectAnswerIndex = 0;
    public int attempts = 0;
    public int streakCount;
    public int selectedIndex;
    public int correctOption;
    public int wrongOption;
    /**
     * Boxed and sent as is; Gson skips null fields by default, so a null value leaves timeTaken
     * out of the request body.
     */
    public Long timeTaken;

    // Read by the class-init sentinels of StreakResponseHandler, StreakCountdownTimer and ApiResponseListener
    public static int DEFAULT_TIME = 0;
    public static int DEFAULT_RESULT = 0;
    /** Type of the loaded question: SINGLE_CHOICE, MULTI_CHOICE, SUBJECTIVE or NUMERICAL */
    public String questionType = "";
    /** 1 while a past answer is shown; option taps then only ask to open the solution */
    public int reviewMode = 0;
    /** Multiple choice: 1 for each of the four options currently picked */
    public int optionSelected1;
    public int optionSelected2;
    public int optionSelected3;
    public int optionSelected4;
    /** The answer submitted instead of the typed text while reviewMode is set */
    public String savedAnswer = "";
    /** Set to 1 when the question's time ran out */
    public int timeoutFlag;
    /** The typed answer taken when the time ran out */
    public String answerText = "";
    /** Statistics after the answer: score, current level and that level's points */
    public int score;
    public String currentLevelId;
    public int pointsToWin;
    /** "Correct" or "Incorrect", handed to the streak home page */
    public String answerStatus = "";
    public TextView timerText;

    /** Submits the selected answer to the game API for the current question */
    public final void submitAnswer() {
        // Create answer submission model
        QuestionsSubmissionDto questionsSubmissionDto =
                new QuestionsSubmissionDto();

        // Filled from fields that other code must set first, plus the userId from stored app data.
        questionsSubmissionDto.setAnswer(answer);

        questionsSubmissionDto.setQuestionId(
                questionId
        );

        questionsSubmissionDto.setCurrentLevelId(
                levelId
        );

        questionsSubmissionDto.setUserId(
                MyApplication.getString2(
                        "userId"
                )
        );

        questionsSubmissionDto.setTimeTaken(
                timeTaken
        );
        // Convert model → JSON object
        Gson questionSubmissionGSON =
                new Gson();
        // POST request to submit answer
        try {
            // Gson turns the DTO into a JSON string and JSONObject parses it back; a JSONException
            // from that parse goes to the catch below. StreakResponseHandler gets 2 here and 0 for
            // the question fetch, and StreakQuestionErrorHandler gets 1 here and 2 there, so each
            // class serves both requests.
            JsonObjectRequest
                    submitAnswerRequest =
                    new JsonObjectRequest(
                            Request.Method.POST,
                            "/secure/game/user/submit",

                            new JSONObject(
                                    questionSubmissionGSON.toJson(questionsSubmissionDto)
                            ),
                            // SUCCESS handler
                            new StreakResponseHandler(this, 2),

                            // ERROR handler
                            new StreakQuestionErrorHandler(
                                    this,
                                    this,
                                    1
                            )

                    );

            // Add request to queue
            BridgeHost
                    .getInstance(this)
                    .addToRequestQueue(
                            submitAnswerRequest
                    );
        } catch (JSONException e) {
            // Nothing is queued on this path: the submit spinner is hidden and the error layout is
            // shown.
            submitProgress.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

            Log.d("error", e.getMessage());
        }

    }

    /**
     * Resets every option to white text on a grey background.
     */

    public static void resetOptionColors(StreakQuestionActivity streakQuestionActivity) {
        // Set text color to white (for dark background)
        streakQuestionActivity.optionText5.setTextColor(
                Color.parseColor("#FFFFFF")
        );
        // Each of the eight labels gets the same white; per onCreate's binding, optionText5 to 8
        // hold options A to D and optionText1 to 4 hold E to H. Every field must already be bound,
        // or the first null one throws.
        streakQuestionActivity.optionText6.setTextColor(
                Color.parseColor("#FFFFFF")
        );
        streakQuestionActivity.optionText7.setTextColor(
                Color.parseColor("#FFFFFF")
        );
        streakQuestionActivity.optionText8.setTextColor(
                Color.parseColor("#FFFFFF")
        );
        streakQuestionActivity.optionText1.setTextColor(
                Color.parseColor("#FFFFFF")
        );
        streakQuestionActivity.optionText2.setTextColor(
                Color.parseColor("#FFFFFF")
        );
        streakQuestionActivity.optionText3.setTextColor(
                Color.parseColor("#FFFFFF")
        );
        streakQuestionActivity.optionText4.setTextColor(
                Color.parseColor("#FFFFFF")
        );
        // Set all option backgrounds to default gray
        streakQuestionActivity.optionRow1.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        // All sixteen row fields get the same grey, so the order of these calls has no effect.
        streakQuestionActivity.optionRow2.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow4.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow3.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow5.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow8.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow7.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow6.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow9.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow12.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow11.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow10.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow13.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow16.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow15.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );
        streakQuestionActivity.optionRow14.setBackgroundColor(
                Color.parseColor("#9E9E9E")
        );

    }

    /**
     * Applies the same background colour to four option rows.
     */
    public static void setOptionColors(
            StreakQuestionActivity streakQuestionActivity,
            LinearLayout l1,
            LinearLayout l2,
            LinearLayout l3,
            LinearLayout l4,
            String str
    ) {

        // Set first option row background color
        l1.setBackgroundColor(
                Color.parseColor(str)
        );
        // Set second option row background color
        l2.setBackgroundColor(
                Color.parseColor(str)
        );
        // Set third option row background color
        l3.setBackgroundColor(
                Color.parseColor(str)
        );
        // Set fourth option row background color
        l4.setBackgroundColor(
                Color.parseColor(str)
        );
    }

    /**
     * Fetches the question for the current game, passing the game ID as a query param.
     */

    public final void fetchQuestion() {
        // The value sent as gameId is levelId from the LevelId extra; if the extra is absent it is
        // null here.
        HashMap<String, Object> params = new HashMap();
        params.put("gameId", levelId);
        JsonObjectRequest arrayRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams(
                        "/secure/game/user/question",
                        params
                ),
                null,
                new StreakResponseHandler(
                        this,
                        0
                ),
                new StreakQuestionErrorHandler(
                        this,
                        this,
                        2
                )
        );
        // onCreate calls this before its network check and may call it a second time inside that
        // check.
        BridgeHost.getInstance(this).addToRequestQueue(arrayRequest);
    }

    /** Shows the success dialog with the marks won */
    public final void showSuccessDialog() {
        if (this.isFinishing() || this.isDestroyed()) {
            // Showing a dialog on a finishing or destroyed activity would crash
            return;
        }
        // Each call puts a new Dialog in the field; with setCancelable(false) and the empty
        // onBackPressed, back taps do not close it.
        this.dialog = new Dialog(this);
        this.dialog.setContentView(R.layout.bottomsheet_player_level_dialog_success);
        this.dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.background));
        this.dialog.getWindow().setLayout(-1, -2);
        this.dialog.setCancelable(false);
        TextView sheetTitle = (TextView) this.dialog.findViewById(R.id.tv_marks);
        // lav_success is hidden and lav_idle is played, so on success the idle animation is the
        // one that shows.
        LottieAnimationView hiddenAnim = (LottieAnimationView) this.dialog.findViewById(R.id.lav_success);
        LottieAnimationView shownAnim = (LottieAnimationView) this.dialog.findViewById(R.id.lav_idle);
        // For example, a toWin of "10" gives "10 " followed by the streak_marks string; a null
        // toWin prints "null".
        sheetTitle.setText(this.toWin + " " + getString(R.string.streak_marks));
        hiddenAnim.setVisibility(View.GONE);
        shownAnim.setVisibility(View.VISIBLE);
        shownAnim.playAnimation();
        this.dialog.show();
    }

    /** Shows the failure dialog with zero marks and a play-again action */
    public final void showFailureDialog() {
        // Same guard as the success dialog, for the same reason.
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        this.dialog = new Dialog(this);
        // Reuses the success layout and edits it: marks fixed at "00" in #EB5D60, the failure
        // title, play-again action text, and the lottieError view hidden.
        this.dialog.setContentView(R.layout.bottomsheet_player_level_dialog_success);
        this.dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.background));
        this.dialog.getWindow().setLayout(-1, -2);
        this.dialog.setCancelable(false);
        TextView titleView = (TextView) this.dialog.findViewById(R.id.title);
        TextView sheetTitle = (TextView) this.dialog.findViewById(R.id.tv_marks);
        TextView actionButton = (TextView) this.dialog.findViewById(R.id.tvaction);
        LottieAnimationView failAnim = (LottieAnimationView) this.dialog.findViewById(R.id.lottieError);
        sheetTitle.setText("00 " + getString(R.string.streak_marks));
        sheetTitle.setTextColor(Color.parseColor("#EB5D60"));
        titleView.setText(getString(R.string.message_streak_question_title_failure));
        failAnim.setVisibility(View.GONE);
        actionButton.setText(getString(R.string.streak_play_again));
        this.dialog.show();
    }

    /**
     * Initializes the question screen:
     * - Blocks screenshots (FLAG_SECURE)
     * - Binds all layout views via findViewById
     * - Reads level info from the launching intent (level name, level id, toWin, game id, started on)
     * - Sets up click listeners for the option cards
     * - Kicks off the question fetch via fetchQuestion()
     */

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(
                8192,
                8192
        );
        setContentView(R.layout.activity_game_questions_activity);
        // All views are bound before any listener or fetch is set up, since later steps here and
        // resetOptionColors use these fields.
        this.levelNameView = (TextView) findViewById(R.id.tvLvlName);
        this.submitProgress = (ProgressBar) findViewById(R.id.pbBadge);
        this.scoreView = (TextView) findViewById(R.id.tvScore);
        this.firstInputLayout = (TextInputLayout) findViewById(R.id.etAnswerInputLayout);
        this.numericalInput = (EditText) findViewById(R.id.etInputTwo);
        this.secondInputLayout = (TextInputLayout) findViewById(R.id.etAnswerInputLayoutTwo);
        this.container = (LinearLayout) findViewById(R.id.mainContainer);
        this.subjectiveInput = (EditText) findViewById(R.id.etInput);
        this.footerText = (TextView) findViewById(R.id.tvTitle);
        this.imageView = (ImageView) findViewById(R.id.ivHintImage);
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
        this.scrollView = (ScrollView) findViewById(R.id.svQuestions);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        this.errorLayout = (RelativeLayout) findViewById(R.id.rl_error);
        this.titleView = (TextView) findViewById(R.id.queText);
        this.timerText = (TextView) findViewById(R.id.tvTimer);
        // Option labels are bound out of numeric order: optionText5 to 8 take A to D and
        // optionText1 to 4 take E to H.
        this.optionText5 = (TextView) findViewById(R.id.tvOptionA);
        this.optionText6 = (TextView) findViewById(R.id.tvOptionB);
        this.optionText7 = (TextView) findViewById(R.id.tvOptionC);
        this.optionText8 = (TextView) findViewById(R.id.tvOptionD);
        this.optionText1 = (TextView) findViewById(R.id.tvOptionE);
        this.optionText2 = (TextView) findViewById(R.id.tvOptionF);
        this.optionText3 = (TextView) findViewById(R.id.tvOptionG);
        this.optionText4 = (TextView) findViewById(R.id.tvOptionH);
        this.optionRow1 = (LinearLayout) findViewById(R.id.optionAlinearItem);
        this.optionRow2 = (LinearLayout) findViewById(R.id.optionBlinearItem);
        this.optionRow3 = (LinearLayout) findViewById(R.id.optionClinearItem);
        this.optionRow4 = (LinearLayout) findViewById(R.id.optionDlinearItem);
        this.optionRow5 = (LinearLayout) findViewById(R.id.optionElinearItem);
        this.optionRow6 = (LinearLayout) findViewById(R.id.optionFlinearItem);
        this.optionRow7 = (LinearLayout) findViewById(R.id.optionGlinearItem);
        this.optionRow8 = (LinearLayout) findViewById(R.id.optionHlinearItem);
        this.optionRow9 = (LinearLayout) findViewById(R.id.optionIlinearItem);
        this.optionRow10 = (LinearLayout) findViewById(R.id.optionJlinearItem);
        this.optionRow11 = (LinearLayout) findViewById(R.id.optionKlinearItem);
        this.optionRow12 = (LinearLayout) findViewById(R.id.optionLlinearItem);
        this.optionRow13 = (LinearLayout) findViewById(R.id.optionMlinearItem);
        // optionRow14 to 16 are bound to the Q, P and O items, in that reverse order.
        this.optionRow14 = (LinearLayout) findViewById(R.id.optionQlinearItem);
        this.optionRow15 = (LinearLayout) findViewById(R.id.optionPlinearItem);
        this.optionRow16 = (LinearLayout) findViewById(R.id.optionOlinearItem);
        this.optionCard1 = (CardView) findViewById(R.id.cvOptionA);
        this.optionCard2 = (CardView) findViewById(R.id.cvOptionB);
        this.optionCard3 = (CardView) findViewById(R.id.cvOptionC);
        this.optionCard4 = (CardView) findViewById(R.id.cvOptionD);
        // The score comes from stored app data, not the intent; the home page does not pass a
        // score to this screen.
        this.userScore = MyApplication.getString2("UserScore");
        this.levelName = getIntent().getStringExtra("LevelName");
        this.levelId = getIntent().getStringExtra("LevelId");
        this.toWin = getIntent().getStringExtra("ToWin");
        this.currentGameId = getIntent().getStringExtra("CurrentGameId");
        // getLongExtra returns a primitive that is then boxed, so savedStartTime is never null
        // here; -1 means StartedOn was absent or not a long.
        this.savedStartTime = getIntent().getLongExtra("StartedOn", -1); // default -1
        // Check if no score is stored yet (it is null)
        if (userScore == null) {
            // Display the score prefix with "00"
            this.scoreView.setText(getString(R.string.streak_level_title_score) + " : 00");
        } else {
            // Otherwise concatenate the score prefix with the stored score value
            this.scoreView.setText(getString(R.string.streak_level_title_score) + " : " + userScore);
        }
        this.levelNameView.setText(this.levelName);
// setCardBackgroundColor(0) sets the background to fully transparent (ARGB 0x00000000).
        this.optionCard1.setCardBackgroundColor(0);
        // Zero elevation also drops the card shadow, so only the transparent card remains.
        this.optionCard1.setCardElevation(0.0f);
        this.optionCard2.setCardBackgroundColor(0);
        this.optionCard2.setCardElevation(0.0f);
        this.optionCard3.setCardBackgroundColor(0);
        this.optionCard3.setCardElevation(0.0f);
        this.optionCard4.setCardBackgroundColor(0);
        this.optionCard4.setCardElevation(0.0f);
        // Each card gets its own listener with 0 to 3, matching A to D by binding order; the error
        // layout later uses 4 with the same class.
        this.optionCard1.setOnClickListener(new AnswerOptionClickListener(this, 0));
        this.optionCard2.setOnClickListener(new AnswerOptionClickListener(this, 1));
        this.optionCard3.setOnClickListener(new AnswerOptionClickListener(this, 2));
        this.optionCard4.setOnClickListener(new AnswerOptionClickListener(this, 3));
        // Connection changes go to ConnectionStateObserver with 26; StreakHomePage uses the same
        // class with 25.
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 26));
        // This fetch runs whatever the network state is.
        fetchQuestion();
        if (AppUtils.isNetworkAvailable(this)) {

            // check if the connection was previously marked as lost
            if (!MyApplication.getBoolean("connectionConnected")) {

                // Runs only when online while the stored flag still says offline: the question is
                // fetched again while retryFetch is 0, and a pending submission is set to -1
                // before resubmitting so it fires once. For example, a submitState of 1 becomes -1
                // and submitAnswer runs; a later pass finds -1 and skips it.
                if (this.retryFetch == 0) {

                    // fetch the question again
                    fetchQuestion();
                }

                // check if an answer submission is pending
                if (this.submitState == 1) {

                    // reset the state so it doesn't trigger again
                    this.submitState = -1;

                    // submit the answer
                    submitAnswer();
                }

                // update connection flags so we know we're connected now
                MyApplication.saveData(true, "connectionConnected");
                // Written as an opposite pair, as on the home page, so both screens read a
                // consistent state.
                MyApplication.saveData(false, "connectionDisconnected");
            }

        } else if (!MyApplication.getBoolean("connectionDisconnected")) {

            // update connection flags
            MyApplication.saveData(true, "connectionConnected");
            MyApplication.saveData(false, "connectionDisconnected");
        }

        // Registered last, after the question fetch is queued.
        this.errorLayout.setOnClickListener(new AnswerOptionClickListener(this, 4));
    }

    /**
     * With no super call, the back key neither finishes this activity nor returns anywhere;
     * StreakHomePage has already finished itself when it opened this screen for level 0.
     */
    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
