/*
 * Builds a practice-page URL from intent extras and stored user values, then loads it into a
 * JavaScript-enabled WebView that exposes a bridge object to the page as AndroidInterface. Back
 * presses go to the page's own handler, to WebView history, or close the screen. initialize walks
 * the stored micro-lecture list to pick the current step and a second "skip" target, then fills
 * the title and practice labels. getNextPracticeLecture and getNextVideoLecture call each other
 * and share the cursor fields microLecturePos, practicePos and hasUnfinishedPractice, so callers
 * set those before each call and read them afterwards. openVideo hands a lecture off to
 * VideoPlayerActivity, and fetchQnaByType queues a question request whose result goes to
 * ResponseResultCallback.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import webview.client.TaggedWebViewClient;

import app.tasks.PlayerProgressTask;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ApiFailureListener;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebViewLongClickListener;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.interfaces.MicrolecturePractiseWebviewInterface;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity;
import dorvalio.technologies.doubtbuzzter2.model.PracticeStatus;
import dorvalio.technologies.doubtbuzzter2.model.Questions;
import dorvalio.technologies.doubtbuzzter2.model.VideoDetails;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.listeners2.BackPressCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import dorvalio.technologies.doubtbuzzter2.activity.BaseActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * The fields are public because helper objects such as ClickActionListener, ResponseResultCallback
 * and PlayerProgressTask are built with a reference to this activity.
 */
public class MicrolecturePractiseWebViewActivity extends BaseActivity {
    /**
     * Fallback for the position extras read in initialize.
     */
    public static final int DEFAULT_INDEX = 0;
    public ArrayList<MicroLectureDto> microLectures = new ArrayList<>();
    public WebView webView;
    public LinearLayout practiceLayout,videoLayout;
    public TextView practiceText,titleText;
    public ConstraintLayout progressLayout,rootLayout;
    public CircularProgressIndicator progressIndicator;
    public ImageView backButton;
    public MicroLectureDto currentMicroLecture, skipMicroLecture;
    /**
     * getNextPracticeLecture sets hasUnfinishedPractice to true when it finds a question, and
     * getNextVideoLecture sets it to false when it returns a lecture for its video. Callers read
     * it right after each search to tell which kind of step was chosen.
     */
    public boolean hasUnfinishedPractice = false,
            progressionIsPractice = false , skipToPractice = false;

    /**
     * microLecturePos and practicePos are the working cursors that the search methods move. The
     * progression fields keep the first search result, and the skip fields keep the second.
     */
    public int  currentMicroLecturePos ,
                microLecturePos,
                practicePos,
                progressionPracticePos,
                progressionPos,
                practicePosInLecture ,
                skipPracticePos,
                skipMicroLecturePos;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    public final Handler handler = new Handler();
    public RelativeLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    /**
     * When this is true, back presses are passed to the page instead of being handled natively.
     */
    public boolean hasJsBackHandler = false;
    public ArrayList<FactoryShipQnADto> qnaDtoList;
    public String chapterId;
    public boolean reattempt;
    public boolean review;
    public int firstUnattemptedIndex;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microlecture_practise_webview);

        String url = getIntent().getStringExtra("url");
        // A missing or empty "url" extra falls back to the chapterwise-practice page under the
        // personalised base URL.
        if (StringUtils.isEmpty(url)) {
            url = AppUtils.getPersonalisedBaseUrl().concat("chapterwise-practice");
        }
        // By default the user, class, course and token parameters are added and the board
        // parameter is not.
        boolean appendUserId = getIntent().getBooleanExtra("appendUserId", true);
        boolean appendBoardSwitch = getIntent().getBooleanExtra("appendBoard", false);
        boolean appendClassId = getIntent().getBooleanExtra("appendClassId", true);
        boolean appendCourseId = getIntent().getBooleanExtra("appendCourseId", true);
        boolean appendToken = getIntent().getBooleanExtra("appendToken", true);
        getIntent().getBooleanExtra("isBackRestricted", false);
        getIntent().getStringExtra("onBackMessage");
        // Each stored id is added only when it is non-empty, while the token is added whatever its
        // value.
        if (appendUserId) {
            String userId = MyApplication.getString2("userId");
            if (StringUtils.isNotEmpty(userId)) {
                url = appendQueryParam(url, "userId", userId);
            }
        }
        if (appendClassId) {
            String classId = MyApplication.getString2("classId");
            if (StringUtils.isNotEmpty(classId)) {
                url = appendQueryParam(url, "classId", classId);
            }
        }
        if (appendCourseId) {
            String courseId = MyApplication.getString2("courseId");
            if (StringUtils.isNotEmpty(courseId)) {
                url = appendQueryParam(url, "courseId", courseId);
            }
        }
        if (appendToken) {
            url = appendQueryParam(url, "token", MyApplication.getAuthToken());
        }
        if (appendBoardSwitch) {
            // The board parameter carries the stored boolean as the text "true" or "false".
            url = appendQueryParam(url, "board", String.valueOf(MyApplication.getBoolean("boardSwitch")));
        }
        String env = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.findEnvironmentName(MyApplication.getEndpoint()).toLowerCase();
        url = appendQueryParam(url, "env", env);
        // The query carries the auth token, so it is left out of the log
        Log.d("MicrolecturePractiseWebViewActivity", "finalUrl: " + Uri.parse(url).buildUpon().clearQuery().build());

        // === READ IntentExtras ===
        this.firstUnattemptedIndex = getIntent().getIntExtra("firstUnattemptedIndex", 0);
        this.reattempt = getIntent().getBooleanExtra("reattempt", false);
        this.review = getIntent().getBooleanExtra("review", false);
        String microLectureId = getIntent().getStringExtra("microLectureId");
        String microLectureName = getIntent().getStringExtra("microLectureName");
        this.chapterId = getIntent().getStringExtra("chapterId");
        this.qnaDtoList = getIntent().getParcelableArrayListExtra("factoryShipQnADtoList");
        String type = getIntent().getStringExtra("type");

        // These parameters come after the user parameters, and appendQueryParam never replaces a
        // key that is already present. For example, a passed url containing review=true keeps that
        // value even when the review extra is false.
        url = appendQueryParam(url, "firstUnattemptedIndex", String.valueOf(firstUnattemptedIndex));
        url = appendQueryParam(url, "reattempt", String.valueOf(reattempt));
        url = appendQueryParam(url, "review", String.valueOf(review));
        url = appendQueryParam(url, "microLectureId", microLectureId);
        url = appendQueryParam(url, "microLectureName", microLectureName);
        url = appendQueryParam(url, "type", type);
        url = appendQueryParam(url, "chapterId", chapterId);
        url = appendQueryParam(url, "type", type);
        url = appendQueryParam(url, "userName", MyApplication.getString2("name"));

        loadingLayout = findViewById(R.id.rl_loading);
        loadingAnimation = findViewById(R.id.lav_loading);
        webView = findViewById(R.id.webView);
        // The page needs JavaScript both to run and to reach the bridge object added below.
        webView.getSettings().setJavaScriptEnabled(true);
        // An https page loaded here cannot pull in http subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pinning the text zoom at 100 keeps page text independent of the system font scale.
        webView.getSettings().setTextZoom(100);
        webView.setHapticFeedbackEnabled(false);
        webView.setOnLongClickListener(new WebViewLongClickListener(1));
        // Long presses are disabled both through the listener and through the long-clickable flag,
        // which suppresses the text-selection menu.
        webView.setLongClickable(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Both fields of the bridge are pointed at this activity. Once added under the name
        // AndroidInterface, the page can call it as window.AndroidInterface, and on API 17 and
        // above only methods annotated with @JavascriptInterface are reachable.
        MicrolecturePractiseWebviewInterface microlecturePractiseWebviewInterface = new MicrolecturePractiseWebviewInterface();
        microlecturePractiseWebviewInterface.activity = this;
        microlecturePractiseWebviewInterface.hostActivity = this;
        webView.addJavascriptInterface(microlecturePractiseWebviewInterface, "AndroidInterface");
        // The client is set before loadUrl so that the first navigation already goes through it.
        webView.setWebViewClient(new TaggedWebViewClient(this, 2));
        // The query carries the auth token, so it is left out of the log
        Log.d("MicrolecturePractiseWebViewActivity", "WebView Url: " + Uri.parse(url).buildUpon().clearQuery().build());
        webView.loadUrl(url);


        // Registering with this activity as the lifecycle owner ties the callback to the activity
        // and removes it when the activity is destroyed.
        BackPressCallback backCallback = new BackPressCallback(this, 22);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * The checks run in a fixed order: first the page's own handler, then WebView history, then
     * finishing the activity. Any exception is printed and swallowed, so a failed back press
     * leaves the screen open.
     */
    public final void handleBackPress() {
        try {
            if (!hasJsBackHandler) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                // The result of the script is ignored, so the page itself must define onBackPress
                // and handle navigation.
                webView.evaluateJavascript("javascript:onBackPress();", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String appendQueryParam(String url, String key, String value) {
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            if (uri.getQueryParameter(key) == null) {
                builder.appendQueryParameter(key, value);
            }
            return builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Sends a GET request with no body to the qnaByType endpoint, with the lecture code, type and
     * boldFormatting=true as parameters. On success the response goes to ResponseResultCallback
     * together with index, firstUnattemptedIndex and type, and failures go to ApiFailureListener.
     * If building the request throws, the error is only logged and neither callback runs.
     */
    public final void fetchQnaByType(String microLectureCode, int index, int firstUnattemptedIndex, String type) {
        try {
            String url;
            HashMap<String, Object> params = new HashMap<>();
            params.put("microLectureCode", microLectureCode);
            params.put("type", type);
            params.put("boldFormatting", true);
            url = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/qnaByType", params);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new ResponseResultCallback(this, index, firstUnattemptedIndex, type), new ApiFailureListener(this, 23));
            // The request is tagged with the activity name before it is queued.
            request.setTag("MicrolecturePractiseWebViewActivity");
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            Log.e("ErrorQuestionList", e.getMessage(), e);
        }
    }

    /**
     * Must run after the layout is inflated, because it looks up views and attaches listeners. It
     * then runs two searches over the lecture list: the first result drives the title, and the
     * second result drives the practice button.
     */
    public static void initialize(MicrolecturePractiseWebViewActivity activity) {
        activity.microLectures = MyApplication.getArrayListData(activity.getString(R.string.microLectures));
        activity.currentMicroLecturePos = activity.getIntent().getIntExtra("currentMicroLecturePos", DEFAULT_INDEX);
        activity.practicePosInLecture = activity.getIntent().getIntExtra("practicePosInCurrentMicroLecture", DEFAULT_INDEX);

        activity.rootLayout = activity.findViewById(R.id.root_layout);
        activity.backButton = activity.findViewById(R.id.button_back);
        activity.videoLayout = activity.findViewById(R.id.layout_videos);
        activity.titleText = activity.findViewById(R.id.text_title);
        activity.progressLayout = activity.findViewById(R.id.layout_progress);
        activity.progressIndicator = activity.findViewById(R.id.progress_indicator);
        activity.practiceLayout = activity.findViewById(R.id.layout_practice);
        activity.practiceText = activity.findViewById(R.id.text_practice);

        activity.backButton.setOnClickListener(new ClickActionListener(activity, 0));

        // The working cursors start from the positions passed in the intent.
        activity.microLecturePos = activity.currentMicroLecturePos;
        activity.practicePos = activity.practicePosInLecture;

        // The question scan begins after practicePos, so the question at the passed index is
        // itself skipped. For example, a practicePosInCurrentMicroLecture of 0 makes the scan
        // start at question 1.
        activity.currentMicroLecture = activity.getNextPracticeLecture();
        // A null result means no unfinished question or unfinished video remains after the start
        // position, so the screen closes.
        if (activity.currentMicroLecture == null) {
            activity.onBackPressed();
        } else {
            activity.rootLayout.setVisibility(View.VISIBLE);

            final long startTime = System.currentTimeMillis();
            // Starts PlayerProgressTask 50 ms later with the time the screen was shown.
            activity.handler.postDelayed(new PlayerProgressTask(activity, startTime, 4), 50);

            // The first result is copied into the progression fields before the cursors are moved
            // again by the skip search.
            activity.progressionPos = activity.microLecturePos;
            activity.progressionIsPractice = activity.hasUnfinishedPractice;

            if (activity.currentMicroLecture != null) {
                if (activity.progressionIsPractice) {
                    activity.progressionPracticePos = activity.practicePos;
                    // For a practice step, the title is the content-type label of the chosen
                    // question, and otherwise it is the lecture title.
                    activity.titleText.setText(LectureContentType.getLectureContentType(activity.currentMicroLecture.getQuestions().get(activity.progressionPracticePos).getType()).getType());
                } else {
                    activity.titleText.setText(activity.currentMicroLecture.getTitle());
                }

            }

            Log.d("progressionMicroLectur", String.valueOf(activity.microLecturePos));
            Log.d("practicePosInProgre", String.valueOf(activity.progressionPracticePos));
            Log.d("progressionIsPractice", String.valueOf(activity.progressionIsPractice));

            // Find the next lecture that offers practice to skip to
            if (!activity.progressionIsPractice) {
                Log.d("MicrolecturePractiseWebViewActivity", "videoProgression while starts");
                Log.d("MicrolecturePractiseWebViewActivity", "skipToPractice " + activity.skipToPractice);
                Log.d("MicrolecturePractiseWebViewActivity", "skipMicroLecturePos " + activity.skipMicroLecturePos);
                Log.d("MicrolecturePractiseWebViewActivity", "list " + activity.microLectures.size());
                // Each pass resets practicePos to -1 so that the lecture under the cursor is
                // scanned from its first question. The loop stops when a lecture with an
                // unfinished question is found, when the search returns null, or when the cursor
                // reaches the end of the list.
                while (!activity.skipToPractice && activity.skipMicroLecturePos < activity.microLectures.size()) {
                    activity.practicePos = -1;
                    activity.skipMicroLecture = activity.getNextPracticeLecture();
                    activity.skipToPractice = activity.hasUnfinishedPractice;
                    activity.skipMicroLecturePos = activity.microLecturePos;
                    if (activity.skipMicroLecture == null) {
                        break;
                    }
                    Log.d("MicrolecturePractiseWebViewActivity", "skipDto " + activity.skipMicroLecture);
                    Log.d("MicrolecturePractiseWebViewActivity", "skipToPractice " + activity.skipToPractice);
                    Log.d("MicrolecturePractiseWebViewActivity", "skipMicroLecturePos " + activity.microLecturePos);

                }
            } else {
                Log.d("MicrolecturePractiseWebViewActivity", "videoProgression starts 1");
                // When the current step is a practice, the skip target is the next lecture after
                // the cursor that is not completed. getNextVideoLecture may still return a
                // practice step if that lecture's video is fully watched.
                activity.skipMicroLecture = activity.getNextVideoLecture();
                Log.d("MicrolecturePractiseWebViewActivity", "videoProgression starts 2");
                activity.skipToPractice = activity.hasUnfinishedPractice;
                activity.skipMicroLecturePos = activity.microLecturePos;
            }

            // The practice button is shown only when the skip target has questions. Otherwise the
            // layout is hidden.
            if (activity.skipMicroLecture != null && activity.skipMicroLecture.getQuestions() != null && activity.skipPracticePos < activity.skipMicroLecture.getQuestions().size()) {
                if (activity.skipToPractice) {
                    // skipPracticePos takes the question index that the last search left in
                    // practicePos.
                    activity.skipPracticePos = activity.practicePos;
                    activity.practiceText.setText(String.format(activity.getString(R.string.practice_type), LectureContentType.getLectureContentType(activity.skipMicroLecture.getQuestions().get(activity.skipPracticePos).getType()).getType()));
                } else {
                    // The generic start-practice label is used when the skip target was chosen for
                    // its video.
                    activity.practiceText.setText(String.format(activity.getString(R.string.start_practice)));
                }
            } else {
                activity.practiceLayout.setVisibility(View.GONE);
            }

            Log.d("skipMicroLecturePos", String.valueOf(activity.skipMicroLecturePos));
            Log.d("practicePosInSkip", String.valueOf(activity.skipPracticePos));
            Log.d("skipIsPractice", String.valueOf(activity.hasUnfinishedPractice));

            // These three listeners are attached only when a current lecture was found, while the
            // back button was wired up earlier in every case.
            activity.progressLayout.setOnClickListener(new ClickActionListener(activity, 1));
            activity.videoLayout.setOnClickListener(new ClickActionListener(activity, 2));
            activity.practiceLayout.setOnClickListener(new ClickActionListener(activity, 3));
        }
    }


    public final void openVideo(MicroLectureDto dto, int currentMicroLecturePos){
        // A locked lecture just closes the screen instead of opening the player.
        if (dto.isLocked()) {
            onBackPressed();
        }else {
            String chapterCode = dto.getId();
            LectureContentType type = LectureContentType.VIDEO;
            String typeString = type.name();
            // With a chapter id, a VIDEO row for this lecture is stored through the home view
            // model, and the reload flag is saved so lists are refreshed.
            if (StringUtils.isNotEmpty(chapterId)) {
                MyApplication.instance.homeViewModel.insert(new MicroLectureEntity(chapterId,chapterCode, MyApplication.getString2("userId"), typeString,true,false));
                MyApplication.saveData(true, "MicrolectureDataReload");
            }
            VideoDetails videoDetails = dto.getVideoDetails();
            boolean isBoard = getIntent().getBooleanExtra("isBoard",false);
            Intent videoActivity = new Intent(MicrolecturePractiseWebViewActivity.this, VideoPlayerActivity.class);
            MicroLectureContentDto contentDto = new MicroLectureContentDto();
            // The cast truncates a long to int, and comparing it back detects values outside the
            // int range. For example, 2147483648L becomes -2147483648, the two differ, and an
            // ArithmeticException is thrown.
            long startPos=videoDetails.getStartPos();
            int i=(int)startPos;
            if(startPos!=i){
                throw new ArithmeticException();
            }
            contentDto.setDefaultStartTime(i);
            startPos=videoDetails.getEndPos();
            i=(int)startPos;
            if(startPos!=i){
                throw new ArithmeticException();
            }
            contentDto.setVideoCompletionEndPos(i);
            startPos=videoDetails.getStartPos();
            i=(int)startPos;
            if(startPos!=i){
                throw new ArithmeticException();
            }
            // The completion start position uses the same start value as the default start time.
            contentDto.setVideoCompletionStartPos(i);
            contentDto.setContentUrl(videoDetails.getUrl());
            contentDto.setVideoUrl(videoDetails.getUrl());
            contentDto.setId(dto.getCode());
            contentDto.setChapterId(chapterId);
            contentDto.setResumePosition(videoDetails.getResumePosition());
            contentDto.setLectureContentType(type);
            contentDto.setVideoQualityDtos(videoDetails.getQualityDtos());
            contentDto.setLanguageAndVideoUrlDtos(videoDetails.getLanguageAndVideoUrlDtos());
            contentDto.setLikeCount(dto.getLikeCount());
            contentDto.setLiked(dto.getLiked());
            videoActivity.putExtra("board", isBoard);
            videoActivity.putExtra("resumePosition", contentDto.getResumePosition());
            videoActivity.putExtra(getResources().getString(R.string.video_item),contentDto);
            // The resume position is converted through its text form, so a value outside the int
            // range makes parseInt throw NumberFormatException.
            videoActivity.putExtra("position", Integer.parseInt(String.valueOf(videoDetails.getResumePosition())));
            // shouldNotResume is the inverse of the video's resume flag.
            videoActivity.putExtra("shouldNotResume", !videoDetails.isResume());
            videoActivity.putExtra("startAtPosition", true);
            videoActivity.putExtra("isAskDoubtActivity", false);
            videoActivity.putExtra("video_uri", videoDetails.getUrl());
            videoActivity.putExtra("video_starting", videoDetails.getStartPos());
            videoActivity.putExtra("video_ending", videoDetails.getEndPos());
            videoActivity.putExtra("chapterId", chapterId);
            videoActivity.putExtra("subjectCode", getIntent().getStringExtra("subjectCode"));
            videoActivity.putExtra("selectedSubject", getIntent().getStringExtra("selectedSubject"));
            videoActivity.putExtra("selected_chapter_id", dto.getCode());
            // Replay is true only when progress is exactly 100.
            videoActivity.putExtra("replay", dto.getVideoDetails().getProgress() == 100);
            videoActivity.putExtra("currentMicroLecturePos", currentMicroLecturePos);
            // This save happens even without a chapter id.
            MyApplication.saveData(true, "MicrolectureDataReload");
            startActivity(videoActivity);
            // Finishing after the player starts keeps this screen off the back stack.
            finish();
        }
    }


    /**
     * Looks at lectures after microLecturePos, moving the cursor onto each one it examines, and
     * stops at the first lecture that is not completed. If that lecture's video is at 100%
     * progress, it searches that lecture's questions from the start. Otherwise it returns the
     * lecture as a video step. If nothing qualifies it returns null, leaving the cursor on the
     * last index it examined. Recursion with getNextPracticeLecture ends because every call here
     * moves the cursor forward.
     */
    public final MicroLectureDto getNextVideoLecture() {
        if (microLectures.size() > microLecturePos) {
            for (int index = microLecturePos + 1; index < microLectures.size(); index++) {
                microLecturePos = index;
                if (!microLectures.get(index).isCompleted()) {
                    // For example, with a completed lecture A at index 0 and an unfinished lecture
                    // B at index 1 whose video is at 100 and whose question 2 is TO_DO, a cursor
                    // at 0 moves to B. The practice search then returns B with practicePos 2 and
                    // hasUnfinishedPractice true.
                    if (microLectures.get(microLecturePos).getVideoDetails().getProgress() == 100) {
                        practicePos = -1;
                        return getNextPracticeLecture();
                    } else {
                        hasUnfinishedPractice = false;
                        return microLectures.get(microLecturePos);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans the questions of the lecture at microLecturePos, starting after practicePos, for the
     * first one whose status matches PARTIAL_COMPLETED or TO_DO, ignoring case. On a match it
     * stores the index in practicePos and returns that lecture. Every other path hands over to
     * getNextVideoLecture, which moves on to later lectures. A miss here never clears
     * hasUnfinishedPractice.
     */
    public final MicroLectureDto getNextPracticeLecture() {
        if (microLecturePos < microLectures.size()) {
            if (microLectures.get(microLecturePos) != null) {
                if (microLectures.get(microLecturePos).getQuestions().size() > practicePos) {
                    for (int index = practicePos + 1; index < microLectures.get(microLecturePos).getQuestions().size(); index++) {
                        Questions practice = microLectures.get(microLecturePos).getQuestions().get(index);
                        if (practice.getStatus().equalsIgnoreCase(PracticeStatus.PARTIAL_COMPLETED.name()) || practice.getStatus().equalsIgnoreCase(PracticeStatus.TO_DO.name())) {
                            hasUnfinishedPractice = true;
                            practicePos = index;
                            return microLectures.get(microLecturePos);
                        }
                    }
                    // Whether or not this flag is set, a scan with no match ends in
                    // getNextVideoLecture.
                    if (!hasUnfinishedPractice) {
                        return getNextVideoLecture();
                    }
                } else {
                    return getNextVideoLecture();
                }
            } else {
                return getNextVideoLecture();
            }
        }
        return getNextVideoLecture();
    }

}
