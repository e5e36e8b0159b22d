/*
 * Runs a chapter's micro-lecture screen. It reads the chapter and lecture identifiers from a
 * deep-link URI or from intent extras, builds the views and reusable dialogs in onCreate, then
 * requests the lecture list from the server while observing the local micro_lecture_new_table for
 * selection changes. Choosing a lecture goes through setUpPreviewQuestion, which swaps the
 * thumbnail, title, like state and practice controls; a muted ExoPlayer preview is built by
 * initializePlayer and playHlsStream, and onPlaybackStateChanged polices its buffering with a
 * timeout task. Opening a video, notes or practice records the choice remotely through
 * saveSelection and locally through updateSelectionLocally, which can raise a reload flag that
 * onResume consumes. Downloads go from a notification-permission check to bitrate probing in a
 * dialog and on to saveDownloadData and startQualityDownload, and onPause and onDestroy clear
 * pending handler work, the player and tagged network requests.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.gms.common.util.CollectionUtils;


import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.MediaSource;
import com.google.common.collect.ImmutableList;
import download.DownloadCache;
import downloader.MediaDownloader;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.bridge.JsonArrayRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.database.FirebaseDatabase;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.MicrolecturePractiseWebViewActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.customView.ProgressSheet;
import dorvalio.technologies.doubtbuzzter2.customView.SheetCallback;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;
import app.db.queries.DatabaseQuery;
import queries.NotesDao;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDetailsDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity;
import dorvalio.technologies.doubtbuzzter2.model.NotesDto;
import dorvalio.technologies.doubtbuzzter2.model.OfflineDownloadEntity;
import dorvalio.technologies.doubtbuzzter2.model.PracticeStatus;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.VideoDetails;
import dorvalio.technologies.doubtbuzzter2.model.VideoQualityDto;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.MicrolectureMetadataModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.MediaViewModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.MicroLectureViewModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.NotesViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.mancj.slimchart.SlimChart;

import java.util.Objects;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MicrolectureListActivity
        extends BaseAuthActivity
        implements Player.Listener, SheetCallback {
    public static final int SENTINEL_ZERO = 0;
    public PlayerView playerView;
    public ProgressBar loadingProgress;
    public RecyclerView microLectureList;
    public ImageView playIcon;
    public LinearLayout emptyStateLayout;
    public ImageView dislikeButton;
    public CardView previewCard;
    public ImageView previewImage;
    public ImageView shareIcon;
    public LinearLayout nextButtonLayout;
    public TextView titleText;
    public TextView titleTextTop;
    public TextView lectureNameText;
    public ImageView thumbnailImage;
    public LinearLayout contentLayout;
    public SlimChart progressChart;
    public TextView statusText;
    public ConstraintLayout playerContainer;
    public ConstraintLayout practiceContainer;
    public LinearLayout practiceButtonLayout;
    public TextView practiceButtonText;
    public CardView likeCard;
    public ImageView likeButton;
    public LottieAnimationView likeAnimation;
    public LottieAnimationView dislikeAnimation;
    public TextView likeCountText;
    public CardView commentCard;
    public LinearLayout questionLayout;
    public Gson gson;
    public MediaItem mediaSource;
    public MediaDownloader exoPlayer;
    // ── Lecture state ────────────────────────────────────────────────────────
    public MicroLectureDto currentLecture;
    /** The current lecture's preview URL, set by MicroLectureAdapter; MicrolectureListTask 6 plays it. */
    public String currentUrl;
    /**
     * Holds the full server response for the chapter; openPracticeQuestion, openLectureVideo and
     * setUpPreviewQuestion index its lecture list with the same positions used for microLectures,
     * so both lists must stay in the same order.
     */
    public MicroLectureDetailsDto lectureDetails;
    /**
     * The quality row the user picked in the download dialog; startVideoDownload,
     * startQualityDownload and saveDownloadData all read it, so it must be set before any of them
     * runs.
     */
    public VideoQualityDto selectedQuality;
    // ── Player / preview ─────────────────────────────────────────────────────
    public ExoPlayer videoPlayer;
    /**
     * Set to true by releasePlayer after the preview is stopped; the player object itself is kept
     * for reuse.
     */
    public boolean playerReleased;
    /**
     * Captured when the player goes idle and passed to seekTo in playHlsStream, so a restarted
     * preview resumes where the last one stopped.
     */
    public long playbackPosition;
    public int selectedIndex;
    /**
     * Lecture index last shown in the download progress sheet; onItemSelected uses it to reset
     * that lecture's progress to zero after deleting its download.
     */
    public int selectedPosition;
    /**
     * Set to true at the end of onCreate and to false in onPause; onResume refetches the list only
     * when it is false, so the first resume after creation does not send a second request.
     */
    public boolean listLoaded;
    /**
     * Read from the deep link or extras; when true, openLectureVideo shows a loader while the
     * video screen opens, and onResume clears it after a reload.
     */
    public boolean openVideoOnLoad;
    public boolean openNotesOnLoad;
    public ImageView scrollToggleIcon;
    public boolean hideScrollToggle = false;
    public TextView scrollToggleText;
    public CardView scrollToggleCard;
    public FrameLayout placeholderFrame;
    public MicrolectureMetadataModel lectureMetadata;
    /**
     * Preview autoplay setting; it starts as true and nothing in this class changes it.
     */
    public boolean autoPlayEnabled = true;
    /**
     * Built with the no-argument Handler constructor during construction, so it is tied to the
     * main looper; onPause, onDestroy and releasePlayer clear all of its pending callbacks.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Created lazily by schedulePlayerSetup; onPause, onDestroy and releasePlayer all clear it so
     * a delayed player setup never fires after the screen leaves the foreground.
     */
    public Handler delayHandler;
    public Runnable pendingRunnable;
    /**
     * Index of the lecture whose practice or lock state is on screen; openPracticeQuestion reads
     * it for both lectureDetails and microLectures.
     */
    public int currentLecturePos;
    public int practicePosition;
    public boolean lockedPreview;
    /**
     * Name of a LectureContentType constant, set in setUpPreviewQuestion; openPracticeQuestion
     * passes it to valueOf, so any other string makes that call throw IllegalArgumentException.
     */
    public String practiceType;
    /**
     * Passed to the practice screens as the review and reattempt extras; openPracticeQuestion
     * resets both to false before a fresh attempt of the listed question types.
     */
    public boolean reviewMode, reattemptMode;
    public View howToView;
    public HowToVideoView tutorialOverlay;
    public CardView helpCard;
    public String chapterId, microLectureCode, chapterName, questionId, microLectureTitle, subjectCode, selectedSubject;
    public String pendingSubjectName;
    public String pendingMessage;
    /**
     * Becomes true once setUpPreviewQuestion has selected a lecture; while it is still false,
     * onResume restores the play icon and schedules the preview player.
     */
    public boolean lectureSelected;
    public boolean highlightQuestion, preExamPreparation;
    /**
     * Zero-based question index handed to the practice screens; BoardQuestionActivity also
     * receives it plus one as its displayed position.
     */
    public int firstUnattemptedIndex = 0;
    public boolean openPracticeOnLoad;
    public ConstraintLayout rootLayout;
    public ConstraintLayout bottomLayout;
    public ArrayList factoryQuestions;
    /**
     * Fixed pool of five threads created in onCreate; checkBitratesAndShowDownload replaces it
     * with a single-thread executor if it has already been shut down.
     */
    public ExecutorService executor;
    public ImageView downloadIconSetup;
    public LinearLayout downloadLayout;
    public ProgressBar downloadProgressBar;
    public TextView downloadSizeText;
    public TextView downloadStatusText;
    public MicrolectureListTask bitrateTask;
    public CardView howToCard;
    public NestedScrollView contentScroll;

    public boolean scrolledToBottom = false;
    /**
     * LiveData for the download shown in the progress sheet; showDownloadProgress removes this
     * screen's observers from it before observing a new lecture, so only one lecture drives the
     * sheet at a time.
     */
    public LiveData lectureLiveData;
    public Uri dataUri;

    // ── Quality / lock / bottom sheet ────────────────────────────────────────
    public LinearLayout qualityListLayout;

    public Dialog lockDialog;
    public TextView lockTextContent;
    public TextView lockTextTitle;
    public LottieAnimationView lockTextImage;
    public TextView lockTextSubscribeButton;
    public MaterialCardView lockCardSubscribeNow;
    public dorvalio.technologies.doubtbuzzter2.helper.LoaderDialog progressController;

    /**
     * Extras for the subscription screen, taken from the subscription check;
     * openSubscriptionTarget copies its Serializable values into the launch intent and reads its
     * navigate_to entry.
     */
    public Map<String, Object> activityParams;

    // ── Shimmer / loading helpers ────────────────────────────────────────────
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout shimmerContainer;
    public LottieAnimationView loadingAnimation;
    public TextView downloadErrorText;
    public ProgressSheet progressDialog;
    public Dialog loadingDialog;
    public Dialog downloadDialog;
    public app.adapter.MultiTypeAdapter4 questionListAdapter;
    /**
     * Backing list for the download quality adapter built in onCreate;
     * checkBitratesAndShowDownload adds a fallback quality to it when the lecture offers none.
     */
    public final ArrayList qualityDtosList = new ArrayList<>();
    public SubscriptionCheckDto subscriptionCheck;
    public Dialog completedDialog;
    public MediaEntity pendingDownloadEntity;

    // ── Download state ───────────────────────────────────────────────────────
    public MediaEntity downloadEntity;
    public LinearLayout bitrateLayout;
    public ImageView downloadCloseIcon;

    // ── Dialogs ──────────────────────────────────────────────────────────────
    public Dialog introDialog;
    public boolean videoStarted = false;
    /**
     * Wall-clock start of the current buffering window, or -1 when no window is open; idle, ready,
     * ended and releasePlayer all reset it to -1.
     */
    public long previewStartTime = -1L;
    /**
     * Milliseconds a preview may buffer before the timeout task runs; onCreate replaces this
     * initial value with the remote threshold, or with 4000 when the threshold is zero.
     */
    public long previewBufferMs = 5000L;
    public final Handler previewHandler = new Handler(Looper.getMainLooper());
    public MicrolectureListTask previewTimeoutTask;
    public long lastUpdateTime;
    /**
     * Count of completed lectures at which onResume repeats the subscription check; onCreate reads
     * it from remote config.
     */
    public long appReviewLectureCount = 5L;
    /**
     * Cleared in onResume when a reload flag is consumed.
     */
    public boolean reloadPending;
    public boolean commentClicked = false;
    // ── Data ─────────────────────────────────────────────────────────────────
    public MicroLectureDto downloadLecture;
    public MicroLectureEntity selectionEntity;
    public MicroLectureViewModel selectionViewModel;
    /**
     * Shared by reference with the list adapter in onCreate, so changes to this list are the ones
     * the adapter reads; positions from the adapter index into it.
     */
    public final ArrayList<MicroLectureDto> microLectures = new ArrayList<>();
    public app.adapter.MicroLectureAdapter listAdapter;
    public NotesViewModel lectureViewModel;
    public MediaViewModel downloadViewModel;

    /**
     * Enables the card only when the URL has non-whitespace content, so "   " counts as empty; an
     * empty URL gives the disabled colours and half alpha, anything else the enabled colours at
     * full alpha.
     */
    public static void styleEnabledCard(Context context, CardView cardView, TextView TextView1, String url) {
        boolean isUrlEmpty = url.trim().isEmpty();
        cardView.setEnabled(!isUrlEmpty);

        // Set UI state based on url
        if (isUrlEmpty) {
            cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, 2131099706));
            TextView1.setTextColor(androidx.core.content.ContextCompat.getColor(context, 2131099707));
            cardView.setAlpha(0.5f); // grayed-out effect
        } else {
            cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(context, 2131099708));
            TextView1.setTextColor(androidx.core.content.ContextCompat.getColor(context, 2131099709));
            cardView.setAlpha(1f); // fully opaque
        }
    }

    /**
     * Server-supplied dialog text, button text, title and activity params are applied only while
     * the remote flag to_show_lock_msg_from_data_side_in_micro_lecture is false. A null value
     * leaves that view's current text in place, and a navigate_to value of home_screen, matched
     * case-insensitively, swaps the lock animation. The subscribe click listener is replaced in
     * every case, even when the check result is null.
     */
    public static void bindLockDialog(MicrolectureListActivity activity, SubscriptionCheckDto subscriptionStatusDto) {
        if (subscriptionStatusDto != null) {
            if (!FirebaseRemoteConfig.getInstance().getBoolean("to_show_lock_msg_from_data_side_in_micro_lecture")) {
                if (subscriptionStatusDto.getDialogText() != null) {
                    activity.lockTextContent.setText(subscriptionStatusDto.getDialogText());
                }

                if (subscriptionStatusDto.getButtonText() != null) {
                    activity.lockTextSubscribeButton.setText(subscriptionStatusDto.getButtonText());
                }
                if (StringUtils.isNotEmpty(subscriptionStatusDto.getDialogTitle())) {
                    activity.lockTextTitle.setVisibility(View.VISIBLE);
                    activity.lockTextTitle.setText(subscriptionStatusDto.getDialogTitle());
                }
                activity.activityParams = subscriptionStatusDto.getActivityParams();
                if (activity.activityParams != null && activity.activityParams.containsKey("navigate_to")) {
                    if ("home_screen".equalsIgnoreCase(String.valueOf(activity.activityParams.get("navigate_to")))) {
                        activity.lockTextImage.setAnimation(2131951617);
                    }
                }
            }
        }
        activity.lockCardSubscribeNow.setOnClickListener(
                new ClickHandler(activity, subscriptionStatusDto, 5));
    }

    /**
     * Uses decimal megabytes and Locale.US, so 1,234,567 bytes becomes "1.23 MB" and the decimal
     * point stays a dot, which checkStorageForDownload relies on when it parses the text back.
     */
    public static String formatMegabytes(long bytes) {
        return String.format(Locale.US, "%.2f %s", bytes / 1_000_000.0, "MB");
    }

    /**
     * Computes free and total storage, writes them into a text line, then parses the "Excluding
     * OS" figure back out and logs whether the requested size fits. The outcome is only logged and
     * is not returned, so callers get no answer from it.
     */
    public static void checkStorageForDownload(double videoSize, Context context) {
        Log.d("DownloadStatus", "canDownloadVideo called with videoSize: " + videoSize + " and context: " + context);
        String storageInfo;
        long availableSpace = 0, totalSpace = 0;
        long usedSpace;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("storage_phone", "getStorageInfo: manager");
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume storageVolume = storageManager.getPrimaryStorageVolume();

            // On API 29 only the R-level directory calls are unavailable, so free and total both
            // stay 0 there and the parsed figure becomes 0.00.
            availableSpace = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? storageVolume.getDirectory().getFreeSpace() : 0;
            totalSpace = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? storageVolume.getDirectory().getTotalSpace() : 0;
            usedSpace = totalSpace - availableSpace;
            // Total minus used is just the free space again, so on API 29 and later the "Excluding
            // OS" figure equals the available space, for example 10,000,000,000 free bytes giving
            // 10000.00 MB.
            long totalMinusOS = totalSpace - usedSpace;

            storageInfo = "Available: " + formatMegabytes(availableSpace) +
                    ", Excluding OS: " + formatMegabytes(totalMinusOS) +
                    ", Total: " + formatMegabytes(totalSpace);

        } else {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());

            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            long availableBlocks = stat.getAvailableBlocksLong();

            availableSpace = availableBlocks * blockSize;
            totalSpace = totalBlocks * blockSize;

            // Before API 29, ten percent of the data partition is set aside instead: a
            // 64,000,000,000-byte partition reserves 6,400,000,000 bytes and reports "Excluding
            // OS: 57600.00 MB".
            long osReserveBytes = (long) (totalSpace * 0.10);
            long totalMinusOS = totalSpace - osReserveBytes;

            storageInfo = "Available: " + formatMegabytes(availableSpace) +
                    ", Excluding OS: " + formatMegabytes(totalMinusOS) +
                    ", Total: " + formatMegabytes(totalSpace);
        }

        // Log the storage info
        Log.d("DownloadStatus", "Storage Info: " + storageInfo);

        // Extract the "Excluding OS" value in MB from the storage info
        String[] storageParts = storageInfo.split(",");
        // Splitting on commas and then on the colon relies on the fixed order Available, Excluding
        // OS, Total built above; formatMegabytes uses Locale.US, so the figure itself contains no
        // commas and the split stays aligned.
        String availableSpaceInMb = storageParts[1].split(":")[1].trim(); // Extract the numeric value with MB
        availableSpaceInMb = availableSpaceInMb.replace("MB", ""); // Remove "MB" to get just the number part
        Log.d("DownloadStatus", "Available space excluding OS: " + availableSpaceInMb);

        // The parsed value is the megabyte figure from the text; parseDouble ignores the space
        // left after "MB" is removed.
        double availableInGb = Double.parseDouble(availableSpaceInMb);
        Log.d("DownloadStatus", "Available space in GB: " + availableInGb);

        // Keep 10% of the available space as buffer
        double bufferInGb = availableInGb * 0.10;
        Log.d("DownloadStatus", "Required buffer: " + bufferInGb);

        // Keeps ten percent of the figure as headroom: with 10000 MB free and a 9500 request, 500
        // remains, which is below the 1000 buffer, so the "not enough space" line is logged.
        if (availableInGb - videoSize < bufferInGb) {
            Log.d("DownloadStatus", "Not enough space to download the video.");
        } else {
            Log.d("DownloadStatus", "Enough space to download the video.");
        }
    }

    /**
     * Sets up the whole screen in one pass: remote configuration, the launch arguments, view
     * lookups and click handlers, the intro, lock, completion and download dialogs, the list
     * adapter, the Room observer, the first list request, the tutorial overlay and the network
     * monitor. Dialogs are built here once and reused by the later methods.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558476);
        executor = Executors.newFixedThreadPool(5);
        // 1️⃣ Fetch JSON string
        String metadata_json = FirebaseRemoteConfig.getInstance().getString("microlecture_video_metadata_controller");
        // Gson returns null when the remote metadata string is empty, so the defaults below keep
        // every later read of lectureMetadata from failing on null.
        this.appReviewLectureCount = FirebaseRemoteConfig.getInstance().getLong("ml_app_review_lecture_count");
        // 2️⃣ Convert JSON string into Java object

        this.lectureMetadata = new Gson().fromJson(metadata_json, MicrolectureMetadataModel.class);
        if (this.lectureMetadata == null) {
            this.lectureMetadata = new MicrolectureMetadataModel(300000L, 300000L, false);
        }
        progressController = new dorvalio.technologies.doubtbuzzter2.helper.LoaderDialog(this);
        // A zero threshold from remote config falls back to 4000 ms, replacing the 5000 ms default
        // on the field.
        this.previewBufferMs = lectureMetadata.getPreview_buffer_threshold_ms() != 0 ? lectureMetadata.getPreview_buffer_threshold_ms() : 4000L;

        hideScrollToggle = FirebaseRemoteConfig.getInstance().getBoolean("micro_lecture_scroll_toggle_card_hide");
        dataUri = getIntent().getData();

        // A deep link takes priority over extras; when both are present, the extras are ignored.
        if (dataUri != null) {
            chapterId = dataUri.getQueryParameter("chapterId");
            chapterName = dataUri.getQueryParameter("chapterName");
            // The lecture id and the openVideo flag are read only when the link carries
            // microLectureId, so openVideo alone in a link is ignored.
            if (dataUri.getQueryParameter("microLectureId") != null) {
                microLectureCode = dataUri.getQueryParameter("microLectureId");
                openVideoOnLoad = dataUri.getBooleanQueryParameter("openVideo", false);
            }
            // Deep-link query values may encode spaces as '+', so "Laws+of+Motion" is shown as
            // "Laws of Motion".
            if (chapterName != null) {
                chapterName = chapterName.replace("+", " ");
            }
            selectedSubject = dataUri.getQueryParameter("selectedSubject");
            subjectCode = dataUri.getQueryParameter("subjectCode");
            questionId = dataUri.getQueryParameter("qnsId");
            openPracticeOnLoad = dataUri.getBooleanQueryParameter("openPractice", false);
            highlightQuestion = dataUri.getBooleanQueryParameter("highlightQuestion", false);
            preExamPreparation = dataUri.getBooleanQueryParameter("preExamPreparation", false);
            openNotesOnLoad = dataUri.getBooleanQueryParameter("openNotes", false);
        } else {
            questionId = getIntent().getStringExtra("qnsId");
            microLectureCode = getIntent().getStringExtra("microLectureId");
            openPracticeOnLoad = getIntent().getBooleanExtra("openPractice", false);
            openVideoOnLoad = getIntent().getBooleanExtra("openVideo", false);
            chapterId = getIntent().getStringExtra("chapterId");
            chapterName = getIntent().getStringExtra("chapterName");
            selectedSubject = getIntent().getStringExtra("selectedSubject");
            subjectCode = getIntent().getStringExtra("subjectCode");
            highlightQuestion = getIntent().getBooleanExtra("highlightQuestion", false);
            preExamPreparation = getIntent().getBooleanExtra("preExamPreparation", false);
            openNotesOnLoad = getIntent().getBooleanExtra("openNotes", false);
            Log.d("MicrolectureListActivity", "---> ChapterId: " + chapterId + ", ChapterName: " + chapterName);
        }
        gson = new Gson();
        lectureDetails = new MicroLectureDetailsDto();
        helpCard = findViewById(2131362575);
        questionLayout = findViewById(2131362328);

        helpCard.setOnClickListener(new MicrolectureClickListener2(this, 7));
        howToView = findViewById(2131363152);
        howToCard = findViewById(2131363149);
        // Either of two remote flags hides the how-to card; the click handler is still attached,
        // so it is ready if the card is shown later.
        if (FirebaseRemoteConfig.getInstance().getBoolean("hide_how_to_card_lecture") || FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos")) {
            howToCard.setVisibility(View.GONE);
        }
        howToCard.setOnClickListener(new MicrolectureClickListener2(this, 11));
        placeholderFrame = findViewById(2131363029);
        scrollToggleCard = findViewById(2131362646);
        scrollToggleText = findViewById(2131364993);
        scrollToggleIcon = findViewById(2131363342);
        downloadIconSetup = findViewById(2131362812);
        shareIcon = findViewById(2131362814);
        downloadLayout = findViewById(2131362819);
        downloadProgressBar = findViewById(2131362818);
        downloadSizeText = findViewById(2131362820);
        downloadStatusText = findViewById(2131362824);
        titleText = findViewById(2131362336);
        titleTextTop = findViewById(2131362010);
        titleText.setText(chapterName);
        titleTextTop.setText(chapterName);
        lectureNameText = findViewById(2131363388);
        contentScroll = findViewById(2131364323);
        contentLayout = findViewById(2131362331);
        emptyStateLayout = findViewById(2131364411);
        LinearLayout layout = findViewById(2131364797);
        playerView = findViewById(2131363998);
        microLectureList = findViewById(2131364114);
        playerContainer = findViewById(2131363995);
        playIcon = findViewById(2131362314);
        thumbnailImage = findViewById(2131363997);
        playerContainer = findViewById(2131363995);


        progressChart = findViewById(2131362330);
        statusText = findViewById(2131364052);
        previewImage = findViewById(2131365183);
        loadingProgress = findViewById(2131364491);

        rootLayout = findViewById(2131363876);

        bottomLayout = findViewById(2131362337);

        LinearLayout lockDialogContainer = findViewById(2131362111);
        lockDialogContainer.setOnClickListener(new MicrolectureClickListener2(this, 12));

        previewCard = findViewById(2131362613);
        previewCard.setVisibility(View.GONE);
        previewCard.setOnClickListener(new MicrolectureClickListener2(this, 13));

        practiceButtonLayout = findViewById(2131364400);
        questionLayout.setOnClickListener(new MicrolectureClickListener2(this, 14));
        practiceButtonLayout.setOnClickListener(new MicrolectureClickListener2(this, 15));
        practiceContainer = findViewById(2131362475);
        practiceButtonText = findViewById(2131363400);
        CardView practiceButtonContainer = findViewById(2131363981);
        practiceButtonContainer.setOnClickListener(new MicrolectureClickListener2(this, 16));
        nextButtonLayout = findViewById(2131364451);
        nextButtonLayout.setOnClickListener(new MicrolectureClickListener2(this, 17));
        scrollToggleCard.setOnClickListener(new MicrolectureClickListener2(this, 18));
        // Scroll changes feed a listener that, like updateScrollToggle below, keeps the scroll
        // toggle card in step with the scroll position.
        contentScroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this, 1));
        likeCard = findViewById(2131362600);
        commentCard = findViewById(2131362565);
        likeButton = findViewById(2131363317);
        dislikeButton = findViewById(2131363306);
        likeAnimation = findViewById(2131363557);
        dislikeAnimation = findViewById(2131363551);
        likeCountText = findViewById(2131364928);
        // hide initially
        likeAnimation.setVisibility(View.GONE);
        dislikeAnimation.setVisibility(View.GONE);

        // The like and dislike animations get separate listeners (codes 0 and 1);
        // setLikeDislikeState plays these animations after hiding the matching button.
        likeAnimation.addAnimatorListener(new MicrolectureAnimationListener(this, 0));

        dislikeAnimation.addAnimatorListener(new MicrolectureAnimationListener(this, 1));

        likeButton.setOnClickListener(new MicrolectureClickListener2(this, 8));

        dislikeButton.setOnClickListener(new MicrolectureClickListener2(this, 9));

        commentCard.setOnClickListener(new MicrolectureClickListener2(this, 10));
        previewImage.setOnClickListener(new MicrolectureClickListener2(this, 3));
        // ----------------------------------------------------------------

        introDialog = new Dialog(MicrolectureListActivity.this);
        // Wrap-content size with a transparent window background leaves the layout's own card
        // shape as the visible dialog, and setCancelable(false) means only its close button (code
        // 6) dismisses it.
        introDialog.setContentView(2131558905);
        introDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        introDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        introDialog.setCancelable(false);

        ImageView introCloseButton = introDialog.findViewById(2131362254);
        introCloseButton.setOnClickListener(
                new MicrolectureClickListener2(this, 6));

        // A vertical manager with nested scrolling disabled lets the list scroll with the
        // surrounding NestedScrollView instead of on its own.
        microLectureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Initialize adapters
        if (microLectureCode != null) {
            // The adapter receives this activity under several field names and shares the
            // microLectures list by reference, so later list updates are visible to it; both
            // branches build it the same way.
            app.adapter.MicroLectureAdapter listAdapter1 = new app.adapter.MicroLectureAdapter();
            listAdapter1.activity = this;
            listAdapter1.microLectures = microLectures;
            listAdapter1.lectureActivity = this;
            listAdapter1.hostActivity = this;
            listAdapter = listAdapter1;
        } else {
            app.adapter.MicroLectureAdapter listAdapter2 = new app.adapter.MicroLectureAdapter();
            listAdapter2.activity = this;
            listAdapter2.microLectures = microLectures;
            listAdapter2.lectureActivity = this;
            listAdapter2.hostActivity = this;
            listAdapter = listAdapter2;
        }

        microLectureList.setAdapter(listAdapter);
        microLectureList.setNestedScrollingEnabled(false);

        // Initial state
        updateScrollToggle();
        // Before data arrives the empty-state layout is shown and the scroll content hidden.
        showEmptyState();

        // The lock dialog must be built before the subscription check below, since bindLockDialog
        // writes into these views when the result arrives.
        lockDialog = new Dialog(this);
        lockDialog.setContentView(2131558580);
        lockDialog.getWindow().setBackgroundDrawable(getDrawable(2131230964));
        lockDialog.getWindow().setLayout(-2, -2);
        lockDialog.setCancelable(false);
        lockTextContent = lockDialog.findViewById(2131363113);
        lockTextTitle = lockDialog.findViewById(2131362750);
        lockTextImage = lockDialog.findViewById(2131362743);
        lockTextSubscribeButton = lockDialog.findViewById(2131364598);
        ImageView closeButton = lockDialog.findViewById(2131362254);
        closeButton.setOnClickListener(new MicrolectureClickListener2(this, 19));
        lockCardSubscribeNow = lockDialog.findViewById(2131364600);
        lockCardSubscribeNow.setOnClickListener(new MicrolectureClickListener2(this, 20));
        MyApplication.checkSubscriptionStatus(this, new SubscriptionCallback(this));

        // Setup completedDialog
        completedDialog = new Dialog(this);
        // Full-width, non-cancelable dialog shown by openPracticeQuestion when the chosen practice
        // set is already completed; its two option cards use handlers 1 and 2.
        completedDialog.setContentView(2131558429);
        completedDialog.getWindow().getAttributes().windowAnimations = 2132083025;
        completedDialog.getWindow().setBackgroundDrawable(getDrawable(2131230964));
        completedDialog.getWindow().setLayout(-1, -2);
        completedDialog.setCancelable(false);

        ImageView closeIcon = completedDialog.findViewById(2131362395);
        TextView title = completedDialog.findViewById(2131364770);
        TextView subtitle = completedDialog.findViewById(2131364612);
        TextView option1Text = completedDialog.findViewById(2131362191);
        TextView option2Text = completedDialog.findViewById(2131362193);
        CardView option1Card = completedDialog.findViewById(2131362190);
        CardView option2Card = completedDialog.findViewById(2131362192);
        LottieAnimationView completedLottie = completedDialog.findViewById(2131362048);

        completedLottie.setAnimation(2131951748);

        closeIcon.setOnClickListener(new MicrolectureClickListener2(this, 0));
        option1Card.setOnClickListener(new MicrolectureClickListener2(this, 1));
        option2Card.setOnClickListener(new MicrolectureClickListener2(this, 2));
        title.setText(getResources().getString(2132018986));
        subtitle.setText(getResources().getString(2132019426));
        option1Text.setText(getResources().getString(2132017452));
        option2Text.setText(getResources().getString(2132019414));
        // Marked loaded before the first request so that onResume, which only refetches while this
        // is false, does not send a duplicate.
        listLoaded = true;

        // Uses the application-wide view model, then has Room's invalidation tracker re-run a
        // query on micro_lecture_new_table for this chapter whenever that table changes,
        // delivering results to observer code 1 for as long as this activity's lifecycle lasts.
        MicroLectureViewModel viewModel = MyApplication.instance.homeViewModel;
        selectionViewModel =
                viewModel;

        // Observe the micro lecture table for this chapter
        ((AppDatabase_Impl) ((NotesDao) viewModel.repository.target).database).getInvalidationTracker()
                .createLiveData(new String[]{"micro_lecture_new_table"}, false, new DatabaseQuery(this.chapterId, 6))
                .observe(this, new MicrolectureDataObserver(this, 1));

        // Starts the server request for the chapter's lectures; the response is handled by
        // MicrolectureResponseListener code 1.
        fetchMicroLectureList();
        Log.d("DownloadStatus", "on Create: ");
        MyApplication.saveData(true, "showMatchTheseDialog");

        downloadDialog = new Dialog(this);
        downloadDialog.setContentView(2131558662);
        downloadDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        downloadDialog.setCancelable(false);
        bitrateLayout = downloadDialog.findViewById(2131364045);
        qualityListLayout = downloadDialog.findViewById(2131362472);
        downloadCloseIcon = downloadDialog.findViewById(2131362254);
        TextView downloadFooterText = downloadDialog.findViewById(2131363626);
        downloadCloseIcon.setOnClickListener(
                new MicrolectureClickListener2(this, 22));
        shimmerContainer = downloadDialog.findViewById(2131362823);
        shimmerLayout = downloadDialog.findViewById(2131362822);
        loadingAnimation = downloadDialog.findViewById(2131362050);
        downloadErrorText = downloadDialog.findViewById(2131362815);
        RecyclerView downloadOptionsRecycler = downloadDialog.findViewById(2131363402);
        downloadOptionsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        CardView downloadIcon = downloadDialog.findViewById(2131362812);
        downloadIcon.setOnClickListener(
                new MicrolectureClickListener2(this, 23));

        questionListAdapter = new app.adapter.MultiTypeAdapter4(
                qualityDtosList,
                new SubscriptionCallback(this), 2);
        downloadOptionsRecycler.setAdapter(questionListAdapter);

        // The tutorial overlay is a shared instance from getInstance and is only attached when
        // this activity has none yet.
        if (tutorialOverlay == null) {
            tutorialOverlay = HowToVideoView.getInstance(this);
            tutorialOverlay.attach(this, howToView);

            // The view count is stored per app language, so switching language shows the tutorial
            // again.
            String key =
                    "QUESTION_TYPE_PRACTICE_LIST_COUNT" + MyApplication.getString2("My_Lang");
            int count = MyApplication.getIntData(key);

            Log.d("debugcount", "getHowToVideoType: " + count + "typeQUESTION_TYPE_PRACTICE_LIST");

            // Negative stored values are treated as zero. Counts 0 and 1 show the tutorial and
            // store the count plus one, so with a start of 0 it appears on the first two visits
            // and stops once 2 is stored.
            if (count < 0) count = 0;

            if (count <= 1) {
                tutorialOverlay.showVideo(25, false);
                tutorialOverlay.setButtonText(getString(2132017590));
                String k = "QUESTION_TYPE_PRACTICE_LIST_COUNT" + MyApplication.getString2("My_Lang");
                count += 1;
                MyApplication.saveData(count, k);
            }
        }
        // Connectivity changes reach MicrolectureDataObserver code 4 while this activity is alive.
        new app.network.NetworkMonitor(this).observe(this, new MicrolectureDataObserver(this, 4));

    }

    /**
     * Teardown order: pending requests for this screen are cancelled, handler callbacks are
     * dropped, the player is released and nulled, open dialogs are dismissed, and the executor is
     * interrupted. Nothing posted earlier can then touch the views of a destroyed activity.
     */
    @Override
    public final void onDestroy() {
        // Cancelling by tag stops queued or in-flight requests from delivering responses after the
        // views are gone.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("MicrolectureListActivity");
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        // A full release frees the decoder and network resources; the reference is nulled so that
        // initializePlayer builds a new player if needed.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        if (introDialog != null && introDialog.isShowing()) {
            introDialog.dismiss();
        }
        // shutdownNow interrupts running bitrate fetches instead of waiting for them to finish.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        if (progressController != null) {
            progressController.dismissDialog();
        }

        // Clears requests under the other tags this screen uses, including like and dislike votes
        // and the download save.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("");
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("LIKE_DISLIKE_TAG");
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("LIKE_DISLIKE_TAG");
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("DOWNLOAD_LECTURE");
    }

    /**
     * Pauses the tutorial video, closes progress UI and drops delayed work, but keeps the player
     * so a resume can continue. Setting listLoaded to false lets the next onResume refetch when a
     * reload has been flagged.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (tutorialOverlay != null && tutorialOverlay.rootView != null) {
            tutorialOverlay.pausePlayer();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (progressController != null) {
            progressController.dismissDialog();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

        // Only stops playing when ready; the player keeps its media and position.
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
            videoPlayer.getPlaybackState();
        }
        listLoaded = false;
    }

    /**
     * Request code 101 comes from requestNotificationPermission. Both the granted and the denied
     * result continue to the download dialog, so notification permission is not required to
     * download.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // ✅ Permission granted

                checkBitratesAndShowDownload();


            } else {

                // ❌ Permission denied


                checkBitratesAndShowDownload();
                Log.d("MICRO_LECTURE_ACTIVITY", "initializeRequest: permission denied for notifications");

            }
        }
    }

    /**
     * Consumes the reload flag set by updateSelectionLocally and openVideoPlayer. When the flag is
     * present, the list is refetched and any pending lock message is shown; otherwise, if no
     * lecture is selected yet, the preview is restored. Each resume also repeats the subscription
     * check once enough lectures are complete.
     */
    @Override
    public final void onResume() {
        Log.d("MicrolectureListActivity", "onResume called : ");
        super.onResume();
        if (tutorialOverlay != null && tutorialOverlay.rootView != null) {
            tutorialOverlay.resumePlayer();
        }


        // The flag is cleared first so that a second resume before new work sets it does not
        // reload again.
        if (MyApplication.getBoolean("MicrolectureDataReload")) {
            MyApplication.saveData(false, "MicrolectureDataReload");
            reloadPending = false;
            showEmptyState();
            openVideoOnLoad = false;
            listAdapter.getClass();
            // listLoaded is false only after a pause, so a flagged reload after returning from
            // another screen refetches, while the first resume after onCreate does not.
            if (!listLoaded) fetchMicroLectureList();
            // A lock request stored under a resource-keyed preference is shown once: an optional
            // custom message replaces the text and hides the subscribe button, and then both
            // preference keys are reset.
            if (MyApplication.getBoolean(getString(2132018960))) {
                if (getApplicationContext() != null) {
                    if (StringUtils.isNotEmpty(MyApplication.getString2(getString(2132018961)))) {
                        lockTextContent.setText(MyApplication.getString2(getString(2132018961)));
                        lockCardSubscribeNow.setVisibility(View.GONE);
                    }
                    lockDialog.show();
                }
                MyApplication.saveData(false, getString(2132018960));
                MyApplication.saveData("", getString(2132018961));
            }
        } else if (!lectureSelected) {
            // No lecture has been picked through setUpPreviewQuestion yet; if the current lecture
            // is unlocked, action 5 is posted after 2 s and the player setup is queued for 200 ms
            // later.
            previewImage.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);

            if (currentLecture != null && !currentLecture.isLocked()) {
                playIcon.setVisibility(View.VISIBLE);
                thumbnailImage.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(new ActionRunnable(this, 5), 2000);
                schedulePlayerSetup();
            }
        }
        try {
            Log.d("MicrolectureListActivity", "----> Completed Lectures: " + MyApplication.getCompletedLectures().size());
            // A failure while reading the completed-lecture list is only logged, so resume is
            // never interrupted by it.
            if (MyApplication.getCompletedLectures().size() >= appReviewLectureCount) {
                MyApplication.checkSubscriptionStatus(this, new SubscriptionCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drives the preview UI from player state. Buffering opens a timeout window of
     * previewBufferMs; reaching READY cancels it and shows video. Idle and ended close the window,
     * and ended also pauses and returns to the thumbnail. Before the first READY, buffering keeps
     * the thumbnail visible so no blank player shows.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {

        // 1 idle, 2 buffering, 3 ready, 4 ended
        switch (state) {

            case Player.STATE_IDLE:

                // Saves the position so the next playHlsStream call can seek back to it.
                playbackPosition = videoPlayer.getCurrentPosition();
                previewStartTime = -1;
                cancelPreviewTimeout();

                break;

            case Player.STATE_BUFFERING:

                // Any earlier timeout is cancelled before a new one is posted, so at most one task
                // (MicrolectureListTask code 1) is pending at a time.
                previewStartTime = System.currentTimeMillis();
                cancelPreviewTimeout();
                previewTimeoutTask = new MicrolectureListTask(this, 1);

                // videoStarted is set at the first READY and never reset here, so later
                // rebuffering keeps the player surface visible instead of the thumbnail.
                if (!videoStarted) {

                    thumbnailImage.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.GONE);


                } else {
                    thumbnailImage.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);


                }
                loadingProgress.setVisibility(View.VISIBLE);
                // If buffering lasts longer than previewBufferMs without reaching READY, the
                // posted timeout task runs; READY, IDLE, ENDED and errors all remove it first.
                previewHandler.postDelayed(
                        previewTimeoutTask,
                        previewBufferMs
                );
                break;

            case Player.STATE_READY:


                // Marks that video has been rendered, so later buffering keeps the player view
                // instead of switching back to the thumbnail.
                videoStarted = true;
                loadingProgress.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.VISIBLE);
                previewStartTime = -1;
                cancelPreviewTimeout();

                break;

            case Player.STATE_ENDED:


                // Pausing at the end keeps a later prepare from restarting the preview on its own;
                // the UI returns to the thumbnail and play icon.
                if (videoPlayer != null) {
                    videoPlayer.setPlayWhenReady(false);
                    videoPlayer.getPlaybackState();
                }
                playerView.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                previewStartTime = -1;
                cancelPreviewTimeout();

                break;

        }

    }

    /**
     * Left empty, like the other unused Player.Listener callbacks further down; only state changes
     * and errors affect the preview.
     */
    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    /**
     * Any playback error stops the preview and restores the thumbnail UI; the pending timeout is
     * cancelled first so it cannot run after the stop.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {


        try {
            cancelPreviewTimeout();

            releasePlayer();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletion chosen in the progress sheet: the media row, the download row for the selected item
     * and the cache entry are removed, the sheet is closed, and the lecture at selectedPosition is
     * reset to zero progress. It does nothing if no download entity is loaded.
     */
    @Override
    public final void onItemSelected(String selectedItem) {
        if (downloadEntity != null) {
            String thumbnailUrl = downloadEntity.getThumbnailUrl();
            // A signature based on the current time gives Glide a new cache key, so the thumbnail
            // is fetched again instead of being served from an earlier cached copy.
            com.bumptech.glide.Glide.with(this).load(thumbnailUrl).signature(new com.bumptech.glide.signature.ObjectKey(System.currentTimeMillis())).preload();

            downloadViewModel.deleteMedia(downloadEntity.getUrl());
            downloadViewModel.deleteDownload(selectedItem);

            DownloadCache.getInstance(this).removeDownload(downloadEntity.getUrl());
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // selectedPosition was set by showDownloadProgress when the sheet opened, so the reset
            // hits the lecture whose sheet is on screen.
            microLectures.get(selectedPosition).setDownloadProgress(0);

        }


    }

    /**
     * Close from the progress sheet just dismisses it and drops the reference; the download itself
     * continues.
     */
    @Override
    public final void onCloseClick() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Stops the preview without releasing the player, so initializePlayer can reuse it, and
     * cancels all delayed work on both handlers so no scheduled setup restarts playback. Every
     * step runs inside one try block; an exception is logged and the remaining steps are skipped.
     */
    public final void releasePlayer() {
        try {
            previewStartTime = -1;
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }

            // Handler for any delayed or posted runnables

            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
            }

            videoPlayer.stop();


            // Reset UI visibility
            playerView.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            thumbnailImage.setVisibility(View.VISIBLE);

            playIcon.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);

            // Set internal state
            playerReleased = true;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the download record for downloadLecture at the selected quality and passes it to a
     * Glide thumbnail preload with ThumbnailLoadListener. downloadLecture and selectedQuality must
     * already be set.
     */
    public final void startVideoDownload(List questionsAns, List responseList) {
        Log.d("MicrolectureListActivity", "startVideoDownload: " + responseList.toString());
        MediaEntity.MediaEntityBuilder builder = MediaEntity.builder().microLectureTitle(downloadLecture.getTitle()).microLectureId(downloadLecture.getId()).chapterTitle(chapterName).chapterId(chapterId);

        // Positions are in milliseconds and the minutes are truncated: a start of 34,000 and an
        // end of 754,000 give 720,000 ms, which is 12 minutes and is stored as "12".
        long durationMillis = downloadLecture.getVideoDetails().getEndPos() - downloadLecture.getVideoDetails().getStartPos();
        long durationMinutes = (durationMillis / 1000) / 60;

        // The quality's video URL is both the entity id and its url, so one lecture downloaded in
        // two qualities gives two records. Question and response lists are attached only when both
        // are non-empty; otherwise both are stored as null.
        MediaEntity downloadThis = builder.duration(String.format(Locale.ENGLISH, "%02d", durationMinutes))
                .size(selectedQuality.getSize())
                .progress(downloadLecture.getDownloadProgress())
                .url(selectedQuality.getVideoUrl())
                .id(selectedQuality.getVideoUrl())
                .userId(MyApplication.getString2("userId"))
                .status(DownloadStatus.DOWNLOAD_RESUMED.name())
                .questionsAnsList(CollectionUtils.isEmpty(questionsAns) || responseList.isEmpty() ? null : questionsAns)
                .questionsAnsResponseList(CollectionUtils.isEmpty(questionsAns) || responseList.isEmpty() ? null : responseList)
                .startPos(downloadLecture.getVideoDetails().getStartPos())
                .endPos(downloadLecture.getVideoDetails().getEndPos())
                .thumbnailUrl(downloadLecture.getVideoPreview().getThumbnail())
                // Not locked
                .locked(false)
                .build();


        // The record is not saved here; it goes to the listener together with the thumbnail
        // preload.
        com.bumptech.glide.Glide.with(this).load(downloadThis.getThumbnailUrl()).listener(new callbacks.ThumbnailLoadListener(
                this,
                downloadThis, 1)).preload();
    }

    /**
     * Sends the vote as query parameters on a POST with no body. The like card is disabled while
     * the request is in flight so repeated taps cannot send more votes, and the request tag lets
     * onDestroy cancel it.
     */
    public final void sendLikeRequest(
            app.model.Vote vote,
            String chapterId,
            String microLectureId
    ) {
        HashMap params = new HashMap();
        params.put("chapterId", chapterId);
        params.put("liked", vote.name());
        params.put("microlectureId", microLectureId);
        likeCard.setEnabled(false);
        String url = AppUtils.buildUrlWithParams("/secure/like", params);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                null,
                new ActivityResponseListener(this, microLectureId, vote, 1),
                new MicrolectureResponseListener(this, 3));
        request.setTag("LIKE_DISLIKE_TAG");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    static {
        Integer appReviewOpenCooldownValue = 2;
        Integer lecturesCompletedValue = 1;
        Integer videosCompleteCountValue = 3;
        Object[] array = {appReviewOpenCooldownValue, lecturesCompletedValue, videosCompleteCountValue};
        ImmutableList.copyOf(array);
    }

    /**
     * Opens a progress sheet for the lecture at this position and rebinds the download observer to
     * that lecture, recording the position for onItemSelected.
     */
    public final void showDownloadProgress(int position) {
        selectedPosition = position;

        if (progressDialog != null) {
            progressDialog = null;
        }

        progressDialog = new ProgressSheet(this,
                microLectures.get(position).getTitle(),
                microLectures.get(position).getDownloadProgress(),
                microLectures.get(position).getId());

        progressDialog.setCancelable(true);
        progressDialog.show(getSupportFragmentManager(), "");

        String lectureId = microLectures.get(position).getId();
        // Observers from an earlier sheet are removed first, so one sheet never gets progress for
        // two lectures.
        if (lectureLiveData != null) lectureLiveData.removeObservers(this);

        lectureLiveData = MyApplication.instance.mediaViewModel.observeMedia(lectureId);
        lectureLiveData.observe(this,
                new MicrolectureDataObserver(this, 2));
    }

    /**
     * Marks the comment request, disables the tapped view so repeated taps do nothing, posts
     * action 5 to the scroll view's queue so it runs after pending layout, and logs an analytics
     * event. currentLecture must be set, since its id goes into the event.
     */
    public final void openCommentSection(View clickedView) {
        commentClicked = true;
        clickedView.setClickable(false);

        contentScroll.post(new MicrolectureListTask(this, 5));


        HashMap map = new HashMap();
        map.put("opened", Boolean.TRUE.toString());
        map.put("microlectureId", currentLecture.getId());
        map.put("chapterId", chapterId);
        map.put("screen", "MicrolectureListActivity");
        MyApplication.logFirebaseEventWithParams("ml_click_comment", map);
    }

    @Override
    public final void onBackPressed() {
        // When the tutorial is showing and expanded, the first back press only collapses it; the
        // next one releases the overlay and leaves the screen.
        if (tutorialOverlay != null && tutorialOverlay.rootView != null && tutorialOverlay.rootView.getVisibility() == View.VISIBLE && tutorialOverlay.isExpanded) {
            tutorialOverlay.toggleExpanded();
            return;
        }
        hideTutorialOverlay();

        super.onBackPressed();
    }

    /**
     * Loads the questions of one type for a lecture. The loader stays visible until
     * MicrolectureResponseListener code 0 or MicrolectureListErrorCallback code 0 handles the
     * result. It does nothing once the activity is finishing or destroyed.
     */
    public final void fetchQuestionList(String microLectureCode1, String type) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Log.d("QuestionList", "called");

        try {

            progressController.showDialog();
            Map<String, Object> queryParams = new HashMap<>();
            queryParams.put("microLectureCode", microLectureCode1);
            queryParams.put("type", type);
            // Asks the server for bold formatting in the returned question text.
            queryParams.put("boldFormatting", Boolean.TRUE);
            Log.d("MicrolectureListActivity", "Request: " + queryParams.toString());
            String url = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/qnaByType", queryParams);

            JsonArrayRequest request = new JsonArrayRequest(
                    Request.Method.GET,
                    url,
                    null,
                    new MicrolectureResponseListener(this, 0),
                    new MicrolectureListErrorCallback(this, this, 0));

            request.setTag("MicrolectureListActivity");
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            Log.e("ErrorQuestionList", e.getMessage(), e);
            // If building or queueing the request throws, the loader is closed here so it does not
            // stay on screen.
            progressController.dismissDialog();
        }
    }

    /**
     * Closes the lock dialog and launches the activity named by the check result, falling back to
     * CampaignSubscriptionActivity when the name is missing or cannot be loaded. Activity params
     * are copied as extras and a home_screen navigation request is saved.
     */
    public final void openSubscriptionTarget(SubscriptionCheckDto subscriptionStatusDto) {
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }

        Intent intent = null;


        if (subscriptionStatusDto != null && subscriptionStatusDto.getClassName() != null && !subscriptionStatusDto.getClassName().isEmpty()) {
            try {
                // Class.forName on the server-supplied name; a ClassNotFoundException only logs
                // and leaves the intent null for the fallback below.
                Class<?> clazz = Class.forName(subscriptionStatusDto.getClassName());
                intent = new Intent(this, clazz);
                Log.d("SubscriptionClick", "Intent created for class: " + clazz.getSimpleName());
            } catch (ClassNotFoundException e) {
                Log.e("SubscriptionClick", "Class not found: " + subscriptionStatusDto.getClassName(), e);
            }
        }

        if (intent == null) {
            Log.w("SubscriptionClick", "Intent is null. Falling back to default activity...");
            intent = preExamPreparation ? new Intent(this, CampaignSubscriptionActivity.class)
                    : new Intent(this, CampaignSubscriptionActivity.class);
        }

        if (activityParams != null) {
            Log.d("SubscriptionClick", "Adding extras from activityParamsMap: " + activityParams.size() + " entries");
            for (Map.Entry<String, Object> entry : activityParams.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                // Only Serializable values can go through putExtra here; anything else is logged
                // and left out.
                if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else {
                    Log.d("SubscriptionClick", "Value for key '" + key + "' is not Serializable: " + value);
                }
            }
        } else {
            Log.w("SubscriptionClick", "activityParamsMap is null");
        }

        if (activityParams != null && activityParams.containsKey("navigate_to")) {
            Object navigateTo = activityParams.get("navigate_to");
            Log.d("SubscriptionClick", "navigate_to: " + navigateTo);

            // The home-screen request is kept as a saved preference instead of an extra, so other
            // screens can read it.
            if ("home_screen".equalsIgnoreCase(String.valueOf(navigateTo))) {
                MyApplication.saveData(true, "navigate_to_home_screen");
            }
        }

        // The subscribe button is given handler 21 after the first launch, replacing the one from
        // bindLockDialog or onCreate.
        lockCardSubscribeNow.setOnClickListener(
                new MicrolectureClickListener2(this, 21));

        Log.i("SubscriptionClick", "Starting activity: " + intent.getComponent());
        startActivity(intent);
    }

    /**
     * Sets the scroll toggle from the scroll position: at the bottom it offers scrolling back up,
     * at the top it offers scrolling down, and midway it keeps its last state. It is shown only
     * when content is taller than the scroll view and the remote hide flag is off.
     */
    public final void updateScrollToggle() {
        try {
            View child = contentScroll.getChildAt(0);
            if (child != null) {
                int scrollY = contentScroll.getScrollY();
                int contentHeight = child.getHeight();
                int frameHeight = contentScroll.getHeight();

                boolean isTopReached = scrollY == 0;
                // Example: scrollY 1200 with an 800-pixel viewport over 2000 pixels of content
                // gives 2000 >= 2000, so the bottom state wins even if scrollY were also 0.
                boolean isBottomReached = scrollY + frameHeight >= contentHeight;
                if (isBottomReached) {
                    scrolledToBottom = true;
                    scrollToggleIcon.setImageResource(2131230980);
                    scrollToggleText.setText(2132019375);
                } else if (isTopReached) {
                    scrolledToBottom = false;
                    scrollToggleIcon.setImageResource(2131230977);
                    scrollToggleText.setText(2132018712);
                }

                // Content no taller than the viewport cannot scroll, so the card is hidden in that
                // case.
                boolean shouldShow = contentHeight > frameHeight;
                scrollToggleCard.setVisibility(shouldShow && !hideScrollToggle ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the chapter's lectures, declaring support for essay, one-liner and notes content.
     * MicrolectureResponseListener code 1 handles the response and ErrorResponseHandler code 26
     * handles failures.
     */
    public final void fetchMicroLectureList() {
        Log.d("MicrolectureListActivity", "getMicroLectureList called : ");
        Map<String, Object> params = new HashMap();
        params.put("chapterId", chapterId);
        params.put("essayAndOneLinerSupported", true);
        params.put("lecturesNotesSupported", true);
        Log.d("MicrolectureListActivity", "Request: " + params.toString());

        String url = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2", params);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new MicrolectureResponseListener(this, 1),
                new ErrorResponseHandler(this, 26));

        request.setTag("MicrolectureListActivity");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Requests the question-and-answer data used when downloading a lecture;
     * MicrolectureResponseListener code 2 receives it.
     */
    public final void fetchDownloadedQuestions(String microLectureId1) {
        Map<String, Object> queryParams = new HashMap<>();
        Log.d("MicrolectureListActivity", "interactive api - microLectureId: " + microLectureId1);

        queryParams.put("microLectureId", microLectureId1);
        String url = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/microlecture/download/qans", queryParams);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new MicrolectureResponseListener(this, 2),
                new MicrolectureListErrorCallback(this, this, 2));

        request.setTag("MicrolectureListActivity");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Reports to the server which content type the user opened for a lecture. The response goes to
     * a shared listener and nothing here waits for it, so local state is updated separately
     * through updateSelectionLocally.
     */
    public final void saveSelection(String type, String microLectureId) {
        Map<String, Object> params = new HashMap<>();
        params.put("chapterId", chapterId);
        params.put("type", type);
        params.put("microLectureId", microLectureId);
        String url = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/update/type/selection", params);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                null,
                new ApiResponseListener(15),
                new ErrorResponseHandler(this, 27));

        request.setTag("MicrolectureListActivity");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }


    /**
     * Opens practice for the lecture at currentLecturePos. A locked lecture shows the lock dialog;
     * otherwise the selection is recorded locally and remotely and an analytics event is logged,
     * then the question list is fetched. Already-completed sets of the listed types show the
     * completion dialog instead.
     */
    public final void openPracticeQuestion() {
        if (lockedPreview) {
            if (getApplicationContext() != null) {
                // A lecture's own lock message replaces the dialog text and hides the subscribe
                // button; without one, the dialog keeps its current text.
                if (StringUtils.isNotEmpty(microLectures.get(currentLecturePos).getLockMessage())) {
                    lockTextContent.setText(microLectures.get(currentLecturePos).getLockMessage());
                    lockCardSubscribeNow.setVisibility(View.GONE);
                }
                lockDialog.show();
            }
            return;
        }

        // Out-of-range positions return without doing anything, which also covers a list not yet
        // loaded.
        if (currentLecturePos >= lectureDetails.getMicroLectureDtos().size())
            return;

        microLectureCode = lectureDetails
                .getMicroLectureDtos()
                .get(currentLecturePos)
                .getCode();
        microLectureTitle = lectureDetails
                .getMicroLectureDtos()
                .get(currentLecturePos)
                .getTitle();

        // valueOf throws IllegalArgumentException if practiceType is not an exact constant name,
        // and practiceType is only set by setUpPreviewQuestion.
        LectureContentType type = LectureContentType.valueOf(practiceType);

        String code = microLectureCode;
        String title = microLectureTitle;

        // In Hindi mode the id sent to local and remote selection gets a suffix, so "ML12" is
        // stored as "ML12HINDI", while fetchQuestionList below still uses the bare code.
        if ("hi".equals(MyApplication.getString2("My_Lang"))) {
            code = code + "HINDI";
        }

        // Recorded as a practice selection, not a video selection, so the local row's practice
        // flag is set.
        updateSelectionLocally(code, type.name(), false, true);

        HashMap<String, String> params = new HashMap<>();
        params.put("Question_type", type.name());
        params.put("Subject_code", subjectCode);
        params.put("Chapter_name", chapterName);
        params.put("Micro_lecture_name", title);
        MyApplication.logFirebaseEventWithParams("Practice_question_clicked", params);

        saveSelection(type.name(), code);

        Log.d("MicrolectureListActivity", "openPractice: question type-" + practiceType
                + "url" + microLectures
                .get(currentLecturePos)
                .getQuestions()
                .get(practicePosition)
                .getPdfUrl()
                + "skip" + microLectures
                .get(currentLecturePos)
                .getQuestions()
                .get(practicePosition)
                .isSkip()
                + "status pdf" + microLectures
                .get(currentLecturePos)
                .getQuestions()
                .get(practicePosition)
                .getStatus());


        switch (type) {
            case CONCEPTUAL_QUESTION:
            case NUMERICAL_QUESTION:
            case MULTIPLE_CHOICE_QUESTION:
            case TRUE_FALSE:
            case ONE_WORD_ANSWER:
            case FILL_IN_THE_BLANKS:
            case VERY_SHORT_ANSWERS:
            case MATCH_THE_COLUMN:
            case LONG_ANSWERS:
            case SHORT_ANSWERS:

                // Completion is read from the question entry at practicePosition, compared
                // case-insensitively with COMPLETED; a finished set shows the completion dialog
                // and no fetch is made.
                if (lectureDetails.getMicroLectureDtos()
                        .get(currentLecturePos)
                        .getQuestions()
                        .get(practicePosition)
                        .getStatus()
                        .equalsIgnoreCase(PracticeStatus.COMPLETED.name())) {


                    if (getApplicationContext() != null) {

                        completedDialog.show();

                    }
                    return;
                }

                // A fresh attempt clears both flags, so the practice screen does not open in
                // review or reattempt mode.
                reviewMode = false;
                reattemptMode = false;

                fetchQuestionList(microLectureCode, practiceType);

                break;

            default:

                // Other content types fetch directly and keep any review or reattempt flags
                // already set.
                fetchQuestionList(microLectureCode, practiceType);

                break;
        }
    }


    /**
     * Shows only the empty-state layout and hides both the scrolling content and the placeholder
     * frame.
     */
    public final void showEmptyState() {
        listAdapter.getClass();
        emptyStateLayout.setVisibility(View.VISIBLE);
        contentScroll.setVisibility(View.GONE);
        placeholderFrame.setVisibility(View.GONE);
    }

    /**
     * Shows the thumbnail for a URL and hides the player surface. Glide's pending request on the
     * view is cleared first so that an older, slower load cannot replace the new image.
     */
    public final void loadThumbnail(String url) {
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            com.bumptech.glide.Glide.with(this).clear(thumbnailImage);

            thumbnailImage.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            // Posting to the view runs the load after layout, once the view has its final size.
            thumbnailImage.post(new UiActionRunnable(4, this, url));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens notes unless the lecture is locked, which shows the lock dialog, or the second
     * argument is empty, which does nothing. The second argument is passed to openNotesPdf as the
     * PDF URL. Exceptions are swallowed, so a failure leaves the screen unchanged.
     */
    public final void openNotesForLecture(MicroLectureDto template, String selectedNotesType) {
        try {
            if (template.isLocked()) {
                lockDialog.show();
                return;
            }
            if (StringUtils.isEmpty(selectedNotesType)) {
                return;
            }
            saveSelection(LectureContentType.NOTES.name(), template.getId());
            openNotesPdf(selectedNotesType, template.getTitle());

        } catch (Exception e) {
        }

    }

    /**
     * Opens the PDF viewer and logs an analytics event. An empty title is passed as "".
     * ActivityNotFoundException is logged only; other exceptions propagate to the caller.
     */
    public final void openNotesPdf(String pdfUrl, String pdfTitle) {
        try {
            Log.d("MicrolectureListActivity", "PDF URL: " + pdfUrl);
            Log.d("MicrolectureListActivity", "PDF Title: " + pdfTitle);
            NotesDto notesData = lectureDetails.getChapterDetails().getNotesData();
            // A notes type on the chapter's notesData wins; when it is missing or empty, the
            // chapter-level notesType is used.
            String notesType = notesData != null && StringUtils.isNotEmpty(notesData.getNotesType())
                    ? notesData.getNotesType()
                    : lectureDetails.getChapterDetails().getNotesType();
            pdf.PdfViewerHelper.openPdfViewer(this, pdfUrl, StringUtils.isNotEmpty(pdfTitle) ? pdfTitle : "", notesType, subjectCode, false, "");
            HashMap<String, String> params = new HashMap<>();
            params.put("notes_url", pdfUrl);
            params.put("Chapter_name", lectureDetails.getChapterDetails().getTitle());
            params.put("open_from", "MicroLectureClicked");
            params.put("microlectureId", microLectureCode);
            params.put("chapterId", chapterId);
            MyApplication.logFirebaseEventWithParams("notes_clicked", params);
        } catch (ActivityNotFoundException e) {
            Log.d("openPdf:", e.getMessage());
        }
    }

    /**
     * Opens the full video for a position, or shows the lock dialog for a locked lecture. The
     * position is checked against both lists because the lecture comes from microLectures while
     * its video details come from lectureDetails.
     */
    public final void openLectureVideo(int position) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (position >= microLectures.size() || position >= lectureDetails.getMicroLectureDtos().size()) {
            return;
        }
        MicroLectureDto lecture = microLectures.get(position);
        if (lecture.isLocked()) {
            // A lecture-level lock message is used only when the remote flag allows it; otherwise
            // the dialog keeps its current text and subscribe button.
            if (StringUtils.isNotEmpty(lecture.getLockMessage())
                    && FirebaseRemoteConfig.getInstance().getBoolean("to_show_lock_msg_from_data_side_in_micro_lecture")) {
                lockTextContent.setText(lecture.getLockMessage());
                lockCardSubscribeNow.setVisibility(View.GONE);
            }
            lockDialog.show();
        } else {
            LectureContentType type = LectureContentType.VIDEO;
            saveSelection(type.name(), lecture.getId());
            updateSelectionLocally(lecture.getId(), type.name(), true, false);
            // When the screen was opened to start a video, a new loader is created and shown,
            // replacing the earlier controller.
            if (openVideoOnLoad) {
                progressController = new dorvalio.technologies.doubtbuzzter2.helper.LoaderDialog(this);
                progressController.showDialog();
            }
            VideoDetails videoDetails = lectureDetails.getMicroLectureDtos().get(position).getVideoDetails();
            Log.d("VideoDetails",
                    "Position " + position + "Detail = " + videoDetails.toString());
            openVideoPlayer(videoDetails, lectureDetails.getMicroLectureDtos().get(position),
                    lectureDetails.getChapterDetails().isBoard(), position);
        }
    }

    /**
     * Routes a practice question by type. The listed question types go to the web-view practice
     * screen when the profile is competitive and remote config allows the type, and to
     * PracticeProblemsActivity otherwise. Every other type opens BoardQuestionActivity with one
     * question converted to a content DTO. The lecture list is saved to preferences before the
     * list-based screens open.
     */
    public final void openPracticeActivity(FactoryShipQnADto question) {
        Intent intent;
        LectureContentType lectureContentType = LectureContentType.valueOf(question.getType());
        switch (lectureContentType) {
            case CONCEPTUAL_QUESTION:
            case NUMERICAL_QUESTION:
            case MULTIPLE_CHOICE_QUESTION:
            case TRUE_FALSE:
            case ONE_WORD_ANSWER:
            case FILL_IN_THE_BLANKS:
            case VERY_SHORT_ANSWERS:
            case MATCH_THE_COLUMN:
            case LONG_ANSWERS:
            case SHORT_ANSWERS:
                // The web-view branch sends the type from the question itself, while the native
                // branch below sends practiceType.
                if (MyApplication.isCompetitiveProfile() && isPractiseWebViewAllowed(lectureContentType)) {
                    MyApplication.saveListToPrefs(getString(2132018606), microLectures);


                    intent = new Intent(this, MicrolecturePractiseWebViewActivity.class);
                    intent.putParcelableArrayListExtra("factoryShipQnADtoList", factoryQuestions);
                    intent.putExtra("microLectureId", microLectureCode);
                    intent.putExtra("microLectureName", microLectureTitle);
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("review", reviewMode);
                    intent.putExtra("reattempt", reattemptMode);
                    intent.putExtra("firstUnattemptedIndex", firstUnattemptedIndex);
                    intent.putExtra("currentMicroLecturePos", currentLecturePos);
                    intent.putExtra("practicePosInCurrentMicroLecture", practicePosition);
                    intent.putExtra("subjectCode", subjectCode);
                    intent.putExtra("selectedSubject", selectedSubject);
                    intent.putExtra("isBoard", lectureDetails.getChapterDetails().isBoard());
                    intent.putExtra("type", lectureContentType.name());
                    hideTutorialOverlay();
                    startActivity(intent);
                    return;
                }
                // Saving the lecture list to preferences lets the practice screen read it without
                // receiving it as an extra.
                MyApplication.saveListToPrefs(getString(2132018606), microLectures);


                intent = new Intent(this, PracticeProblemsActivity.class);
                intent.putParcelableArrayListExtra("factoryShipQnADtoList", factoryQuestions);
                intent.putExtra("microLectureId", microLectureCode);
                intent.putExtra("microLectureName", microLectureTitle);
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("review", reviewMode);
                intent.putExtra("reattempt", reattemptMode);
                intent.putExtra("firstUnattemptedIndex", firstUnattemptedIndex);
                intent.putExtra("currentMicroLecturePos", currentLecturePos);
                intent.putExtra("practicePosInCurrentMicroLecture", practicePosition);
                intent.putExtra("subjectCode", subjectCode);
                intent.putExtra("selectedSubject", selectedSubject);
                intent.putExtra("isBoard", lectureDetails.getChapterDetails().isBoard());
                intent.putExtra("type", practiceType);

                Log.d("MicrolectureListActivity", "openPracticeQuestions: " + AppUtils.intentExtrasToMap(intent));

                hideTutorialOverlay();
                startActivity(intent);
                return;
            default:
                // Board-style questions open one at a time for a result (request code 1001),
                // carrying the whole question list so the next screen can move between questions.
                intent = new Intent(this, BoardQuestionActivity.class);
                ArrayList<String> optionsArray = new ArrayList<String>();
                MicroLectureContentDto microLectureContentDto = new MicroLectureContentDto();
                microLectureContentDto.setOptions(question.getOptions());
                microLectureContentDto.setTitle(question.getTitle());
                microLectureContentDto.setId(question.getCode());
                microLectureContentDto.setChapterId(chapterId);
                microLectureContentDto.setAnswerEx(question.getAnswerEx());
                LectureContentType lectureContentType2 = LectureContentType.getLectureContentType(question.getType());
                microLectureContentDto.setLectureContentType(lectureContentType2);
                microLectureContentDto.setAnswer(question.getAnswer());
                microLectureContentDto.setAnswerVideo(question.getAnswerVideo());
                microLectureContentDto.setQuestionImage(question.getImageQuestion());
                microLectureContentDto.setAnswerSolImage(question.getAnswerSolImage());
                // An empty question level falls back to MEDIUM; a non-empty value that is not a
                // QuestionLevel constant makes valueOf throw.
                microLectureContentDto.setQuestionLevel(StringUtils.isNotEmpty(question.getQuestionLevel()) ? dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel.valueOf(question.getQuestionLevel()) : dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel.MEDIUM);
                microLectureContentDto.setQuestion(question.getQuestion());
                microLectureContentDto.setOptions(question.getOptions());
                microLectureContentDto.setQuestionId(question.getQuestionId());
                microLectureContentDto.setAnswers(question.getAnswers());
                microLectureContentDto.setDefaultStartTime((int) question.getDefaultStartTime());
                microLectureContentDto.setVideoCompletionStartPos((int) question.getVideoCompletionStartPos());
                microLectureContentDto.setVideoCompletionEndPos((int) question.getVideoCompletionEndPos());
                microLectureContentDto.setAnswerImage(question.getAnswerImage());
                microLectureContentDto.setMarks(question.getMarks());
                microLectureContentDto.setUserSolution(question.getUserAnswer());
                microLectureContentDto.setVideoUrl(question.getVideoUrl());
                microLectureContentDto.setWordLimit(question.getWordLimit());
                microLectureContentDto.setWordLimitApplicable(question.isWordLimitApplicable());
                intent.putExtra(getResources().getString(2132018816), microLectureContentDto);
                // The displayed position is one-based while currentPos stays zero-based: index 0
                // is sent as "1".
                intent.putExtra("Position", String.valueOf(firstUnattemptedIndex + 1));
                intent.putExtra("Title", question.getTitle());
                intent.putExtra("Chapter", chapterName);
                intent.putExtra("Id", chapterId);
                intent.putExtra("Question", question.getQuestion() != null ? question.getQuestion().trim() : "");
                intent.putExtra("lastPos", factoryQuestions.size());
                intent.putExtra("currentPos", firstUnattemptedIndex);
                intent.putParcelableArrayListExtra("questionList", factoryQuestions);
                if (question.getAnswerEx() == null) {
                    intent.putExtra("Explanation", "");
                } else {

                    intent.putExtra("Explanation", question.getAnswerEx().trim());
                }
                // Options are trimmed one by one before they are sent; a null options list makes
                // this loop throw.
                for (int i6 = 0; i6 < question.getOptions().size(); i6++) {
                    optionsArray.add(question.getOptions().get(i6).trim());
                }
                intent.putStringArrayListExtra("Options", optionsArray);
                if (question.getImageQuestion() != null) {
                    intent.putExtra("ImageQuestion", question.getImageQuestion());
                } else {

                    intent.putExtra("ImageQuestion", "");
                }
                // A missing answer only shows an error snackbar; the screen can still open without
                // the Answer extra.
                if (question.getAnswer() == null) {
                    AppUtils.showErrorSnackbarLong(microLectureList, getString(2132017385));
                } else {

                    intent.putExtra("Answer", question.getAnswer().trim());
                }
                String answerSolImage = question.getAnswerSolImage();
                if (answerSolImage != null) {
                    intent.putExtra("AnswerImage", answerSolImage);
                } else {

                    intent.putExtra("AnswerImage", "");
                }
                intent.putExtra("Subject", chapterId);
                intent.putExtra("Chapter", chapterName);
                if (question.getOptionType() != null) {
                    intent.putExtra("QuesType", question.getOptionType());
                } else {

                    intent.putExtra("QuesType", "TEXT");
                }
                // True/false and match-the-column questions need options to be shown
                if (question.getQuestion() != null && (optionsArray.size() != 0
                        || LectureContentType.valueOf(question.getType()) != LectureContentType.TRUE_FALSE
                        && LectureContentType.valueOf(question.getType()) != LectureContentType.MATCH_THE_COLUMN)) {
                    // Because && binds tighter than ||, the screen opens when the question text
                    // exists and either options are present or the type is neither TRUE_FALSE nor
                    // MATCH_THE_COLUMN. A TRUE_FALSE question with zero options fails the test and
                    // gets the snackbar below.
                    hideTutorialOverlay();
                    startActivityForResult(intent, 1001);
                    return;
                }
                AppUtils.showErrorSnackbarLong(microLectureList, getString(2132017385));
                return;
        }
    }

    /**
     * Loads an HLS URI into the existing preview player, which initializePlayer must have created.
     * It starts playback from the saved position and opens a buffering timeout window at once,
     * because the first buffering callback may come later.
     */
    public final void playHlsStream(Uri hlsUri) {


        // Three-second connect and read timeouts make a stalled preview fail fast instead of
        // holding the player.
        DefaultHttpDataSource.Factory mediaSourceFactory = new DefaultHttpDataSource.Factory();
        mediaSourceFactory.setConnectTimeoutMs(3000);
        mediaSourceFactory.setReadTimeoutMs(3000);
        // Allows redirects between http and https, which the default HTTP data source does not
        // follow.
        mediaSourceFactory.setAllowCrossProtocolRedirects(true);

        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, mediaSourceFactory);

        // Setting the HLS MIME type tells the player how to handle a URI that has no .m3u8
        // extension.
        MediaItem mediaItem = new MediaItem.Builder().setUri(hlsUri).setMimeType("application/x-mpegURL").build();

        HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
        // A custom load-error policy (ZeroOffsetSource code 17) decides how failed segment loads
        // are retried.
        hlsMediaSourceFactory.setLoadErrorHandlingPolicy(new ZeroOffsetSource(17));


        MediaSource mediaSource = hlsMediaSourceFactory.createMediaSource(mediaItem);

        videoPlayer.setMediaSource(mediaSource);
        videoPlayer.prepare();
        videoPlayer.setPlayWhenReady(true);
        // The activity registers itself as listener here, so onPlaybackStateChanged receives this
        // preview's state changes.
        videoPlayer.addListener(this);
        // Seeks to the position saved at the last idle state; it is 0 for a first preview.
        videoPlayer.seekTo(playbackPosition);


        // The timeout is posted here as well as on buffering, and cancelPreviewTimeout keeps only
        // one task pending.
        previewStartTime = System.currentTimeMillis();
        cancelPreviewTimeout();

        previewTimeoutTask = new MicrolectureListTask(this, 1);
        previewHandler.postDelayed(
                previewTimeoutTask,
                previewBufferMs
        );

    }

    /**
     * Checks the notification permission and continues to the download dialog directly if it is
     * already granted; otherwise it asks, and onRequestPermissionsResult continues with code 101
     * whatever the answer.
     */
    public final void requestNotificationPermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {

            // ✅ Permission already granted
            checkBitratesAndShowDownload();

        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.POST_NOTIFICATIONS"},
                    101);
        }
    }

    /**
     * Opens the download dialog in its loading state and probes the bitrate of each quality of
     * downloadLecture in parallel. With no network, a snackbar appears and nothing opens; with no
     * lecture or video details, the method returns before showing anything.
     */
    public final void checkBitratesAndShowDownload() {

        try {
            if (!AppUtils.isNetworkAvailable(
                    this)) {
                AppUtils.showErrorSnackbarDuration(3000, rootLayout, getString(2132018387));
                return;
            }
            Log.d("DownloadFlow", "Entered getBitratesFromUrls()");

            if (downloadDialog == null) {
                Log.w("DownloadFlow", "videoDownloadDialog is null. Skipping download dialog setup.");
                return;
            }

            Log.d("DownloadFlow", "videoDownloadDialog is not null. Proceeding...");

            MicroLectureDto template = downloadLecture;

            if (template == null || template.getVideoDetails() == null) {
                return;
            }

            // Hide bitrateLayout and qualityListLayout
            qualityListLayout.setVisibility(View.GONE);
            bitrateLayout.setVisibility(View.GONE);

            // Show shimmer loading state
            shimmerContainer.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.VISIBLE);
            downloadErrorText.setVisibility(View.GONE);
            loadingAnimation.setVisibility(View.GONE);
            shimmerLayout.startShimmer();

            downloadDialog.show();

            // A lecture with no quality list gets one entry made from the current preview's URL,
            // labelled 1080p, added both to the lecture and to the dialog's adapter list.
            if (CollectionUtils.isEmpty(downloadLecture.getVideoDetails().getQualityDtos())) {
                Log.w("DownloadFlow", "No qualityDtos found. Attempting fallback using previewDto...");

                if (currentLecture == null || currentLecture.getVideoDetails() == null) {
                    Log.e("DownloadFlow", "previewDto or its videoDetails is null. Aborting.");
                    return;
                }
                // The fallback is pre-marked as selected because it is the only option.
                VideoQualityDto fallbackQuality = VideoQualityDto.builder()
                        .quality("1080p") // fallback label
                        .videoUrl(currentLecture.getVideoDetails().getUrl()) // fallback URL
                        .selected(true)
                        .build();
                downloadLecture.getVideoDetails().getQualityDtos().add(fallbackQuality);
                qualityDtosList.add(fallbackQuality);

                Log.d("DownloadFlow", "Fallback qualityDto added with URL: " + fallbackQuality.getVideoUrl());
            }

            int totalBitrates = downloadLecture.getVideoDetails().getQualityDtos().size();
            Log.d("DownloadFlow", "Starting bitrate fetch for " + totalBitrates + " qualities");

            // The latch count equals the number of qualities, one per BitrateFetchTask; each task
            // gets its index and the same latch.
            CountDownLatch latch = new CountDownLatch(totalBitrates);
            for (int i = 0; i < totalBitrates; i++) {
                String url = downloadLecture.getVideoDetails().getQualityDtos().get(i).getVideoUrl();
                Log.d("DownloadFlow", "Launching bitrate fetch for index " + i + " with URL: " + url);
                try {
                    Log.d("Download Status", "getBitratesFromUrls: execute ");
                    // After onDestroy has shut the pool down, a single-thread executor is created
                    // so the fetches can still be submitted.
                    if (executor == null || executor.isShutdown()) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                    executor.execute(new app.query.BitrateFetchTask(this, url, i, latch, 1));
                } catch (Exception e) {
                    Log.e("DownloadFlow", "Exception during fetchBitrateWithExecutor at index " + i, e);
                }
            }

            // A separate thread running UiActionRunnable code 3 gets the same latch, keeping the
            // main thread free while the fetches run.
            Thread latchThread = new Thread(new UiActionRunnable(3, this, latch));
            latchThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a video or practice choice in the local database and raises the reload flag that
     * onResume consumes. An existing entity is updated on a new background executor; otherwise a
     * new entity is inserted when the chapter id is known. With no entity and no chapter id,
     * nothing is saved and the flag stays false.
     */
    public final void updateSelectionLocally(String microLectureId, String type, boolean videoSelection, boolean practiceSelection) {
        // The flag is lowered first and raised again only after a write has been dispatched, so it
        // never claims a reload that did not happen.
        MyApplication.saveData(false, "MicrolectureDataReload");
        if (selectionEntity != null) {
            Log.d("MicrolectureListActivity", "updateSelectionLocally: " + selectionEntity);
            Log.d("roomdb", "updateSelection: " + practiceSelection + "_" + videoSelection);
            app.dispatch2.MultiTypeHolder repository = this.selectionViewModel.repository;
            // SelectionUpdateTask runs off the main thread, since Room does not allow database
            // writes on the main thread by default.
            Executors.newSingleThreadExecutor().execute(
                    new app.query.SelectionUpdateTask(repository, microLectureId, videoSelection, practiceSelection, this.chapterId, type));
            MyApplication.saveData(true, "MicrolectureDataReload");

        } else if (StringUtils.isNotEmpty(chapterId)) {
            // The first selection in a chapter creates the entity, and later selections update it
            // through the branch above.
            selectionEntity = new MicroLectureEntity(chapterId, microLectureId, MyApplication.getString2("userId"), type, videoSelection, practiceSelection);
            this.selectionViewModel.insert(selectionEntity);
            Log.d("MicrolectureListActivity", "updateSelectionLocally isserted : " + selectionEntity);
            MyApplication.saveData(true, "MicrolectureDataReload");
        }
    }

    /**
     * Removes the pending timeout and clears the reference, so buffering and playHlsStream always
     * start from a clean state.
     */
    public final void cancelPreviewTimeout() {
        if (previewTimeoutTask != null) {
            previewHandler.removeCallbacks(previewTimeoutTask);
            previewTimeoutTask = null;
        }
    }

    /**
     * Launches VideoPlayerActivity for one lecture with its positions, URLs, qualities, language
     * variants and like state, after saving the lecture list and raising the reload flag. The
     * activity starts only when the video URL is non-null, although the flag and the analytics
     * event are set either way.
     */
    public final void openVideoPlayer(
            VideoDetails video,
            MicroLectureDto preview,
            boolean isBoard, int position1) {
        MyApplication.saveListToPrefs(getString(2132018606), microLectures);

        Intent intent = new Intent(this, VideoPlayerActivity.class);
        MicroLectureContentDto content = new MicroLectureContentDto();

        // toIntExact throws ArithmeticException when a position in milliseconds exceeds the int
        // range, roughly 24.8 days.
        content.setDefaultStartTime(Math.toIntExact(video.getStartPos()));
        content.setVideoCompletionEndPos(Math.toIntExact(video.getEndPos()));
        content.setVideoCompletionStartPos(Math.toIntExact(video.getEndPos()));
        content.setContentUrl(video.getUrl());
        content.setVideoUrl(video.getUrl());
        content.setId(preview.getCode());
        content.setChapterId(chapterId);
        content.setChapterName(chapterName);
        content.setTitle(preview.getTitle());
        content.setResumePosition(video.getResumePosition());
        content.setLectureContentType(LectureContentType.VIDEO);
        content.setVideoQualityDtos(video.getQualityDtos());
        content.setLanguageAndVideoUrlDtos(video.getLanguageAndVideoUrlDtos());
        content.setLikeCount(preview.getLikeCount());
        content.setLiked(preview.getLiked());
        content.setLikeDislikeVisible(true);
        intent.putExtra("board", isBoard);
        intent.putExtra("resumePosition", content.getResumePosition());
        intent.putExtra(getResources().getString(2132018816), content);
        // The resume position goes through its string form into an int, so a value outside the int
        // range throws NumberFormatException.
        intent.putExtra("position", Integer.parseInt(String.valueOf(video.getResumePosition())));
        intent.putExtra("shouldNotResume", !video.isResume());
        intent.putExtra("startAtPosition", true);
        intent.putExtra("isAskDoubtActivity", false);
        intent.putExtra("video_uri", video.getUrl());
        intent.putExtra("video_starting", video.getStartPos());
        intent.putExtra("video_ending", video.getEndPos());
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("selectedSubject", selectedSubject);
        intent.putExtra("selected_chapter_id", preview.getCode());
        // A progress of exactly 100 opens the player in replay mode.
        intent.putExtra("replay", preview.getVideoDetails().getProgress() == 100);
        intent.putExtra("currentMicroLecturePos", position1);
        MyApplication.saveData(true, "MicrolectureDataReload");
        HashMap<String, String> eventParams = new HashMap();
        eventParams.put("Chapter_name", chapterName);
        eventParams.put("Subject_code", subjectCode);
        eventParams.put("Micro_lecture_name", preview.getTitle());
        eventParams.put("Micro_lecture_id", preview.getId());
        MyApplication.logFirebaseEventWithParams("micro_lecture_clicked", eventParams);

        if (video.getUrl() != null) {
            hideTutorialOverlay();
            startActivity(intent);
        }


    }

    /**
     * Hides the how-to view and releases the overlay's player; every navigation away from this
     * screen calls it first.
     */
    public final void hideTutorialOverlay() {
        if (howToView != null) {
            howToView.setVisibility(View.GONE);
        }
        if (tutorialOverlay != null) {
            tutorialOverlay.release();
        }
    }

    /**
     * Enqueues the chosen quality of currentLecture with the shared downloader. The choice is
     * saved locally and in Firebase Realtime Database only when the lecture offers more than one
     * quality.
     */
    public final void startQualityDownload() {


        if (currentLecture.getVideoDetails().getQualityDtos().size() > 1) {
            MyApplication.saveData(selectedQuality.getQuality(), "user_selected_download_quality");
            FirebaseDatabase.getInstance().getReference("users/UserSelectedVideoQuality/" + MyApplication.getString2("userId")).setValue(selectedQuality.getQuality());
        }

        Uri parseUri = Uri.parse(selectedQuality.getVideoUrl());
        String videoUrl = selectedQuality.getVideoUrl();

        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        builder.setTitle(currentLecture.getTitle());
        MediaMetadata mediaMetadata0 = builder.build();

        // The URL is also the media id, matching the id stored by startVideoDownload.
        this.mediaSource = new MediaItem.Builder()
                .setMediaId(videoUrl)
                .setUri(parseUri)
                .setMediaMetadata(mediaMetadata0)
                .build();
        exoPlayer = DownloadCache.getDownloader(this);
        DefaultRenderersFactory analyticsListener = new DefaultRenderersFactory(getApplicationContext());
        // The downloader receives a renderers factory on the application context, so it does not
        // keep a reference to this activity.
        exoPlayer.enqueue(this.mediaSource, analyticsListener);
    }

    /**
     * Looks up a per-course remote list of allowed type names and checks the type against it
     * exactly, case-sensitive and untrimmed: "MATCH_THE_COLUMN, TRUE_FALSE" allows
     * MATCH_THE_COLUMN but not TRUE_FALSE because of the leading space. Any exception gives false.
     */
    public static boolean isPractiseWebViewAllowed(LectureContentType lectureContentType) {
        try {
            String selectedCourseId = MyApplication.getString2("selectedCourseId");
            String microlectureMicroPractiseWebViewAllowedTypesConfig1 = FirebaseRemoteConfig.getInstance().getString("competitive_microlecture_practise_web_view_allowed_types_" + selectedCourseId);
            String[] strings = microlectureMicroPractiseWebViewAllowedTypesConfig1.split(",");
            for (String str : strings) {
                if (str.equals(lectureContentType.name())) {
                    return true;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    // ── Bitrate helpers ──────────────────────────────────────────────────────

    public static int fetchBitrate(String url) throws IOException {
        // Reads a playlist line by line. For a master playlist it returns the first BANDWIDTH
        // value; for a media playlist it sums the #EXTINF durations, sends HEAD requests for every
        // .ts segment and returns total bits over total seconds. It returns 0 when neither works.
        // The call makes blocking network requests, so it must run off the main thread.
        URL urlObj = new URL(url);
        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(urlObj.openConnection());
        HttpURLConnection connection1 = (HttpURLConnection) connection;
        connection1.setRequestMethod("GET");

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection1.getInputStream()))) {
            String line;
            List<String> segmentUrls = new ArrayList<>();
            double totalDuration = 0;
            boolean isMasterPlaylist = false;
            String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);

            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    isMasterPlaylist = true;
                    Log.d("Bitrate", "Processing master playlist line: " + line);

                    // Quoted attribute values may contain commas, as in
                    // CODECS="avc1.4d401f,mp4a.40.2", so the pattern takes a quoted string whole
                    // before falling back to text up to the next comma.
                    Pattern pattern = Pattern.compile("([A-Z\\-]+)=(\"[^\"]*\"|[^,]*)");
                    Matcher matcher = pattern.matcher(line);

                    while (matcher.find()) {
                        String key = matcher.group(1).trim();
                        String value = matcher.group(2).trim().replaceAll("\"", "");
                        Log.d("Bitrate", "Key: " + key + ", Value: " + value);
                        if (key.equals("BANDWIDTH")) {
                            Log.d("Bitrate", "Found BANDWIDTH: " + value);
                            // The first variant's bandwidth is returned as soon as it is found,
                            // whatever order the variants are listed in.
                            return Integer.parseInt(value); // Return immediately
                        }
                    }
                } else if (line.startsWith("#EXTINF:")) {
                    // "#EXTINF:9.5," yields "9.5," after the colon, and removing the comma gives
                    // 9.5 seconds.
                    totalDuration += Double.parseDouble(line.split(":")[1].replace(",", "").trim());
                } else if (!line.startsWith("#") && line.endsWith(".ts")) {
                    // Only lines ending in ".ts" count as segments; other media files are not
                    // counted.
                    segmentUrls.add(baseUrl + line);
                }
            }

            // Fallback for media playlists: calculate average bitrate from segment sizes
            if (!isMasterPlaylist && !segmentUrls.isEmpty() && totalDuration > 0) {
                // Segments whose size the server does not report (content length -1) or whose HEAD
                // request fails add nothing, which pulls the average down.
                long totalSize = 0;
                for (String segmentUrl : segmentUrls) {
                    try {
                        URL segUrl = new URL(segmentUrl);
                        HttpURLConnection segConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(segUrl.openConnection());
                        segConn.setRequestMethod("HEAD");
                        int fileSize = segConn.getContentLength(); // bytes
                        if (fileSize > 0) totalSize += fileSize;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Example: three 1,000,000-byte segments of 10 s each give 24,000,000 bits over 30
                // s, which is 800,000 bits per second.
                return (int) ((totalSize * 8) / totalDuration); // bits per second
            }

            Log.w("Bitrate", "Unable to determine bitrate for: " + url);
            return 0;
        }
    }

    // ── Download handler ─────────────────────────────────────────────────────

    public final void saveDownloadData(MediaEntity downloadEntity1) {
        // Posts a record of the download (user, start time, lecture, URL, duration and selected
        // quality) to the server under the DOWNLOAD_LECTURE tag. ActivityResponseListener code 3
        // or the error callback handles the reply; if the record cannot be turned into JSON, the
        // download starts anyway without the server call.
        try {
            long startTime = System.currentTimeMillis();

            OfflineDownloadEntity offlineDownloadEntity = OfflineDownloadEntity.builder()
                    .userId(MyApplication.getString2("userId"))
                    .startTime(startTime)
                    .microLectureId(downloadEntity1.getMicroLectureId())
                    .url(downloadEntity1.getUrl())
                    .duration(downloadEntity1.getEndPos() - downloadEntity1.getStartPos())
                    .quality(selectedQuality.getQuality())
                    .build();

            // Gson serializes the record and the result is re-parsed into a JSONObject, which is
            // where a JSONException can arise.
            JSONObject jsonParams = new JSONObject(gson.toJson(offlineDownloadEntity));
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    "/secure/micro/lecture/v2/save/download",
                    jsonParams,
                    new ActivityResponseListener(this, downloadEntity1, offlineDownloadEntity, 3),
                    new MicrolectureListErrorCallback(this, this, downloadEntity1));

            request.setTag("DOWNLOAD_LECTURE");
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (JSONException e) {
            // Serialization failure closes the dialog and starts the download directly, so the
            // server record is skipped but the user still gets the file.
            downloadDialog.dismiss();
            startQualityDownload();
            Log.d("saveDownloadData", "JSONException " + e.getMessage());
        }
    }

    /**
     * Creates the preview player once and binds it to the view; later calls do nothing while a
     * player exists. playHlsStream adds the state listener.
     */
    public final void initializePlayer() {
        if (videoPlayer == null) {
            videoPlayer = new ExoPlayer.Builder(this).build();

            // Muted because the preview plays without sound.
            videoPlayer.setVolume(0f); // mute player
            playerView.setPlayer(videoPlayer);
        }
    }

    /**
     * Switches the on-screen lecture. Selecting the same lecture object again does nothing, since
     * the check compares references. For a locked lecture only the play icon, position and lock
     * flag change; for an unlocked one the practice controls are filled and shown.
     */
    public final void setUpPreviewQuestion(
            int lectureIndex,
            int questionIndex,
            String questionType,
            boolean locked) {
        selectedIndex = lectureIndex;
        // Because the comparison is by reference, a reloaded list with new objects counts as a
        // change even for the same lecture.
        if (currentLecture == null || currentLecture != lectureDetails.getMicroLectureDtos().get(lectureIndex)) {
            previewImage.setVisibility(View.GONE);
            lectureSelected = true;
            currentLecture = lectureDetails.getMicroLectureDtos().get(lectureIndex);
            if (currentLecture != null) {
                MyApplication.instance.mediaViewModel.observeMedia(currentLecture.getId())
                        .observe(this, new MicrolectureDataObserver(this, 3));
            }
            Log.d("MICRO_LECTURE_ACTIVITY", "setUpPreviewQuestionCalled:" + currentLecture);
            // The label numbers lectures from one: index 2 with the title "Friction" shows "3.
            // Friction".
            lectureNameText.setText((lectureIndex + 1) + ". " + lectureDetails.getMicroLectureDtos().get(lectureIndex).getTitle());
            loadThumbnail(lectureDetails.getMicroLectureDtos().get(lectureIndex).getVideoPreview().getThumbnail());
            updateCommentLikeVisibility();
            applyLikedState(true);

            // A locked lecture leaves practiceType, practicePosition and the lecture code as they
            // were, so openPracticeQuestion checks lockedPreview first.
            if (locked) {
                MiscHelpers.setDrawableFromResource(this, 2131231646, playIcon);
                currentLecturePos = lectureIndex;
                lockedPreview = locked;
            } else {
                practiceContainer.setVisibility(View.VISIBLE);

                // The next button is hidden on the last lecture; nothing in this method shows it
                // again.
                if (lectureIndex == microLectures.size() - 1) {
                    nextButtonLayout.setVisibility(View.GONE);
                }
                practiceType = questionType;
                Log.d("MicrolectureListActivity", "setUpPreviewQuestion: " + practiceType + "value " + Objects.equals(practiceType, LectureContentType.NOTES.name()));
                // Notes get a different button label from question practice.
                if (Objects.equals(practiceType, LectureContentType.NOTES.name())) {
                    practiceButtonText.setText(2132018431);
                } else {
                    practiceButtonText.setText(2132017438);
                }
                microLectureCode = lectureDetails.getMicroLectureDtos().get(lectureIndex).getCode();
                microLectureTitle = lectureDetails.getMicroLectureDtos().get(lectureIndex).getTitle();
                currentLecturePos = lectureIndex;
                practicePosition = questionIndex;
                lockedPreview = locked;
            }
        }
    }

    /* ================= PLAYER ================= */

    public final void schedulePlayerSetup() {
        // The delay handler is created on first use; later calls reuse it so onPause and
        // releasePlayer can clear everything queued on it.
        if (delayHandler == null) {
            delayHandler = new Handler();
        }

        // The task is kept in bitrateTask; clearing all callbacks on delayHandler removes it
        // before its 200 ms delay ends.
        bitrateTask = new MicrolectureListTask(this, 10);

        delayHandler.postDelayed(bitrateTask, 200);
    }

    /**
     * Sets like and comment card visibility from the remote metadata thresholds and the lecture's
     * watch state. Any exception is swallowed and the cards keep their previous state.
     */
    public final void updateCommentLikeVisibility() {
        try {
            if (currentLecture != null) {

                // Hide likes until enough of the video has been watched
                if (!currentLecture.isVideoCompleted()
                        && currentLecture.getVideoDetails().getResumePosition() <= lectureMetadata.getShow_like_dislike_comment_min_time_ms()
                        && (currentLecture.getVideoDetails().getEndPos() >= lectureMetadata.getShow_like_dislike_comment_min_time_ms()
                        || !lectureMetadata.isShow_like_dislike_for_small_video())) {
                    // Example with a 300,000 ms threshold: resume at 120,000 in a 600,000 ms
                    // lecture that is not completed hides likes. A 200,000 ms lecture is exempt
                    // only while the small-video flag is on. When likes are not hidden and the
                    // like flag is off, the card keeps its current visibility.
                    likeCard.setVisibility(View.GONE);

                } else if (lectureMetadata.isShow_ml_like_dislike()) {
                    likeCard.setVisibility(View.VISIBLE);
                }

                // Comment visibility depends only on its own remote flag, independent of watch
                // progress.
                if (lectureMetadata.isShow_ml_comment()) {
                    commentCard.setVisibility(View.VISIBLE);
                } else {
                    commentCard.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Writes a compact like count and, when asked, resets both icons and highlights the user's
     * saved vote. A null vote leaves both icons unselected.
     */
    public final void applyLikedState(boolean updateLikeDislikeColor) {
        if (currentLecture != null) {
            long likeCount = currentLecture.getLikeCount();

            String formattedCount;

            // Uses k for thousands, L for lakhs and cr for crores: 1500 is "1.5k", 250,000 is
            // "2.5L" and 20,000,000 is "2cr".
            if (likeCount < 1000) {
                formattedCount = String.valueOf(likeCount);
            } else if (likeCount < 100000) {
                formattedCount = String.format(Locale.US, "%.1fk", likeCount / 1000.0);
            } else if (likeCount < 10000000) {
                formattedCount = String.format(Locale.US, "%.1fL", likeCount / 100000.0);
            } else {
                formattedCount = String.format(Locale.US, "%.1fcr", likeCount / 10000000.0);
            }

            // remove ".0" if any
            if (formattedCount.contains(".0")) {
                // A trailing ".0" is removed, so 2000 becomes "2k" instead of "2.0k", and 99,999,
                // which rounds to "100.0k", shows "100k".
                formattedCount = formattedCount.replace(".0", "");
            }

            likeCountText.setText(formattedCount);

            // Both icons are reset before the saved vote is applied, so a changed vote never
            // leaves both highlighted; true marks like and false marks dislike.
            if (updateLikeDislikeColor) {
                setLikeDislikeIcon(true, false);
                setLikeDislikeIcon(false, false);

                if (currentLecture.getLiked() != null)
                    setLikeDislikeIcon(currentLecture.getLiked(), true);
            }
        }
    }

    /**
     * Shows the result of a tap: both icons are first reset to unselected, then the tapped button
     * is disabled and hidden behind its playing animation. The animation listeners registered in
     * onCreate receive the end of that animation.
     */
    public final void setLikeDislikeState(boolean isLiked) {
        setLikeDislikeIcon(isLiked, false);
        setLikeDislikeIcon(!isLiked, false);

        if (isLiked) {
            likeButton.setEnabled(false);
            likeButton.setVisibility(View.GONE);
            likeAnimation.setVisibility(View.VISIBLE);
            likeAnimation.playAnimation();
        } else {
            dislikeButton.setEnabled(false);
            dislikeButton.setVisibility(View.GONE);
            dislikeAnimation.setVisibility(View.VISIBLE);
            dislikeAnimation.playAnimation();
        }

    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    /**
     * Restores one button from its animation back to a normal, enabled button, then applies either
     * the selected look (larger scale, selected icon and colour) or the neutral one.
     */
    public final void setLikeDislikeIcon(boolean isLikeButton, boolean selected) {
        if (!isLikeButton) {

            dislikeAnimation.clearAnimation();
            dislikeAnimation.setVisibility(View.GONE);
            dislikeButton.setEnabled(true);
            dislikeButton.setVisibility(View.VISIBLE);

            // Selected buttons are drawn at 1.4 times size and neutral ones at 1.1; SRC_IN tinting
            // recolours the icon shape with the chosen colour.
            float scale = selected ? 1.4f : 1.1f;
            dislikeButton.setScaleX(scale);
            dislikeButton.setScaleY(scale);

            int color = androidx.core.content.ContextCompat.getColor(
                    this,
                    selected
                            ? 2131099869
                            : 2131099693);

            dislikeButton.setImageDrawable(
                    androidx.core.content.ContextCompat.getDrawable(
                            this,
                            selected
                                    ? 2131231569
                                    : 2131231570));

            dislikeButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        } else {
            likeAnimation.clearAnimation();
            likeAnimation.setVisibility(View.GONE);
            likeButton.setEnabled(true);
            likeButton.setVisibility(View.VISIBLE);

            float scale = selected ? 1.4f : 1.1f;
            likeButton.setScaleX(scale);
            likeButton.setScaleY(scale);

            int color = androidx.core.content.ContextCompat.getColor(
                    this,
                    selected
                            ? 2131099871
                            : 2131099693);

            likeButton.setImageDrawable(
                    androidx.core.content.ContextCompat.getDrawable(
                            this,
                            selected
                                    ? 2131231587
                                    : 2131231588));

            likeButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public final void onIsLoadingChanged(boolean value) {

    }

    /**
     * Empty callback; surface size changes do not affect the preview.
     */
    @Override
    public final void onSurfaceSizeChanged(int first, int second) {

    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters tracks) {

    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public final void onIsPlayingChanged(boolean value) {

    }

    @Override
    public final void onRepeatModeChanged(int value) {

    }

    @Override
    public final void onTracksChanged(Tracks videoSize) {

    }

    @Override
    public final void onVideoSizeChanged(VideoSize parameters) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {

    }

    @Override
    public final void onMetadata(Metadata metadata) {

    }

    @Override
    public final void onCues(List<Cue> cues) {

    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean value) {

    }

    @Override
    public final void onAudioSessionIdChanged(int value) {

    }

    @Override
    public final void onPositionDiscontinuity(int value) {

    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {

    }

    @Override
    public final void onRenderedFirstFrame() {

    }

    @Override
    public final void onDeviceVolumeChanged(int first, boolean value) {

    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean value) {

    }

    @Override
    public final void onPlayWhenReadyChanged(boolean value, int first) {

    }

    /**
     * Empty; per-state handling is done in onPlaybackStateChanged, so the batched event callback
     * is not needed.
     */
    @Override
    public final void onEvents(Player player, Player.Events events) {

    }

    @Override
    public final void onVolumeChanged(float volume) {

    }
}
