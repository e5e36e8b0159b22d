/*
 * onCreate finds the lecture, settles chapterId and the lecture index, and reads the like/dislike
 * thresholds from remote config. It then runs bindViews before setUpPlayer, because the player
 * setup reads the quality list, the quality labels and the player views that bindViews fills. UI
 * events arrive through small listener classes built with integer action codes, such as
 * VideoPlayerClickListener, VideoPlayerListener and ActionRunnable. askButtonStateHolder drives
 * the ask panel's look: startVoiceInput, onResults and onError each set it, and showAskState
 * redraws. The ExoPlayer playlist keeps the lecture at index 0 and any doubt clips after it, and
 * seekToPreviousVideo uses clipReturnPosition to go back to index 0.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import app.adapter.MultiTypeAdapter4;
import app.adapter.OnIndexSelectedListener;
import app.adapter.PlaybackSpeedAdapter;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.listeners2.BackPressCallback;
import app.model.Vote;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.CustomTimeBar;
import dorvalio.technologies.doubtbuzzter2.model.AskButtonState;
import dorvalio.technologies.doubtbuzzter2.model.DoubtResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;
import dorvalio.technologies.doubtbuzzter2.model.TimeBarThumbData;
import dorvalio.technologies.doubtbuzzter2.model.VideoQualityDto;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.MicrolectureMetadataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import util.CollectionUtils;

/**
 * The micro-lecture player. The lecture (a MicroLectureContentDto extra) is played with media3
 * from its stream URL, resumed at its saved position, and polled every 500 ms (ActionRunnable 11)
 * to save progress, show like/dislike and open the feedback sheet at the lecture's end. In-video
 * questions come from the base's qans list: each is a player message at its start position that
 * pauses the video and listens for a spoken answer (VideoPlayerListener). A doubt can be asked by
 * voice or text at any point; the answer is a clip of another lecture played after this one.
 */
public class VideoPlayerActivity extends MicroLecturePracticeActivity implements Player.Listener, OnIndexSelectedListener {

    public static final String logTag = "VideoPlayerActivity";
    /**
     * An alias holding the same string as logTag.
     */
    public static final String TAG = logTag;

    /** Playback speeds offered in the speed list, in the order of their labels. */
    public static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public ExoPlayer exoPlayer;
    public PlayerView playerView;
    public CustomTimeBar timeBar;
    public MicroLectureContentDto microLectureContent;
    public DoubtResponseDto doubtResponse;
    public MicrolectureMetadataModel likeDislikeConfig;
    public MicrolectureMetadataModel feedbackConfig;
    /**
     * Starts as STATE_ASK; onCreate observes it with showAskState, so each setValue redraws the
     * ask panel on the main thread.
     */
    public final MutableLiveData<AskButtonState> askButtonStateHolder = new MutableLiveData<>(AskButtonState.STATE_ASK);
    public List questionList = new ArrayList<>();
    /**
     * After the first addQuestionThumbs call, timeBar.markers points at this same list, so
     * clearing or changing it also changes what the time bar draws.
     */
    public final ArrayList timeBarThumbs = new ArrayList<>();
    public final ArrayList questionItems = new ArrayList<>();
    /**
     * Replaced in bindViews by a copy of the lecture's qualities, if it has any, before
     * qualityAdapter is built over it.
     */
    public ArrayList videoQualities = new ArrayList<>();
    public MicroLectureQuestionsAnsDto currentQuestion;
    public SpeechRecognizer speechRecognizer;
    /**
     * Holds the latest partial transcript, which onResults uses when the final result list is
     * empty.
     */
    public final StringBuilder partialResultsBuilder = new StringBuilder();
    public GestureDetector gestureDetector;
    /**
     * Runs the playback poller; scheduleFeedbackCheck clears it before each restart, and onDestroy
     * clears both handlers.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper());
    public final Handler progressionHandler = new Handler(Looper.getMainLooper());

    public Dialog feedbackDialog, voteDialog, resumeDialog, nameDialog, ratingDialog, fallbackDialog;
    public EditText nameEditText;
    public TextInputLayout doubtInputLayout;
    public ImageView likeButton, dislikeButton, thumbnailImage, settingsButton, controlsButton;
    public LottieAnimationView likeAnimation, dislikeAnimation;
    public LinearLayout likeDislikeLayout, speedPanel, settingsMenuLayout, speedOptionsLayout, askPanel, suggestionsPanel;
    public View likeView, contextualDoubtButton, askInputGroup, listeningView, actionButton;
    public CardView askNowCard, askSubmitCard;
    public RelativeLayout progressionLayout;
    public TextView askHeaderText, askSubtitleText, qualityLabel, qualityLabelSecondary, progressionTitle;
    public ShimmerFrameLayout loadingShimmer;
    public RecyclerView speedRecyclerView;
    public RecyclerView.Adapter speedAdapter, qualityAdapter, questionAdapter;

    public String selectedQualityName;
    public String selectedSubject;
    public String doubtText;
    public boolean isBoardMode;
    public boolean seekingDisabled;
    public boolean completionReported;
    public boolean feedbackShown;
    /**
     * Set the first time back-press opens the sheet, so leaving a second time skips it;
     * feedbackShown is set by any opening of the sheet.
     */
    public boolean feedbackDialogShown;
    public boolean interactiveWrongAnswer;
    public boolean askingInteractiveQuestion;
    public boolean skipQuestionPrompt;
    /**
     * They hold the explanation's end (trackerEndPos) and the return point (fallbackPos) from a
     * wrong interactive answer.
     */
    public long wrongAnswerPosition, wrongAnswerSeekPosition;
    public long lastReportedPosition;
    public long contextualDoubtPoint;
    /**
     * The lecture position saved when the first clip is queued; seekToPreviousVideo resumes index
     * 0 from here.
     */
    public long clipReturnPosition;

    public MicroLectureDto progressionDto, skipDto;
    public boolean isProgressionPractice, isSkipPractice;
    public int practicePosInProgression, progressionMicroLecturePos, skipMicroLecturePos, skipPracticePos;

    /** Enables or disables a group of inputs and every view in it. */
    public static void setGroupEnabled(View group, boolean enabled) {
        // Recurses depth-first, so nested groups, and every view inside them, get the same enabled
        // state.
        group.setEnabled(enabled);
        if (group instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) group;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setGroupEnabled(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /** Shows the listening view while the recognizer waits for speech. */
    public static void updateViewState(View view, boolean hidden) {
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** The doubt submit card is active only while the typed doubt has text. */
    public static void updateSubmitButton(VideoPlayerActivity activity, CardView card, TextView label, String text) {
        // isNotBlank treats whitespace-only text as empty; for example, "   " leaves the card
        // disabled and grey.
        boolean hasText = StringUtils.isNotBlank(text);
        card.setEnabled(hasText);
        card.setCardBackgroundColor(ContextCompat.getColor(activity, hasText ? R.color.colorPrimary : R.color.darkGreyColor));
        // The label stays white in both states; only the card's color shows whether it is enabled.
        label.setTextColor(ContextCompat.getColor(activity, R.color.white));
    }

    /**
     * Sends the viewer's feedback on the lecture: the vote, the chosen reasons and the comment.
     */
    public static void sendVideoFeedback(VideoPlayerActivity activity, boolean liked, ArrayList options, String comment) {
        MicroLectureContentDto content = activity.microLectureContent;
        // Without a loaded lecture, no feedback is sent.
        if (content == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("chapterId", content.getChapterId());
        params.put("microlectureId", content.getId());
        // The vote travels as the enum's name, "LIKE" or "DISLIKE", in the URL query, while the
        // comment and options go in the JSON body.
        params.put("liked", (liked ? Vote.LIKE : Vote.DISLIKE).name());
        try {
            JSONObject body = new JSONObject();
            body.put("feedbackComment", comment);
            body.put("optionsSelected", new org.json.JSONArray(options));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppUtils.buildUrlWithParams("/secure/like", params), body,
                    new ResponseDispatcher2(2), new ResponseDispatcher2(3));
            BridgeHost.getInstance(activity).addToRequestQueue(request);
        } catch (JSONException e) {
            Log.e(logTag, "sendVideoFeedback: ", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        initBaseViews();
        microLectureContent = readLectureContent();
        // No key held a lecture, so the screen closes; the return is needed because everything
        // below dereferences microLectureContent.
        if (microLectureContent == null) {
            finish();
            return;
        }
        chapterId = getIntent().getStringExtra("chapterId");
        // The chapterId extra wins, and an empty or missing one falls back to the lecture's own
        // chapter.
        if (StringUtils.isEmpty(chapterId)) {
            chapterId = microLectureContent.getChapterId();
        }
        selectedSubject = getIntent().getStringExtra("selectedSubject");
        isBoardMode = getIntent().getBooleanExtra("board", false);
        lectureIndex = getIntent().getIntExtra("currentMicroLecturePos", 0);
        currentIndex = lectureIndex;
        currentContent = microLectureContent;
        ArrayList<MicroLectureDto> savedLectures = MyApplication.getArrayListData(getString(2132018606));
        // A stored lecture list replaces the base's list only when one exists.
        if (savedLectures != null) {
            lectures = savedLectures;
        }
        // An index past the list resets only currentIndex; for example, position 5 with 3 lectures
        // gives currentIndex 0 while lectureIndex stays 5.
        if (lectureIndex >= lectures.size()) {
            currentIndex = 0;
        }

        String metadataJson = FirebaseRemoteConfig.getInstance().getString("microlecture_video_metadata_controller");
        likeDislikeConfig = new Gson().fromJson(metadataJson, MicrolectureMetadataModel.class);
        // When the remote-config value gives no object, the default is 300000 ms (5 minutes) for
        // both times, with false for the flag.
        if (likeDislikeConfig == null) {
            likeDislikeConfig = new MicrolectureMetadataModel(300000L, 300000L, false);
        }
        // Both roles share one object, so the back-press threshold and the like/dislike settings
        // always come from the same config.
        feedbackConfig = likeDislikeConfig;

        bindViews();
        // This must follow bindViews, which fills videoQualities, the quality labels, playerView
        // and timeBar that this method uses.
        setUpPlayer();
        // Observing after the views are bound matters because showAskState touches
        // listeningLayout, loadingShimmer and contextualDoubtButton.
        askButtonStateHolder.observe(this, this::showAskState);
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 15));
        // Posted instead of run directly, so VideoPlayerTask 0 runs after onCreate has returned.
        new Handler(Looper.getMainLooper()).post(new VideoPlayerTask(this, 0));

        fetchQnaList(microLectureContent.getId());
        fetchSnackbars(microLectureContent.getId());
        if (StringUtils.isEmpty(MyApplication.getString2("name"))) {
            showNamePrompt();
        }
    }

    /** The lecture travels under the content key of the screen that opened the player. */
    private MicroLectureContentDto readLectureContent() {
        // The keys are tried in order and the first one holding a MicroLectureContentDto wins; a
        // value of another type under a key is skipped.
        int[] keys = {2132018816, R.string.currentMicroLecture, R.string.item_key, R.string.video_key,
                R.string.lecture_from_media_center, R.string.microlectureContentKey, R.string.micro_lecture_intent_param_key};
        for (int key : keys) {
            Object content = getIntent().getSerializableExtra(getString(key));
            if (content instanceof MicroLectureContentDto) {
                return (MicroLectureContentDto) content;
            }
        }
        return null;
    }

    private void bindViews() {
        playerView = findViewById(R.id.video_player_view);
        timeBar = findViewById(R.id.video_time_bar);
        playerContainer = findViewById(R.id.progression_container);
        progressionLayout = findViewById(R.id.progression_layout);
        progressionTitle = findViewById(R.id.progression_title);
        progressIndicator = findViewById(R.id.progression_progress);
        thumbnailImage = findViewById(R.id.video_thumbnail);
        bookmarkIcon = findViewById(R.id.question_marker_icon);
        loadingAnimation = findViewById(R.id.answer_loading_animation);
        correctAnimation = findViewById(R.id.answer_correct_animation);
        wrongAnimation = findViewById(R.id.answer_wrong_animation);
        listeningLayout = findViewById(R.id.listening_layout);
        listeningView = findViewById(R.id.listening_view);
        likeDislikeLayout = findViewById(R.id.like_dislike_layout);
        // likeView and likeDislikeLayout are the same view, so enabling or disabling likeView acts
        // on the whole like/dislike row.
        likeView = likeDislikeLayout;
        likeButton = findViewById(R.id.like_button);
        dislikeButton = findViewById(R.id.dislike_button);
        likeAnimation = findViewById(R.id.like_animation);
        dislikeAnimation = findViewById(R.id.dislike_animation);
        actionButton = findViewById(R.id.ask_action_button);
        contextualDoubtButton = findViewById(R.id.contextual_doubt_button);
        askInputGroup = findViewById(R.id.ask_input_group);
        askPanel = findViewById(R.id.ask_panel);
        askHeaderText = findViewById(R.id.ask_header_text);
        askSubtitleText = findViewById(R.id.ask_subtitle_text);
        askNowCard = findViewById(R.id.ask_now_card);
        askSubmitCard = findViewById(R.id.ask_submit_card);
        suggestionsPanel = findViewById(R.id.suggestions_panel);
        loadingShimmer = findViewById(R.id.doubt_loading_shimmer);
        speedPanel = findViewById(R.id.speed_panel);
        settingsMenuLayout = findViewById(R.id.settings_menu_layout);
        speedOptionsLayout = findViewById(R.id.speed_options_layout);
        speedRecyclerView = findViewById(R.id.speed_recycler_view);
        settingsButton = findViewById(R.id.settings_button);
        controlsButton = findViewById(R.id.quality_button);
        qualityLabel = findViewById(R.id.quality_label);
        qualityLabelSecondary = findViewById(R.id.quality_label_secondary);

        RecyclerView suggestionsList = findViewById(R.id.suggestions_recycler_view);
        suggestionsList.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new MultiTypeAdapter3(questionItems, this, this, 11);
        suggestionsList.setAdapter(questionAdapter);
        speedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The third argument is 2, the index of "1x" in these labels.
        PlaybackSpeedAdapter speeds = new PlaybackSpeedAdapter(this, Arrays.asList("0.5x", "0.75x", "1x", "1.25x", "1.5x", "2x"), 2);
        // Choosing a speed calls onIndexSelected on this activity with the row index.
        speeds.listener = this;
        speedAdapter = speeds;
        if (microLectureContent.getVideoQualityDtos() != null) {
            videoQualities = new ArrayList<>(microLectureContent.getVideoQualityDtos());
        }
        // Built over videoQualities after the copy above, so the selected flags that setUpPlayer
        // writes land on the items this adapter holds.
        qualityAdapter = new MultiTypeAdapter4(videoQualities, this, 8);

        findViewById(R.id.close_button).setOnClickListener(new VideoPlayerClickListener(this, 21));
        findViewById(R.id.rewind_button).setOnClickListener(new VideoPlayerClickListener(this, 4));
        findViewById(R.id.forward_button).setOnClickListener(new VideoPlayerClickListener(this, 5));
        findViewById(R.id.back_to_lecture_button).setOnClickListener(new VideoPlayerClickListener(this, 11));
        settingsButton.setOnClickListener(new VideoPlayerClickListener(this, 6));
        findViewById(R.id.speed_button).setOnClickListener(new VideoPlayerClickListener(this, 7));
        controlsButton.setOnClickListener(new VideoPlayerClickListener(this, 8));
        contextualDoubtButton.setOnClickListener(new VideoPlayerClickListener(this, 12));
        askNowCard.setOnClickListener(new VideoPlayerClickListener(this, 1));
        findViewById(R.id.suggestions_close).setOnClickListener(new VideoPlayerClickListener(this, 2));
        findViewById(R.id.ask_panel_close).setOnClickListener(new VideoPlayerClickListener(this, 19));
        findViewById(R.id.ask_chat_button).setOnClickListener(new VideoPlayerClickListener(this, 0));
        likeButton.setOnClickListener(new VideoPlayerClickListener(this, 16));
        dislikeButton.setOnClickListener(new VideoPlayerClickListener(this, 17));
        progressionLayout.setOnClickListener(new VideoPlayerClickListener(this, 22));
        findViewById(R.id.progression_next_button).setOnClickListener(new VideoPlayerClickListener(this, 20));
        findViewById(R.id.skip_button).setOnClickListener(new VideoPlayerClickListener(this, 23));
        likeAnimation.addAnimatorListener(new VideoAnimatorListener(this, 0));
        dislikeAnimation.addAnimatorListener(new VideoAnimatorListener(this, 1));
        // This needs the like views bound above, and it passes true so likeView is enabled.
        restoreLikeState(true);

        nameDialog = new Dialog(this);
        // Despite its field name, nameDialog holds the ask-doubt layout; onResults puts the spoken
        // text in nameEditText and shows this dialog.
        nameDialog.setContentView(R.layout.dialog_ask_doubt);
        nameEditText = nameDialog.findViewById(R.id.doubt_edit_text);
        doubtInputLayout = nameDialog.findViewById(R.id.doubt_input_layout);
        CardView submitCard = nameDialog.findViewById(R.id.doubt_submit_card);
        TextView submitText = nameDialog.findViewById(R.id.doubt_submit_text);
        nameEditText.addTextChangedListener(new SearchTextWatcher(this, submitCard, submitText, 1));
        submitCard.setOnClickListener(new VideoPlayerClickListener(this, 14));
        nameDialog.findViewById(R.id.doubt_cancel_button).setOnClickListener(new VideoPlayerClickListener(this, 15));
        nameDialog.findViewById(R.id.doubt_close_icon).setOnClickListener(new VideoPlayerClickListener(this, 18));

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The left half of the player reuses action 4 (the rewind button's action) and the
                // right half reuses 5; for example, on a 1080 px-wide view a tap at x=300 is below
                // 540, so it gives 4.
                int action = e.getX() < playerView.getWidth() / 2f ? 4 : 5;
                new VideoPlayerClickListener(VideoPlayerActivity.this, action).onClick(playerView);
                return true;
            }
        });
        playerView.setOnTouchListener(new TouchDispatchListener(1, this));
    }

    private void setUpPlayer() {
        exoPlayer = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(exoPlayer);
        playerView.setControllerVisibilityListener(new VideoPlayerListener(this, 0));
        timeBar.addListener(new VideoSeekListener(this));
        exoPlayer.addListener(this);

        // The quality last chosen by the user, when this lecture offers it, replaces the default URL.
        String url = microLectureContent.getVideoUrl();
        String savedQuality = MyApplication.getString2(getString(R.string.tvQuality));
        // Only an item whose name equals the saved quality and that has a URL is chosen; if
        // several items match, each is marked selected and the last one's URL is used.
        for (Object item : videoQualities) {
            VideoQualityDto quality = (VideoQualityDto) item;
            if (StringUtils.isNotEmpty(savedQuality) && savedQuality.equals(quality.getQuality()) && StringUtils.isNotEmpty(quality.getVideoUrl())) {
                url = quality.getVideoUrl();
                quality.setSelected(true);
                selectedQualityName = quality.getQuality();
            }
        }
        // This fallback also applies when neither the lecture nor a saved quality gives a URL.
        if (StringUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("video_uri");
        }
        if (selectedQualityName != null) {
            qualityLabel.setText(selectedQualityName);
            qualityLabelSecondary.setText(selectedQualityName);
        }
        exoPlayer.setMediaItem(new MediaItem.Builder().setUri(url == null ? null : Uri.parse(url)).build());
        exoPlayer.prepare();

        long startPosition = microLectureContent.getDefaultStartTime();
        long resumePosition = getIntent().getLongExtra("resumePosition", microLectureContent.getResumePosition());
        // The extra defaults to true, so resuming happens only when a caller passes false and the
        // saved position is past the default start.
        boolean shouldNotResume = getIntent().getBooleanExtra("shouldNotResume", true);
        // For example, with start 0, resume 120000 and shouldNotResume false, the player seeks to
        // 120000 and shows the dialog without starting playback or the poller here.
        if (!shouldNotResume && resumePosition > startPosition) {
            exoPlayer.seekTo(resumePosition);
            showResumeDialog(startPosition, resumePosition);
        } else {
            exoPlayer.seekTo(startPosition);
            exoPlayer.setPlayWhenReady(true);
            scheduleFeedbackCheck();
        }
    }

    private void showResumeDialog(long startPosition, long resumePosition) {
        resumeDialog = new Dialog(this);
        resumeDialog.setContentView(R.layout.dialog_resume_video);
        // The dialog can't be dismissed by tapping outside, so one of its three buttons must
        // handle it.
        resumeDialog.setCancelable(false);
        // Each button's listener carries the position it will use: resume gets resumePosition and
        // start over gets startPosition.
        resumeDialog.findViewById(R.id.resume_button).setOnClickListener(new VideoResumeClickListener(this, resumePosition, 0));
        resumeDialog.findViewById(R.id.start_over_button).setOnClickListener(new VideoResumeClickListener(this, startPosition, 1));
        resumeDialog.findViewById(R.id.resume_close).setOnClickListener(new VideoPlayerClickListener(this, 13));
        resumeDialog.show();
    }

    /** Asks once for the viewer's name, saved through /secure/user/update. */
    private void showNamePrompt() {
        Dialog namePrompt = new Dialog(this);
        namePrompt.setContentView(R.layout.dialog_name_input);
        EditText nameInput = namePrompt.findViewById(R.id.name_input);
        namePrompt.findViewById(R.id.name_save_button).setOnClickListener(new NameSaveClickListener(this, nameInput, namePrompt, this, 2));
        namePrompt.show();
    }

    /** Starts (or restarts) the 500 ms playback poller. */
    public void scheduleFeedbackCheck() {
        // Clearing everything on this handler first keeps at most one poller chain pending, even
        // if the method is called twice.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.postDelayed(new ActionRunnable(this, 11), 500L);
    }

    /**
     * Reports the position the viewer has reached: it becomes the point a contextual doubt refers
     * to, and it is saved as the lecture's progress.
     */
    public void requestContextualDoubt(long position, boolean board) {
        contextualDoubtPoint = position;
        updateVideoProgress(position, board);
    }

    /** Builds the time-bar markers for the questions and a player message at each start. */
    public void addQuestionThumbs(List questions) {
        // The old markers are dropped, but player messages sent earlier aren't cancelled, so each
        // call adds a new set of messages.
        timeBarThumbs.clear();
        if (questions == null) {
            return;
        }
        for (Object item : questions) {
            MicroLectureQuestionsAnsDto question = (MicroLectureQuestionsAnsDto) item;
            // A question without a start position is placed at 0.
            long position = question.getStartPosition() == null ? 0 : question.getStartPosition();
            timeBarThumbs.add(new TimeBarThumbData(question.getId(), position, 0, false, false, false));
            PlayerMessage message = exoPlayer.createMessage(new VideoPlayerListener(this, 0));
            // Delivery on the main looper lets the handler touch views directly.
            message.setLooper(Looper.getMainLooper());
            message.setPosition(position);
            message.setPayload(question);
            // Because the message is kept after delivery, it fires again whenever playback passes
            // the position, for example after seeking back before a question.
            message.setDeleteAfterDelivery(false);
            message.send();
        }
        // The time bar gets the list itself rather than a copy, and invalidate redraws it with the
        // new markers.
        timeBar.markers = timeBarThumbs;
        timeBar.invalidate();
    }

    /** Listens for speech: a spoken answer to the current question or a doubt. */
    public void startVoiceInput() {
        // There is no recognizer yet, so nothing starts and the ask state stays unchanged.
        if (speechRecognizer == null) {
            return;
        }
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
        partialResultsBuilder.setLength(0);
        // Reset to false in both onResults and onError.
        isRecognizing = true;
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // Setting STATE_LISTENING shows listeningLayout through showAskState before the recognizer
        // starts.
        askButtonStateHolder.setValue(AskButtonState.STATE_LISTENING);
        speechRecognizer.startListening(recognizerIntent);
    }

    private void showAskState(AskButtonState state) {
        // STATE_ASK hides both the listening layout and the shimmer; only STATE_API_CALLING
        // disables the doubt button.
        listeningLayout.setVisibility(state == AskButtonState.STATE_LISTENING ? View.VISIBLE : View.GONE);
        loadingShimmer.setVisibility(state == AskButtonState.STATE_API_CALLING ? View.VISIBLE : View.GONE);
        contextualDoubtButton.setEnabled(state != AskButtonState.STATE_API_CALLING);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the top hypothesis is kept, and an empty partial list leaves the previous text in
        // place.
        if (!CollectionUtils.isEmpty(texts)) {
            partialResultsBuilder.setLength(0);
            partialResultsBuilder.append(texts.get(0));
        }
    }

    @Override
    public void onResults(Bundle results) {
        super.onResults(results);
        isRecognizing = false;
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // For example, an empty final list after a partial "what is" yields "what is".
        String text = CollectionUtils.isEmpty(texts) ? partialResultsBuilder.toString() : texts.get(0);
        setGroupEnabled(askInputGroup, true);
        if (askingInteractiveQuestion && currentQuestion != null) {
            // The flag is cleared before the answer is validated, so the next recognition result
            // goes down the doubt path.
            askingInteractiveQuestion = false;
            askButtonStateHolder.setValue(AskButtonState.STATE_API_CALLING);
            validateInteractiveAnswer(text, currentQuestion.getId(), timeBar);
            return;
        }
        askButtonStateHolder.setValue(AskButtonState.STATE_ASK);
        doubtText = text;
        // Any other result is treated as a doubt: the text is shown in the doubt dialog for the
        // viewer to edit and submit.
        nameEditText.setText(text);
        nameDialog.show();
    }

    @Override
    public void onError(int error) {
        super.onError(error);
        isRecognizing = false;
        listeningLayout.setVisibility(View.GONE);
        setGroupEnabled(askInputGroup, true);
        askButtonStateHolder.setValue(AskButtonState.STATE_ASK);
        // Only an interactive question restarts the video after a recognition error; a failed
        // doubt leaves the video paused.
        if (askingInteractiveQuestion) {
            askingInteractiveQuestion = false;
            exoPlayer.play();
        }
    }

    /**
     * The interactive answer's verdict. A right answer jumps to seekTo; a wrong one plays the
     * explanation from seekTo up to trackerEndPos and then returns to fallbackPos (ActionRunnable
     * 11 does the return), with the time bar and the doubt button hidden meanwhile.
     */
    @Override
    public void onPlayerStateChanged(long seekTo, Integer trackerEndPos, Integer fallbackPos, boolean correct, String answer, String questionId, boolean found, String spokenAnswer) {
        for (Object item : timeBarThumbs) {
            TimeBarThumbData thumb = (TimeBarThumbData) item;
            // The matching marker is shown as completed, with its correct or wrong result, and is
            // no longer active.
            if (thumb.getQuestionId() != null && thumb.getQuestionId().equals(questionId)) {
                thumb.setActive(false);
                thumb.setElevation(0);
                thumb.setCompleted(true);
                thumb.setCorrect(correct);
            }
        }
        timeBar.invalidate();
        LottieAnimationView resultAnimation = correct ? correctAnimation : wrongAnimation;
        resultAnimation.setVisibility(View.VISIBLE);
        resultAnimation.playAnimation();
        // VideoPlayerTask 2 runs 2000 ms later, after the result animation has started.
        uiHandler.postDelayed(new VideoPlayerTask(this, 2), 2000L);
        // For example, a wrong answer with trackerEndPos 90000 and fallbackPos 60000 stores those
        // two positions and hides the time bar and doubt button; a wrong answer missing either
        // position just seeks.
        if (!correct && trackerEndPos != null && fallbackPos != null) {
            interactiveWrongAnswer = true;
            wrongAnswerPosition = trackerEndPos;
            wrongAnswerSeekPosition = fallbackPos;
            timeBar.setVisibility(View.GONE);
            contextualDoubtButton.setVisibility(View.GONE);
        }
        // The seek happens for both verdicts, so playback always continues from seekTo.
        exoPlayer.seekTo(seekTo);
        exoPlayer.setPlayWhenReady(true);
    }

    /** Plays a clip of another lecture after this one; back_to_lecture returns. */
    public void playClip(long start, long end, String url) {
        // Only the first clip records the lecture position; a second clip queued while one is
        // playing doesn't overwrite it with a clip position.
        if (exoPlayer.getMediaItemCount() == 1) {
            clipReturnPosition = exoPlayer.getCurrentPosition();
        }
        MediaItem clip = new MediaItem.Builder()
                .setUri(url == null ? null : Uri.parse(url))
                .setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder().setStartPositionMs(start).setEndPositionMs(end).build())
                .build();
        exoPlayer.addMediaItem(clip);
        // Seeks to the newly added last item at 0, which is the clip's own start after clipping.
        exoPlayer.seekTo(exoPlayer.getMediaItemCount() - 1, 0);
        exoPlayer.setPlayWhenReady(true);
        findViewById(R.id.back_to_lecture_button).setVisibility(View.VISIBLE);
    }

    /** Drops the clips after the lecture and resumes it where the viewer left it. */
    public void seekToPreviousVideo(int mediaItemCount) {
        // The end index is exclusive, so with 3 items this removes items 1 and 2 and leaves the
        // lecture.
        exoPlayer.removeMediaItems(1, mediaItemCount);
        exoPlayer.seekTo(0, clipReturnPosition);
        exoPlayer.setPlayWhenReady(true);
        findViewById(R.id.back_to_lecture_button).setVisibility(View.GONE);
        // The poller is restarted because the return changes the current item and position.
        scheduleFeedbackCheck();
    }

    public void pausePlayback() {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    public void hideSpeedPanel() {
        speedPanel.setVisibility(View.GONE);
        settingsMenuLayout.setVisibility(View.GONE);
        speedRecyclerView.setVisibility(View.GONE);
        speedOptionsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onIndexSelected(int position) {
        // position must be 0 to 5; for example, 4 sets 1.5f.
        exoPlayer.setPlaybackSpeed(SPEEDS[position]);
        hideSpeedPanel();
    }

    /** Starts the like (true) or dislike (false) animation; its end shows the chosen button. */
    public void setLikeState(boolean liked) {
        // likeView stays disabled while the animation plays.
        likeView.setEnabled(false);
        LottieAnimationView animation = liked ? likeAnimation : dislikeAnimation;
        animation.setVisibility(View.VISIBLE);
        animation.playAnimation();
    }

    /**
     * Shows the like and dislike buttons again; selected marks the one just chosen, otherwise
     * both are shown unselected (a withdrawn vote).
     */
    public void updateLikeButtons(boolean like, boolean selected) {
        likeAnimation.setVisibility(View.GONE);
        dislikeAnimation.setVisibility(View.GONE);
        likeButton.setVisibility(View.VISIBLE);
        dislikeButton.setVisibility(View.VISIBLE);
        likeButton.setEnabled(true);
        dislikeButton.setEnabled(true);
        // For example, like=false and selected=true selects only the dislike button, while
        // selected=false clears both.
        likeButton.setSelected(selected && like);
        dislikeButton.setSelected(selected && !like);
    }

    /** Shows the buttons as the lecture's stored vote says. */
    public void restoreLikeState(boolean enable) {
        Boolean liked = microLectureContent.getLiked();
        // The stored vote is a nullable Boolean: true selects like, false selects dislike, and
        // null selects neither.
        likeButton.setSelected(Boolean.TRUE.equals(liked));
        dislikeButton.setSelected(Boolean.FALSE.equals(liked));
        likeButton.setEnabled(true);
        dislikeButton.setEnabled(true);
        // With enable false, likeView keeps whatever enabled state it had.
        if (enable) {
            likeView.setEnabled(true);
        }
    }

    /** Sends a vote (NOTHING withdraws one) for the lecture to /secure/like. */
    public void submitLikeDislike(Vote vote, String chapterId, String microLectureId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chapterId", chapterId);
        params.put("liked", vote.name());
        params.put("microlectureId", microLectureId);
        // Both controls stay disabled while the request is pending; the response listeners receive
        // the id and the vote.
        likeView.setEnabled(false);
        actionButton.setEnabled(false);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppUtils.buildUrlWithParams("/secure/like", params), null,
                new ActivityResponseListener(this, microLectureId, vote, 2), new VideoPlayerListener(this, 2));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * The like/dislike sheet. fromBack tells whether the viewer is leaving (the sheet then
     * finishes the screen) or the lecture reached its end (playback stays paused).
     */
    public void showFeedbackDialog(boolean fromBack) {
        feedbackShown = true;
        // One reference shared by the reaction, submit and close listeners, so each sees the vote
        // chosen last; it starts as NOTHING.
        AtomicReference<Vote> vote = new AtomicReference<>(Vote.NOTHING);
        VideoPlaybackToggle toggle = new VideoPlaybackToggle(this, fromBack);
        voteDialog = new Dialog(this);
        voteDialog.setContentView(R.layout.dialog_feedback);
        // The sheet can't be dismissed by tapping outside, so leaving it goes through submit or
        // close.
        voteDialog.setCancelable(false);
        LottieAnimationView likeLottie = voteDialog.findViewById(R.id.vote_like_animation);
        CardView likeCard = voteDialog.findViewById(R.id.vote_like_card);
        LottieAnimationView dislikeLottie = voteDialog.findViewById(R.id.vote_dislike_animation);
        CardView dislikeCard = voteDialog.findViewById(R.id.vote_dislike_card);
        RelativeLayout voteRoot = voteDialog.findViewById(R.id.vote_root);
        likeCard.setOnClickListener(new ReactionClickListener(this, vote, likeLottie, likeCard, dislikeLottie, dislikeCard, 0));
        dislikeCard.setOnClickListener(new ReactionClickListener(this, vote, likeLottie, likeCard, dislikeLottie, dislikeCard, 1));
        voteDialog.findViewById(R.id.vote_submit).setOnClickListener(new NameSaveClickListener(this, vote, voteRoot, toggle, 3));
        voteDialog.findViewById(R.id.vote_close).setOnClickListener(new MultiActionClickListener2(this, toggle, vote, 3));
        feedbackDialog = voteDialog;
        // Showing a dialog for an activity that is finishing can fail, so the sheet is only built
        // and not shown.
        if (!isFinishing()) {
            voteDialog.show();
        }
    }

    /** Leaves the player; a viewer who watched long enough is asked for feedback first. */
    public void handleBackPressed() {
        // With the default config the threshold is 300000 ms; for example, leaving at 400000 ms
        // opens the sheet once, as long as it hasn't been shown yet.
        if (exoPlayer != null && exoPlayer.getCurrentPosition() >= feedbackConfig.getShow_like_dislike_comment_min_time_ms()
                && !feedbackDialogShown && !feedbackShown) {
            feedbackDialogShown = true;
            exoPlayer.pause();
            showFeedbackDialog(true);
            return;
        }
        if (exoPlayer != null) {
            // On any other exit, the current position is saved as progress before the screen
            // closes.
            updateVideoProgress(exoPlayer.getCurrentPosition(), isBoardMode);
        }
        finish();
    }

    /** Back to the normal (non-full-screen) player after the feedback sheet. */
    public void showNormalScreen() {
        playerView.setUseController(true);
        playerContainer.setVisibility(View.GONE);
        hideSpeedPanel();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Only the end of a clip returns to the lecture; when the lecture ends alone, nothing
        // happens here.
        if (state == Player.STATE_ENDED && exoPlayer.getMediaItemCount() > 1) {
            seekToPreviousVideo(exoPlayer.getMediaItemCount());
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e(logTag, "onPlayerError: ", error);
        AppUtils.showErrorSnackbarLong(thumbnailImage, getString(R.string.something_went_wrong));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The handlers are cleared before the player is released, so a pending poller can't touch
        // a released player.
        progressHandler.removeCallbacksAndMessages(null);
        progressionHandler.removeCallbacksAndMessages(null);
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 101 with a granted first permission reruns VideoPlayerTask 0, the same task
        // that onCreate posts.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new VideoPlayerTask(this, 0).run();
        }
    }
}
