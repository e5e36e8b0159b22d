/*
 * Builds an ExoPlayer over the download cache, starts it at the lecture's start position and fills
 * the custom time bar with one marker per saved question. Each question also becomes a main-looper
 * player message carrying the question as payload, so its callback runs on the UI thread at that
 * playback position. showAnswerResult later marks the matching marker, plays the success
 * animations if the answer was correct, and resumes play. A poll on progressHandler starts half a
 * second after setup, and onDestroy clears that handler before releasing the player.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.ui.PlayerView;

import app.core.MultiCallback;

import com.airbnb.lottie.LottieAnimationView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.CustomTimeBar;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;
import dorvalio.technologies.doubtbuzzter2.model.TimeBarThumbData;

import download.DownloadCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a downloaded lecture (the "mediaEntity" extra) from the download cache, from its start to
 * its end position (ActionRunnable 7 polls and leaves at the end). The lecture's in-video questions
 * were saved with the download: each is a player message at its start (MultiCallback) that pauses
 * and asks it offline (UiTask 5, ConfirmAnswerClickListener).
 */
public class OfflinePlayerActivity extends BasePopUpActivity {

    public static int STABILITY;

    public MediaEntity mediaEntity;
    public ExoPlayer player;
    public PlayerView playerView;
    public CustomTimeBar timeBar;
    public ImageView thumbnailView;
    public LinearLayout settingLayout;
    public View settingBackground, controlsOverlay;
    public LottieAnimationView successAnimation1, successAnimation2, successAnimation3;
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Raw list of TimeBarThumbData, one per question in list order. The same list object becomes
     * timeBar.markers, so changes made to it show after invalidate.
     */
    public final ArrayList thumbData = new ArrayList<>();
    public MicroLectureQuestionsAnsDto currentQuestion;
    /**
     * Cleared when an answer result resumes playback.
     */
    public boolean isPauseDueToQuestion;
    public boolean isSeekDisabled;
    public boolean seekPending;
    public long trackerEndPos, fallbackPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_player);
        mediaEntity = (MediaEntity) getIntent().getSerializableExtra("mediaEntity");
        // With no extra the screen closes before any view or player is set up, which is why
        // onPause and onDestroy check player for null.
        if (mediaEntity == null) {
            finish();
            return;
        }
        playerView = findViewById(R.id.offline_player_view);
        timeBar = findViewById(R.id.offline_time_bar);
        thumbnailView = findViewById(R.id.offline_question_icon);
        settingLayout = findViewById(R.id.offline_setting_layout);
        settingBackground = findViewById(R.id.offline_setting_background);
        controlsOverlay = findViewById(R.id.offline_controls_overlay);
        successAnimation1 = findViewById(R.id.offline_success_animation_1);
        successAnimation2 = findViewById(R.id.offline_success_animation_2);
        successAnimation3 = findViewById(R.id.offline_success_animation_3);
        findViewById(R.id.offline_settings_button).setOnClickListener(new PlayerControlClickListener(this, 0));
        findViewById(R.id.offline_rewind_button).setOnClickListener(new PlayerControlClickListener(this, 1));
        findViewById(R.id.offline_forward_button).setOnClickListener(new PlayerControlClickListener(this, 2));
        settingBackground.setOnClickListener(new PlayerControlClickListener(this, 0));

        // Read from the download cache only: nothing is fetched while offline.
        CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory()
                .setCache(DownloadCache.getCache(this))
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(this))
                .setCacheWriteDataSinkFactory(null);
        // Media sources read through the cache factory above, so every MediaItem is resolved
        // against the download cache.
        player = new ExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(cacheFactory)).build();
        playerView.setPlayer(player);
        playerView.setControllerVisibilityListener(new ApiResponseHandler(this, 0));
        // Order matters: the item is set and prepared, then seeked to the start position and
        // started. addQuestions comes after this because createMessage needs the built player.
        player.setMediaItem(downloadedItem());
        player.prepare();
        player.seekTo(mediaEntity.getStartPos());
        player.setPlayWhenReady(true);
        addQuestions();
        // First poll after 500 ms; onDestroy removes it along with every other queued callback.
        progressHandler.postDelayed(new ActionRunnable(this, 7), 500L);
    }

    /** The item the download was made from, so its stream type and keys match the cached data. */
    private MediaItem downloadedItem() {
        try {
            // The download index is looked up by the lecture URL here. A missing entry or any
            // lookup exception falls through to a plain URI item.
            Download download = DownloadCache.getInstance(this).getDownloadIndex().getDownload(mediaEntity.getUrl());
            if (download != null) {
                return download.request.toMediaItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MediaItem.fromUri(Uri.parse(mediaEntity.getUrl()));
    }

    private void addQuestions() {
        List<MicroLectureQuestionsAnsDto> questions = mediaEntity.getQuestionsAnsList();
        // Both lists must be present. If either is null, no markers or messages are added and the
        // time bar keeps its previous markers.
        if (questions == null || mediaEntity.getQuestionsAnsResponseList() == null) {
            return;
        }
        for (int i = 0; i < questions.size(); i++) {
            MicroLectureQuestionsAnsDto question = questions.get(i);
            // A question without a start position is placed at 0 ms, so its message is due at the
            // very start of playback.
            long position = question.getStartPosition() == null ? 0 : question.getStartPosition();
            thumbData.add(new TimeBarThumbData(question.getId(), position, 0, false, false, false));
            // The loop index i goes to the callback and the question rides along as payload; the
            // main looper makes delivery happen on the UI thread.
            PlayerMessage message = player.createMessage(new MultiCallback(this, i, 0));
            message.setLooper(Looper.getMainLooper());
            message.setPosition(position);
            message.setPayload(question);
            message.send();
        }
        // Assigned once after the loop and then redrawn, so all markers appear together.
        timeBar.markers = thumbData;
        timeBar.invalidate();
    }

    /** The saved verdict of the current question: the thumb shows it and playback continues. */
    public void showAnswerResult(boolean correct) {
        // Every thumb whose question id equals the current one is updated, so duplicate ids are
        // all marked; currentQuestion must be non-null here.
        for (Object item : thumbData) {
            TimeBarThumbData thumb = (TimeBarThumbData) item;
            if (thumb.getQuestionId().equals(currentQuestion.getId())) {
                thumb.setActive(false);
                thumb.setElevation(0);
                thumb.setCompleted(true);
                thumb.setCorrect(correct);
            }
        }
        timeBar.invalidate();
        if (correct) {
            successAnimation1.setVisibility(View.VISIBLE);
            successAnimation1.playAnimation();
            successAnimation2.setVisibility(View.VISIBLE);
            successAnimation2.playAnimation();
            successAnimation3.setVisibility(View.VISIBLE);
            successAnimation3.playAnimation();
            // Only a correct answer schedules DeferredActionRunnable 12, two seconds later on the
            // same handler.
            progressHandler.postDelayed(new DeferredActionRunnable(this, 12), 2000L);
        }
        // Playback resumes for correct and wrong answers alike.
        isPauseDueToQuestion = false;
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Pending runnables are removed first so none runs against the released player.
        progressHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
