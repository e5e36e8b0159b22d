/*
 * Shows one multiple-choice question built from intent extras: its text or image, its option
 * strings, its one-based answer number and its position. Options are drawn in a RecyclerView by
 * MultiTypeAdapter3. Each tap comes back through onPositionChanged, which rebuilds the whole list
 * with the new selection. submitAnswer posts the user's answer to the question endpoint.
 * loadQuestions either reads a personalised topic list from an extra, updating personalisedState,
 * pageIndex and the next card, or requests the chapter's micro-lecture list. Clicks, connection
 * changes and network replies go to QuestionActionListener, ConnectionStateObserver,
 * ApiResponseHandler, AnswerPostListener and QuestionErrorListener, each built with this activity
 * and an int code that tells the handlers apart.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import app.adapter.PositionCallback;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.network.NetworkMonitor;
import androidx.activity.result.ActivityResultLauncher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionType2;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.DelayedBottomSheet;
import dorvalio.technologies.doubtbuzzter2.fragments.LoadingDialogFragment;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.OptionModel;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;
import dorvalio.technologies.doubtbuzzter2.model.UserMicrolectureAnswer;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Implements PositionCallback so the option adapter can report which row was tapped.
 */
public class QuestionActivity extends BaseActivity implements PositionCallback {

    public static final int INITIAL_STATE = 0;

    /**
     * Serializes the UserMicrolectureAnswer in submitAnswer before it is wrapped in a JSONObject.
     */
    public final Gson gson = new Gson();

    public RecyclerView recyclerView;
    /**
     * Stays -1 until onPositionChanged stores the tapped row.
     */
    public int selectedPosition = -1;
    public RelativeLayout topLayout;
    public RelativeLayout mainLayout;
    public CardView resultCard, submitCard;
    public TextView positionText;

    public MicroLectureContentDto microLecture;

    public String explanation;
    public ImageView shareButton;

    public TextView statusText;
    /**
     * Parsed from the one-based "Answer" extra and then decremented once in onCreate. For example,
     * "3" becomes 2, and a missing extra leaves 0, which becomes -1.
     */
    public int answerIndex = 0;

    public String position, chapter, title, subject;

    /**
     * The value "-1" means the answer is still open. Any other value makes onPositionChanged
     * ignore taps. It is also copied into every OptionModel.
     */
    public String selectedId = "-1";

    public ImageView prevButton;

    /**
     * Set back to 0 by loadQuestions when the next personalised topic has questions.
     */
    public int pageIndex = 0;
    public String imageQuestion = "";
    /**
     * Set to 1 before the first loadQuestions call, so onCreate issues that load at most once.
     */
    public int initCount = 0;
    public String questionType = "";
    public CardView nextCard;

    public FrameLayout imageContainer, textContainer;
    public ProgressBar progressBar;

    public ImageView questionImage;
    public TextView reportButton, titleText, questionText, question_no;

    public boolean openNext;
    public String chapterName = "";
    public String itemId = "";
    /**
     * Replaced by the "Options" extra in onCreate. Each string becomes one OptionModel row.
     */
    public ArrayList<String> options = new ArrayList<>();

    public ImageView closeButton;

    public Dialog solutionDialog;

    public int submitCount = 0;

    public TextView hintText, nextButton;
    public final ArrayList<OptionModel> optionModels = new ArrayList<>();
    public ArrayList<TopicModel> topics;

    /**
     * Starts at 0 and becomes 1 after the first personalised loadQuestions call. It becomes -1
     * when the first topic's last question is reached and no usable next topic exists, and -2 when
     * a second topic with a non-zero count follows.
     */
    public int personalisedState = 0;
    /**
     * Overlays of the answer step: the confirm popup closes on submit, the answer popup and its
     * dimmed background close from the popup buttons. retryLayout replaces the content when the
     * answer could not be posted.
     */
    public View confirmPopup, answerPopup, popupBackground, retryLayout;
    /**
     * When set, the result is not followed by the delayed step after posting.
     */
    public boolean skipDelayedAction;

    /**
     * Both sheets are dismissed in onPause while visible.
     */
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    public final DelayedBottomSheet delayedSheet = new DelayedBottomSheet();

    /**
     * Registered as a field initializer, because registerForActivityResult must run before the
     * activity is started.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ApiResponseListener(24));

    /**
     * Runs the base back action only while the activity is neither finishing nor destroyed.
     */
    public static void goBackIfActive(QuestionActivity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.callSuperOnBackPressed();
        }
    }

    /**
     * Same as goBackIfActive but without the lifecycle check.
     */
    public static void goBack(QuestionActivity activity) {
        activity.callSuperOnBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and out of non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_question);


        mainLayout = findViewById(R.id.main_layout);
        mainLayout.setKeepScreenOn(true);
        microLecture = (MicroLectureContentDto) getIntent().getSerializableExtra(getResources().getString(R.string.mlecture_question));

        chapter = getIntent().getStringExtra("Chapter");
        subject = getIntent().getStringExtra("Subject");
        title = getIntent().getStringExtra("Title");

        // The Crashlytics keys are only for crash reports. Any failure here, such as a null
        // microLecture, is logged and skipped so the screen still opens. String concatenation
        // turns a null id into "null".
        try {
            FirebaseCrashlytics crashlytics = MyApplication.getCrashlytics();
            String userId = "" + microLecture.getId();
            crashlytics.setCustomKey("microlectureId", userId);
            String microlectureQId = "" + microLecture.getQuestionId();
            crashlytics.setCustomKey("microlectureQId", microlectureQId);
        }catch (Exception e){
            Log.d("Error","Error");
        }

        reportButton = findViewById(R.id.report);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        nextCard = findViewById(R.id.nextCard);

        hintText = findViewById(R.id.hintText);
        nextButton = findViewById(R.id.nextButton);

        titleText = findViewById(R.id.question_title);
        submitCard = findViewById(R.id.submitCard);
        shareButton = findViewById(R.id.shareQuestion);
        ScrollView scrollView = findViewById(R.id.scrollView);
        closeButton = findViewById(R.id.close);
        prevButton = findViewById(R.id.previousButton);
        topLayout = findViewById(R.id.mainLayout);
        statusText = findViewById(R.id.status);
        resultCard = findViewById(R.id.resultCard);
        textContainer = findViewById(R.id.textContainer);
        imageContainer = findViewById(R.id.imageContainer);
        questionImage = findViewById(R.id.question_image);
        question_no = findViewById(R.id.question_no);
        questionText = findViewById(R.id.question_text);
        positionText = findViewById(R.id.questionNo);
        confirmPopup = findViewById(R.id.confirm_popup);
        answerPopup = findViewById(R.id.answer_popup);
        popupBackground = findViewById(R.id.popup_background);
        retryLayout = findViewById(R.id.retry_layout);
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_up_anim);
        topLayout.startAnimation(slide);

        textContainer.setVisibility(View.VISIBLE);

        // The Title extra must be present. Titles longer than 20 characters are cut to their first
        // 20 plus "...".
        String titleTxt = getIntent().getStringExtra("Title");
         if (titleTxt.length() > 20) titleTxt = titleTxt.substring(0, 20) + "...";
        titleText.setText(titleTxt);
        options = getIntent().getStringArrayListExtra("Options");
        // getBoolean yields false when the extra is absent, so no list is loaded.
        openNext = getIntent().getExtras().getBoolean("openNext");

        if (getIntent().getExtras().getString("Explanation") != null)
            explanation = getIntent().getExtras().getString("Explanation");
        else explanation = getString(R.string.explanation_not_available);

        // Defaults to the first question when no Position extra is sent.
        if (getIntent().getExtras().getString("Position") != null)
            position = getIntent().getExtras().getString("Position");
        else position = "1";

        // Checks that the position is numeric before anything depends on it, since loadQuestions
        // parses it again. A bad value is recorded and the activity backs out. The return keeps
        // the rest of setup and all listeners from being attached.
        try {

            Integer.parseInt(position);
        } catch (NumberFormatException e) {
            MyApplication.getCrashlytics().log("Generating custom exception");
            MyApplication.getCrashlytics().recordException(e);
            super.onBackPressed();
            return;
        }


        question_no.setText(getString(R.string.question) + " " + position);
        questionType = getIntent().getStringExtra("QuesType");
        questionText.setText(getIntent().getStringExtra("Question"));
        // positionText receives the question text, not the position.
        positionText.setText(getIntent().getStringExtra("Question"));


        imageQuestion = getIntent().getStringExtra("ImageQuestion");

        String ans =  getIntent().getStringExtra("Answer");

        // Not guarded: a non-numeric Answer extra throws here.
        if (ans != null)
            answerIndex = Integer.parseInt(ans);

        // A non-empty image URL shows the image container and loads it with Glide. Otherwise only
        // the text container is visible.
        if (imageQuestion != null && !imageQuestion.isEmpty()) {
            imageContainer.setVisibility(View.VISIBLE);
            textContainer.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(this).load(imageQuestion).into(questionImage);
        }else {
            textContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        }

        // Each listener gets the activity plus a code that selects its action.
        questionImage.setOnClickListener(new QuestionActionListener(this, 0));

        //Options List
        recyclerView.setLayoutManager(new LinearLayoutManager(QuestionActivity.this, RecyclerView.VERTICAL, false));

        ArrayList<OptionModel> optionModels = new ArrayList<>();
        // Converts the one-based answer to a row index matching the adapter positions.
        answerIndex--;
        // Every row starts with selected position -1, so nothing is highlighted yet.
        for (String option : options)
            optionModels.add(new OptionModel(option, selectedId, answerIndex, -1, questionType));

        Animation slideRight = AnimationUtils.loadAnimation(this, R.anim.slide_right_anim);
        // The same adapter type and final argument are used again when onPositionChanged rebuilds
        // the list.
        MultiTypeAdapter3 adapter = new MultiTypeAdapter3(optionModels, QuestionActivity.this, this, 16);
        recyclerView.setAdapter(adapter);
        recyclerView.startAnimation(slideRight);

        prevButton.setOnClickListener(new QuestionActionListener(this, 2));

        shareButton.setOnClickListener(new QuestionActionListener(this, 3));

        submitCard.setOnClickListener(new QuestionActionListener(this, 4));

        chapterName = getIntent().getStringExtra("Chapter");
        itemId = getIntent().getStringExtra("Id");

        closeButton.setOnClickListener(new QuestionActionListener(this, 5));

        reportButton.setOnClickListener(new QuestionActionListener(this, 6));

        nextCard.setOnClickListener(new QuestionActionListener(this, 7));

        nextButton.setOnClickListener(new QuestionActionListener(this, 8));



        // The monitor reports later connection changes. The check below covers the state at start.
        NetworkMonitor connectionLiveData = new NetworkMonitor(this);
        connectionLiveData.observe(this, new ConnectionStateObserver(this, 22));
        if (AppUtils.isNetworkAvailable(this)) {
            // Loads the question list only on the first pass and only when openNext was requested.
            if (initCount == 0) {
                initCount = 1;
                if (openNext) {
                    loadQuestions(subject);
                }
            }
            // The two flags saved in MyApplication are kept opposite to each other. The offline
            // snackbar shows only when the disconnected flag is not yet set, so it does not repeat
            // until a connected state resets it.
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");
            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                AppUtils.showErrorSnackbarLong(mainLayout, getString(R.string.check_connection));
                MyApplication.saveData(false, "connectionConnected");
                MyApplication.saveData(true, "connectionDisconnected");
            }
        }

        // Runs after loadQuestions, so whatever visibility that set, the next card always starts
        // hidden.
        nextCard.setVisibility(View.GONE);

    }

    /**
     * Dismisses visible sheets so they are not left showing while the activity is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
        if (delayedSheet.isVisible()) {
            delayedSheet.dismiss();
        }
    }

    /**
     * Once selectedId is no longer "-1", taps are ignored. Otherwise the result card is hidden,
     * the submit card is shown, and a fresh adapter is built in which every OptionModel carries
     * the tapped position. For example, tapping the third row passes 2 to each model.
     */
    @Override
    public final void onPositionChanged(int position) {
        if (!selectedId.equals("-1")) {
            return;
        }
        resultCard.setVisibility(View.GONE);
        submitCard.setVisibility(View.VISIBLE);
        selectedPosition = position;

        Log.i("Selected Option is :", position + "");


        ArrayList<OptionModel> optionModelList = new ArrayList<>();

        for (String option : options)
            optionModelList.add(new OptionModel(option, selectedId, answerIndex, position, questionType));
        MultiTypeAdapter3 adapter = new MultiTypeAdapter3(optionModelList, this, QuestionActivity.this, 16);
        // For image questions the list scrolls to the tapped row before the new adapter is set.
        if (questionType != null && questionType.equals("IMAGE")) {
            recyclerView.scrollToPosition(position);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The "Chapter" extra must be present. For "Personalised Type" the topic list comes from the
     * "allQuestions" extra. Otherwise chapterTitle is sent as the chapterId of a GET request whose
     * reply goes to ApiResponseHandler code 12 and whose errors go to QuestionErrorListener code
     * 1.
     */
    public final void loadQuestions(String chapterTitle) {

        if (getIntent().getStringExtra("Chapter").equals("Personalised Type")) {

            // The topic list is parsed again on every call.
            topics = new Gson().fromJson(getIntent().getStringExtra("allQuestions"), new TypeToken<ArrayList<TopicModel>>() {
            }.getType());
            // Only calls after the first hide the progress bar and show the next card.
            if (personalisedState == 1) {
                progressBar.setVisibility(View.GONE);
                nextCard.setVisibility(View.VISIBLE);
            }
            personalisedState = 1;

            if (topics.size() > 0 && topics.get(0).getTitle().equals(title)) {

            }

            // Assumes at least one topic.
            TopicModel topicModel = topics.get(0);
            // Worked case: position "5" and a first-topic count of "5" mean the last question. The
            // next card is then hidden and the state becomes -1. If a second topic exists with a
            // non-null, non-zero count, the state becomes -2 and paging restarts at 0.
            if (Integer.parseInt(position) == Integer.parseInt(topicModel.getNoOfQuestions())) {
                nextCard.setVisibility(View.INVISIBLE);
                personalisedState = -1;
                if (topics.size() - 1 != 0 && topics.get(1).getNoOfQuestions() != null) {
                    if (Integer.parseInt(topics.get(1).getNoOfQuestions()) != 0) {
                        personalisedState = -2;
                        pageIndex = 0;
                    } else
                        personalisedState = -1;
                }
            }

        } else {
            // personalization is always sent as true in the query string.
            Map<String, Object> params = ViewInflater.createParams("chapterId", chapterTitle);
            params.put("personalization", true);

            JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.GET,
                    AppUtils.buildUrlWithParams("/secure/chapter/microlecture/list", params), null,
                    new ApiResponseHandler(QuestionActivity.this, 12), new QuestionErrorListener(this, this, 1));
            BridgeHost.getInstance(this).addToRequestQueue(jsObjRequest);

        }
    }

    /**
     * Does nothing when the intent has no "Question" extra. The answer sent is built from the
     * content DTO, the correct option and the chosen option. Any exception while building or
     * queueing the request shows a generic snackbar, and nothing is sent.
     */
    public final void submitAnswer(MicroLectureContentDto microLectureContentDto, boolean isCorrect, OptionModel optionModel, OptionModel selectedModel) {

        try {

            if (getIntent().getStringExtra("Question") == null ) {
                return;
            }
            // A missing questionId is built from id and langTitle joined as text, for example 42
            // and "en" give "42en". This writes into the passed DTO.
            if(Objects.isNull(microLectureContentDto.getQuestionId())){
                microLectureContentDto.setQuestionId(""+microLectureContentDto.getId()+microLectureContentDto.getLangTitle());
            }
            // wrongAnswer is empty for a correct answer and otherwise holds the chosen option.
            // Options are joined with commas, for example "2,4,8".
            var userAnswerBuilder=UserMicrolectureAnswer.builder()
                    .microlectureId(microLectureContentDto.getId())
                    .correct(isCorrect)
                    .wrongAnswer((isCorrect)?"":selectedModel.getOption())
                    .correctAnswer(optionModel.getOption())
                    .options(microLectureContentDto.getOptions().stream().collect(Collectors.joining(",")))
                    .userAnswer(selectedModel.getOption())
                    .question(getIntent().getStringExtra("Question"))
                    .questionId(microLectureContentDto.getQuestionId());

            // Only conceptual content maps to CONCEPTUAL. Every other content type is sent as
            // NUMERICAL.
            switch (microLectureContentDto.getLectureContentType()){
                case NUMERICAL_QUESTION:
                    userAnswerBuilder.questionType(QuestionType2.NUMERICAL);
                    break;
                case CONCEPTUAL_QUESTION:
                    userAnswerBuilder.questionType(QuestionType2.CONCEPTUAL);
                    break;
                default:
                    userAnswerBuilder.questionType(QuestionType2.NUMERICAL);
                    break;
            }

            var userAnswer= userAnswerBuilder
                    .questionLevel(microLectureContentDto.getQuestionLevel())
                    .build();

            Map<String, Object> urlParams = new HashMap<>();
            // The personalised flag travels as a URL parameter, not in the JSON body.
            urlParams.put("personalised", microLectureContentDto.isPersonalised());
            JSONObject jsonObject = new JSONObject(gson.toJson(userAnswer));


            // A successful post goes to AnswerPostListener with the DTO and correctness. Errors go
            // to QuestionErrorListener code 0.
            var request = new JsonObjectRequest(Request.Method.POST,
                    AppUtils.buildUrlWithParams("/secure/question", urlParams),
                    jsonObject,
                    new AnswerPostListener(this, microLectureContentDto, isCorrect,1),
                    new QuestionErrorListener(this, this, 0));
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            AppUtils.showErrorSnackbarLong(progressBar,getString(R.string.oops_something_went_wrong));
        }
    }

    /**
     * Static helpers cannot use super, so this instance method gives goBack and goBackIfActive
     * access to the superclass back action.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
