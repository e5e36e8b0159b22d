/*
 * Shared base for a micro-lecture screen with video playback and speech recognition that moves the
 * learner through a chapter's lectures and practice questions. It builds network requests for Q&A
 * lists, snackbars, progress updates, answer checks and contextual doubts, tags each with TAG and
 * hands the responses to separate callback classes that receive this activity. The lectures list,
 * together with lectureIndex and questionIndex, forms a cursor that nextLecture and
 * nextUnattemptedLecture advance together to find the next unfinished lecture or pending question.
 * onPause drops pending uiHandler work and open dialogs, and onDestroy asks the request queue to
 * cancel everything tagged TAG.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import app.model.StringHelper;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import app.tasks.PlayerProgressTask;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.MicrolecturePractiseWebViewActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.CustomTimeBar;
import dorvalio.technologies.doubtbuzzter2.model.DoubtContextDto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity;
import dorvalio.technologies.doubtbuzzter2.model.PracticeStatus;
import dorvalio.technologies.doubtbuzzter2.model.Questions;
import dorvalio.technologies.doubtbuzzter2.model.VideoDetails;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import util.CollectionUtils;
import util.ViewInflater;

public abstract class MicroLecturePracticeActivity extends BasePopUpActivity implements RecognitionListener {

    /**
     * Every request built in this class is tagged with this value, which onDestroy uses to cancel
     * them all at once.
     */
    private static final String TAG = "dorvalio.technologies.doubtbuzzter2.activity.R4";

    /**
     * One static generator shared by all instances, used only by randomString.
     */
    public static final Random random = new Random();
    public final ArrayList messages = new ArrayList<>();
    public final Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    public final Gson gson = new Gson();
    public ArrayList<MicroLectureDto> lectures = new ArrayList<>();
    public final ArrayList qnaList = new ArrayList<>();
    /**
     * Index into the current lecture's questions; nextUnattemptedLecture starts scanning here and
     * stores the first open question it finds.
     */
    public int questionIndex;
    /**
     * Set true when the returned lecture has an open practice question, and false when nextLecture
     * returns a lecture whose video is unfinished.
     */
    public boolean hasPendingQuestions;
    public int firstUnattemptedIndex;
    public String chapterId;
    public MicroLectureDto selectedLecture;
    public MicroLectureContentDto currentContent;
    public boolean isSpeechStarted;
    public int practiceIndex, reattemptCount;
    /**
     * Position in lectures that nextLecture advances; when its loop runs out it stays on the last
     * index examined.
     */
    public int lectureIndex;
    public boolean isRecognizing;
    public int retryCount = 0;
    public Button submitButton;
    public Dialog firstDialog, secondDialog, thirdDialog;
    /**
     * Handler bound to the constructing thread; onPause clears all of its callbacks, including the
     * delayed PlayerProgressTask posted by showPlayerAfterDelay.
     */
    public final Handler uiHandler = new Handler();
    public LinearLayout bottomLayout;
    public ImageView bookmarkIcon;
    public ConstraintLayout overlayLayout;
    /**
     * Index into lectures that openPractice uses for the id and title; it is kept separately from
     * lectureIndex.
     */
    public int currentIndex;
    public TextView titleView;
    public CircularProgressIndicator progressIndicator;
    public LinearLayout listeningLayout;
    public LottieAnimationView loadingAnimation;
    public LinearLayout bottomBar;
    public ConstraintLayout playerContainer;
    public ImageView thumbnailView;
    public LinearLayout controlsLayout;
    public TextView statusText;
    /**
     * Last progress value; updateVideoProgress sends nothing when the new value equals it.
     */
    public long lastProgress;
    public Handler playbackHandler;
    public VideoPlayerTask playbackTicker;
    public LottieAnimationView speakingAnimation;
    public LottieAnimationView correctAnimation, wrongAnimation;
    public MediaPlayer mediaPlayer;
    public MicroLectureDto pendingLecture;
    public boolean isBusy;
    public int currentPosition;
    public boolean isQuestionDialogShowing;

    /**
     * Gives every visible card the height of the taller visible one; hidden cards count as 0 and
     * are left untouched. Example: heights 120 and 200 make both 200, and if card2 is GONE, card1
     * is pinned to its own 120. Heights come from getHeight, so cards not yet laid out report 0.
     */
    public static void syncCardHeights(MaterialCardView card1, MaterialCardView card2) {
        // With neither card visible there is nothing to match.
        if (card1.getVisibility() != View.VISIBLE && card2.getVisibility() != View.VISIBLE) {
            return;
        }

        int h1 = card1.getVisibility() == View.VISIBLE ? card1.getHeight() : 0;
        int h2 = card2.getVisibility() == View.VISIBLE ? card2.getHeight() : 0;
        int max = Math.max(h1, h2);

        ViewGroup.LayoutParams lp1 = card1.getLayoutParams();
        ViewGroup.LayoutParams lp2 = card2.getLayoutParams();

        if (card1.getVisibility() == View.VISIBLE) {
            lp1.height = max;
            card1.requestLayout();
        }
        if (card2.getVisibility() == View.VISIBLE) {
            lp2.height = max;
            card2.requestLayout();
        }
    }

    /**
     * Builds five lowercase letters, each picked independently, giving 26^5 = 11,881,376 possible
     * strings, so repeats can occur.
     */
    public static String randomString() {
        StringBuilder sb = new StringBuilder(5);
        String characters = "abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < 5; i++) {
            int index = random.nextInt(characters.length());
            sb.append(characters.charAt(index));
        }
        return sb.toString();
    }

    /**
     * Hides the player controls, shows the container and posts a PlayerProgressTask 50 ms later
     * carrying the current wall-clock time. This is cast to VideoPlayerActivity, so on any other
     * subclass the cast throws ClassCastException.
     */
    public final void showPlayerAfterDelay() {
        ((VideoPlayerActivity) this).playerView.setUseController(false);
        playerContainer.setVisibility(View.VISIBLE);
        long yourMediaPlayer = System.currentTimeMillis();
        uiHandler.postDelayed(new PlayerProgressTask((VideoPlayerActivity) this, yourMediaPlayer, 2), 50);
    }

    /**
     * reasoningText is stored as the micro-lecture id and selectedLanguage as the doubt text;
     * selectedLanguage is also passed to both response callbacks.
     */
    public final void sendContextualDoubt(String chapterId, String selectedLanguage, String reasoningText, long time, String selectedSubject) {
        DoubtContextDto requestBody = new DoubtContextDto();
        requestBody.setMicroLectureId(reasoningText);
        requestBody.setChapterId(chapterId);
        requestBody.setDoubtText(selectedLanguage);
        requestBody.setTime(time);
        Map<String, String> params = new HashMap<>();
        // A null subject is sent as Physics in the query string.
        params.put("selectedSubject", selectedSubject == null ? "Physics" : selectedSubject);
        String url = AppUtils.buildUrlWithParams("/secure/pseudoLive/doubt/context/gpt", params);
        Log.d(TAG, "askDoubtSuccessCallback calling");
        Log.i(TAG, "contextualizedDoubtApi: " + gson.toJson(requestBody));
        try {
            // The DTO is turned into a JSON string by Gson and back into a JSONObject because the
            // request takes a JSONObject body; a parse failure is only logged and nothing is sent.
            JSONObject jsonBody = new JSONObject(gson.toJson(requestBody));
            JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new ResponseDispatcher(this, selectedLanguage, 15),
                    new ActivityCallback(this, this, selectedLanguage, 2));
            jsonArrayRequest.setTag(TAG);
            BridgeHost.getInstance(this).addToRequestQueue(jsonArrayRequest);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Logs two analytics events from one map built from currentContent, which must be non-null, as
     * must optionsSelected. breakPosition and endPosition both come from getVideoCompletionEndPos.
     */
    public final void logLectureFeedback(Boolean isLiked, String feedbackComment, ArrayList optionsSelected) {
        Map<String, String> eventData = new HashMap<>();
        eventData.put("FeedbackComment", StringUtils.isEmpty(feedbackComment) ? "" : feedbackComment);
        eventData.put("optionsSelected", optionsSelected.toString());
        eventData.put("ChapterId", currentContent.getChapterId());
        eventData.put("ChapterName", currentContent.getChapterName());
        eventData.put("MicrolectureId", currentContent.getId());
        eventData.put("MicrolectureName", currentContent.getTitle());
        eventData.put("breakPosition", String.valueOf(currentContent.getVideoCompletionEndPos()));
        eventData.put("startPosition", String.valueOf(currentContent.getDefaultStartTime()));
        eventData.put("endPosition", String.valueOf(currentContent.getVideoCompletionEndPos()));
        eventData.put("SubjectName", getIntent().getStringExtra("selectedSubject"));
        // A null isLiked is recorded as an empty string, so the liked key is always present.
        if (isLiked != null) {
            eventData.put("liked", String.valueOf(isLiked));
        } else {
            eventData.put("liked", "");
        }
        MyApplication.logEvent("micro_lecture_liked", eventData);
        // Completed is put only after the liked event call, so the map held no Completed key when
        // that event was logged.
        eventData.put("Completed", "true");
        MyApplication.logEvent("micro_lecture_completed", eventData);
        Log.d(TAG, "firebaseLectureEvent: " + eventData);
    }

    /**
     * Requests the Q&A list for one micro-lecture; the response goes to VideoPlayerDataCallback
     * built with 0, and fetchSnackbars uses that class with 1.
     */
    public final void fetchQnaList(String microLectureId) {
        Map<String, String> requestParams = new HashMap<>();
        ViewInflater.logMessage("interactive api microLectureId ", microLectureId, TAG);
        requestParams.put("microLectureId", microLectureId);
        String url = AppUtils.buildUrlWithParams("/secure/chapter/microlecture/qans/list", requestParams);
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new VideoPlayerDataCallback(this, 0),
                new ApiFailureListener(this, 17)
        );
        request.setTag(TAG);
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    public final void fetchQnaByType(String microLectureCode, int currentMicroLecturePos, int practicePosInCurrentMicroLecture, String qusType) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("microLectureCode", microLectureCode);
            params.put("type", qusType);
            // boldFormatting is always sent as true.
            params.put("boldFormatting", true);

            String DefaultFactoryUrl = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/qnaByType", params);
            JsonArrayRequest request = new JsonArrayRequest(
                    Request.Method.GET,
                    DefaultFactoryUrl,
                    null,
                    new PracticeLaunchListener(this, currentMicroLecturePos, practicePosInCurrentMicroLecture, qusType, 1),
                    new ApiFailureListener(this, 18));
            request.setTag(TAG);
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            Log.e("ErrorQuestionList", e.getMessage(), e);
        }
    }

    /**
     * Opens the practice web view for lectures.get(currentIndex), so currentIndex must be a valid
     * index, and saves the whole lectures list to preferences first. review and reattempt are
     * always false, selectedSubject is sent empty and a null type is sent as an empty string.
     */
    public final void openPractice(LectureContentType type, int currentMicroLecturePos, int practicePosInCurrentMicroLecture) {
        MyApplication.saveListToPrefs(getString(R.string.firebase_lecture_lists), lectures);
        Intent intent = new Intent(this, MicrolecturePractiseWebViewActivity.class);
        intent.putParcelableArrayListExtra("factoryShipQnADtoList", qnaList);
        intent.putExtra("microLectureId", lectures.get(currentIndex).getId());
        intent.putExtra("microLectureName", lectures.get(currentIndex).getTitle());
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("review", false);
        intent.putExtra("reattempt", false);
        intent.putExtra("firstUnattemptedIndex", firstUnattemptedIndex);
        intent.putExtra("currentMicroLecturePos", currentMicroLecturePos);
        intent.putExtra("practicePosInCurrentMicroLecture", practicePosInCurrentMicroLecture);
        intent.putExtra("subjectCode", getIntent().getStringExtra("subjectCode"));
        intent.putExtra("selectedSubject", "");
        intent.putExtra("isBoard", false);
        intent.putExtra("type", type != null ? type.name() : "");
        startActivity(intent);
    }

    // Returns the current lecture if a practice question from questionIndex on is still open, else moves on.
    public final MicroLectureDto nextUnattemptedLecture() {
        // With no lectures loaded, nextLecture returns null straight away.
        if (CollectionUtils.isEmpty(lectures)) {
            return nextLecture();
        }
        // Scans the questions of the lecture at lectureIndex from questionIndex on, skipping
        // earlier ones through the i >= questionIndex check. Each status must be non-null, because
        // equalsIgnoreCase is called on it.
        for (int i = 0; i < lectures.get(lectureIndex).getQuestions().size(); i++) {
            if (i >= questionIndex) {
                Questions question = lectures.get(lectureIndex).getQuestions().get(i);
                // PARTIAL_COMPLETED and TO_DO count as open, compared case-insensitively with the
                // enum names. Example: with questionIndex 0, a first question in neither state and
                // a second in TO_DO, questionIndex becomes 1 and the current lecture is returned.
                if (question.getStatus().equalsIgnoreCase(PracticeStatus.PARTIAL_COMPLETED.name()) ||
                        question.getStatus().equalsIgnoreCase(PracticeStatus.TO_DO.name())) {
                    hasPendingQuestions = true;
                    questionIndex = i;
                    return lectures.get(lectureIndex);
                }
            }
        }
        // No open question remains in this lecture, so the search moves on to later lectures.
        return nextLecture();
    }

    /**
     * Sends progress for currentContent unless it equals lastProgress or currentContent is null;
     * testMode goes out as the board parameter, and the progress value is also handed to
     * ProgressUpdateListener.
     */
    public final void updateVideoProgress(long yourMediaPlayer, boolean testMode) {
        if (lastProgress == yourMediaPlayer) {
            return;
        }
        if (currentContent == null) {
            return;
        }
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("chapterId", currentContent.getChapterId());
        requestParams.put("microlectureId", currentContent.getId());
        requestParams.put("userId", MyApplication.getString2("userId"));
        requestParams.put("progress", yourMediaPlayer);
        requestParams.put("board", testMode);
        Log.d("videoProgressRequest", "ChapterId : " + currentContent.getChapterId() + " microlectureId : " + currentContent.getId());
        String url = AppUtils.buildUrlWithParams("/secure/chapter/update/progress", requestParams);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new ProgressUpdateListener(this, yourMediaPlayer),
                new ApiFailureListener(this, 16));
        request.setTag(TAG);
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    public final void fetchSnackbars(String microLectureId) {
        Map<String, Object> requestParams = ViewInflater.createParamMap("microLectureId", microLectureId);
        requestParams.put("newApk", true);
        String url = AppUtils.buildUrlWithParams("/secure/pseudoLive/snackbar/list", requestParams);
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new VideoPlayerDataCallback(this, 1),
                new ApiFailureListener(this, 15)
        );
        request.setTag(TAG);
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Launches VideoPlayerActivity for one lecture, or goes back if it is locked. The lecture is
     * saved as a completed VIDEO entity before launch. The field currentContent must be non-null,
     * because its like/dislike visibility is copied into the local variable of the same name.
     */
    public final void openVideoPlayer(MicroLectureDto microLectureDto, int currentMicroLecturePos) {
        if (microLectureDto.isLocked()) {
            onBackPressed();
        } else {
            saveLectureEntity(microLectureDto.getId(), LectureContentType.VIDEO.name(), true, false);
            VideoDetails videoDetails = microLectureDto.getVideoDetails();
            boolean isBoard = getIntent().getBooleanExtra("isBoard", false);
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            MicroLectureContentDto currentContent = new MicroLectureContentDto();
            // Math.toIntExact throws ArithmeticException if the start or end position exceeds int
            // range.
            currentContent.setDefaultStartTime(Math.toIntExact(videoDetails.getStartPos()));
            currentContent.setVideoCompletionEndPos(Math.toIntExact(videoDetails.getEndPos()));
            currentContent.setVideoCompletionStartPos(Math.toIntExact(videoDetails.getStartPos()));
            currentContent.setContentUrl(videoDetails.getUrl());
            currentContent.setVideoUrl(videoDetails.getUrl());
            currentContent.setId(microLectureDto.getCode());
            currentContent.setChapterId(chapterId);
            currentContent.setResumePosition(videoDetails.getResumePosition());
            currentContent.setLectureContentType(LectureContentType.VIDEO);
            currentContent.setVideoQualityDtos(videoDetails.getQualityDtos());
            currentContent.setLanguageAndVideoUrlDtos(videoDetails.getLanguageAndVideoUrlDtos());
            currentContent.setLikeCount(microLectureDto.getLikeCount());
            currentContent.setLiked(microLectureDto.getLiked());
            currentContent.setLikeDislikeVisible(this.currentContent.isLikeDislikeVisible());
            intent.putExtra("board", isBoard);
            intent.putExtra("resumePosition", currentContent.getResumePosition());
            intent.putExtra(getResources().getString(R.string.currentMicroLecture), currentContent);
            // The resume position is parsed from its string form, so a value outside int range
            // throws NumberFormatException.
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
            intent.putExtra("selected_chapter_id", microLectureDto.getCode());
            // A fully watched video, with progress 100, opens in replay mode.
            intent.putExtra("replay", microLectureDto.getVideoDetails().getProgress() == 100);
            intent.putExtra("currentMicroLecturePos", currentMicroLecturePos);
            MyApplication.saveData(true, "MicrolectureDataReload");
            // CLEAR_TOP brings back an existing VideoPlayerActivity in the task and closes the
            // activities above it instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Each concrete screen decides how to react to player state; nothing in this class calls it.
     */
    public abstract void onPlayerStateChanged(
            long ms,
            Integer fromStart,
            Integer fromEnd,
            boolean isComplete,
            String quality,
            String audio,
            boolean isReady,
            String status
    );

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onBeginningOfSpeech() {
        Log.d(TAG, "onReadyForSpeech");
    }

    @Override
    public void onDestroy() {
        final BridgeHost requestQueue = BridgeHost.getInstance(this);
        // Asks the request queue to cancel every request tagged TAG before teardown.
        requestQueue.getRequestQueue().cancelAll(TAG);

        // playbackHandler may be null; when it is set, pending playbackTicker posts are removed.
        if (playbackHandler != null) {
            playbackHandler.removeCallbacks(playbackTicker);
        }
        super.onDestroy();
    }

    @Override
    public final void onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech");
    }

    @Override
    public void onError(int error) {
        StringHelper.appendAndLogInt(error, "onError ", TAG);
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
        Log.d(TAG, "onEvent");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (uiHandler != null) {
            // Passing null removes every callback and message, including delayed player tasks, so
            // none of them run while paused.
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Each dialog is dismissed only when it exists and is showing.
        if (firstDialog != null && firstDialog.isShowing()) {
            firstDialog.dismiss();
        }
        if (secondDialog != null && secondDialog.isShowing()) {
            secondDialog.dismiss();
        }
        if (thirdDialog != null && thirdDialog.isShowing()) {
            thirdDialog.dismiss();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.d(TAG, "onReadyForSpeech");
        // listeningLayout is shown here and hidden again in onResults.
        listeningLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResults(Bundle results) {
        listeningLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    /**
     * Does nothing when chapterId is empty; otherwise inserts the entity through the shared
     * homeViewModel and sets the MicrolectureDataReload flag.
     */
    public final void saveLectureEntity(String microLectureId, String sourceType, boolean completed, boolean synced) {
        if (StringUtils.isNotEmpty(chapterId)) {
            MicroLectureEntity microLectureEntity = new MicroLectureEntity(chapterId, microLectureId, MyApplication.getString2("userId"), sourceType, completed, synced);
            MyApplication.instance.homeViewModel.insert(microLectureEntity);
            MyApplication.saveData(true, "MicrolectureDataReload");
        }
    }

    public final void validateInteractiveAnswer(String ans, String interactiveQuestionId, CustomTimeBar time) {
        Map<String, Object> requestParams = ViewInflater.createParamMap("microLectureQId", interactiveQuestionId);
        // The answer is trimmed before sending, so ans must be non-null; it travels as a query
        // parameter of a GET request.
        requestParams.put("userAnswer", ans.trim());
        Log.d("InteractiveScenario", "validateInteractiveAnswerAPI " + requestParams);
        String url = AppUtils.buildUrlWithParams("/secure/question/answer/check", requestParams);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new ResponseCallback(this, ans, interactiveQuestionId, time, 0),
                new ErrorCallback(this, (Object) this, 20));
        request.setTag(TAG);
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Moves lectureIndex forward to the first later lecture that is not completed. Example: from
     * index 0, with lecture 1 completed and lecture 2 unfinished and not fully watched,
     * lectureIndex ends at 2 and lecture 2 is returned.
     */
    public final MicroLectureDto nextLecture() {
        // Returns null without moving lectureIndex when no later lecture exists.
        if (CollectionUtils.isEmpty(lectures) || lectures.size() <= lectureIndex + 1) {
            return null;
        }
        for (int i = lectureIndex + 1; i < lectures.size(); i++) {
            lectureIndex = i;
            if (!lectures.get(lectureIndex).isCompleted()) {
                // A fully watched lecture is returned only if it has an open question; otherwise
                // nextUnattemptedLecture calls back here and the search goes on, one recursion
                // level deeper for each such lecture.
                if (lectures.get(lectureIndex).getVideoDetails().getProgress() == 100) {
                    questionIndex = 0;
                    return nextUnattemptedLecture();
                } else {
                    hasPendingQuestions = false;
                    return lectures.get(lectureIndex);
                }
            }
        }
        // Every later lecture was completed, and lectureIndex is left on the last one.
        return null;
    }

}
