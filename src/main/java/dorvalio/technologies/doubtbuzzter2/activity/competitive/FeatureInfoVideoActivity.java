/*
 * Plays a feature-introduction HLS video and then forwards the user to a web view screen. The URL
 * comes from the "videoUrl" intent extra, or from the remote-config key "feature_info_video_url"
 * when that extra is empty. onCreate and network reconnects both call preparePlayer, which reuses
 * one ExoPlayer and resumes from its current position. A main-thread ticker drives the progress
 * bar; it is started and stopped by the lifecycle methods and by playback-state callbacks through
 * the shared isProgressRunning flag. When playback ends, or when either card is tapped,
 * openWebViewAndFinish stores a per-user value, opens WebViewByUrlActivity with the same extras
 * and finishes.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.common.text.CueGroup;


import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import app.listeners2.BackPressCallback;

import app.network.NetworkMonitor;


import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity;


import com.google.android.material.progressindicator.LinearProgressIndicator;

import dorvalio.technologies.doubtbuzzter2.activity.BaseActivity;

import org.apache.commons.lang3.StringUtils;


import java.util.concurrent.TimeUnit;

public class FeatureInfoVideoActivity extends BaseActivity implements Player.Listener {

    public static final int DEFAULT_COUNT = 0;

    /**
     * Created lazily by preparePlayer, released and set to null in onDestroy; a null value makes
     * onResume prepare a fresh player.
     */
    public ExoPlayer player;
    public PlayerView playerView;
    public String videoUrl;
    public LinearProgressIndicator progressIndicator;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards against posting the ticker twice: each starter checks it is false before setting it
     * and posting, and every stop path clears it.
     */
    public boolean isProgressRunning = false;

    public RelativeLayout rootLayout;
    public CardView miniVideoCard;
    public CardView videoCard;
    public View videoContainer;
    /**
     * Read in onCreate from preserved prefs under a per-user key; -1 means nothing has been stored
     * for this user yet.
     */
    public int playCount = DEFAULT_COUNT, lastPosition;
    /**
     * Set only when playback reaches STATE_ENDED; openWebViewAndFinish then also saves the flag
     * that hides the mini video.
     */
    public boolean videoCompleted = false;
    public RelativeLayout placeholderLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_info_video);

        rootLayout = findViewById(R.id.rootLayout);

        // The key embeds the user id, so each user on the device has a separate stored value;
        // openWebViewAndFinish writes to the same key.
        String key = "feature_info_video_count_" + MyApplication.getString2("userId");
        playCount = MyApplication.preservedPrefs.getInt(key, -1);
        Log.d("playCount", "onCreate: " + playCount);

        playerView = findViewById(R.id.player_view);
        miniVideoCard = findViewById(R.id.miniVideoCard);
        videoCard = findViewById(R.id.videoCard);
        videoContainer = findViewById(R.id.videoWrapper);
        placeholderLayout = findViewById(R.id.placeholderLayout);

        // The mini card stays hidden until a value exists for this user, which
        // openWebViewAndFinish writes.
        miniVideoCard.setVisibility(playCount == -1 ? View.GONE : View.VISIBLE);

        videoUrl = getIntent().getStringExtra("videoUrl");

        if (StringUtils.isEmpty(videoUrl)) {
            videoUrl = FirebaseRemoteConfig.getInstance().getString("feature_info_video_url");
        }

        // setOnClickListener replaces any earlier listener, so the assignment further down this
        // method is the one that takes effect and taps open the web view.
        miniVideoCard.setOnClickListener(v -> preparePlayer());
        TextView timerText = findViewById(R.id.timerText);

        progressIndicator = findViewById(R.id.progressBar);
        progressIndicator.setProgress(0);

        NetworkMonitor networkMonitor = new NetworkMonitor(this);
        // Each reported reconnection re-prepares the media; preparePlayer restarts from the
        // player's current position, so playback resumes instead of starting over.
        networkMonitor.observe(this, isConnected -> {
            if (isConnected) {
                preparePlayer();
            }
        });
        preparePlayer();

        // The integer argument is passed through to BackPressCallback unchanged.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));
        miniVideoCard.setOnClickListener(v -> openWebViewAndFinish());
        videoCard.setOnClickListener(v -> openWebViewAndFinish());

    }


    /**
     * Passes 2 and the per-user key to savePreservedValue, so the next onCreate for this user
     * reads a value other than -1 and shows the mini card.
     */
    public void openWebViewAndFinish() {
        String userId = MyApplication.getString2("userId");
        String key = "feature_info_video_count_" + userId;
        MyApplication.savePreservedValue(2, key);

        if (videoCompleted) {
            MyApplication.saveData(true, "hide_mini_video_in_adaptive_screen");
        }

        Intent intent = new Intent(FeatureInfoVideoActivity.this, WebViewByUrlActivity.class);
        // Forwards every extra this activity received, including "videoUrl", to the web view
        // screen.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // Finishing triggers onPause and onDestroy, which stop the ticker and release the player.
        finish();
    }

    public void preparePlayer() {
        // The player and its listener are attached only once; later calls reuse them and replace
        // the media source.
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
            player.addListener(this);
        }
        // Load video from the local or remote URL

        Uri videoUri = videoUrl != null ? Uri.parse(videoUrl) : null;
        // A null URL leaves the player created but with no media, so no state callbacks arrive and
        // the placeholder is never swapped for the video.
        if (videoUri == null) return;
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory((Context) this);
        MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
        // Passing the current position as the start position makes a re-prepare after reconnecting
        // continue where playback was; a fresh player reports 0.
        player.setMediaSource(mediaSource, player.getCurrentPosition());
        player.prepare();
        player.setPlayWhenReady(true); // Auto-play

        // The video view stays hidden behind the placeholder until onPlaybackStateChanged reports
        // STATE_READY.
        playerView.setVisibility(View.GONE);
        placeholderLayout.setVisibility(View.VISIBLE);
    }

    // Updates the progress bar while the video is playing
    public final Runnable progressTicker = this::updateProgress;


    public void updateProgress() {
        long duration = 0;
        if (player != null) {
            duration = player.getDuration();
            long position = player.getCurrentPosition();
            // The product is computed in long, so large positions do not overflow; e.g. 30000 ms
            // of 120000 ms gives 3000000 / 120000 = 25. A duration that is not yet known is not
            // positive, so progress shows 0.
            int progress = duration > 0 ? (int) ((position * 100) / duration) : 0;
            progressIndicator.setProgress(progress);
        }

        // The ticker reschedules itself every second only while a positive duration is known and
        // the flag is set. Otherwise the chain stops here and the flag is cleared so it can restart.
        if (duration > 0 && isProgressRunning) {
            handler.postDelayed(progressTicker, TimeUnit.SECONDS.toMillis(1));
        } else {
            isProgressRunning = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onDestroy the player is null, so a new one is built; otherwise playback simply
        // resumes.
        if (player == null) {
            preparePlayer();
        } else {
            player.setPlayWhenReady(true);
        }

        // Restarts the ticker stopped by onPause; if the duration is still unknown, the first tick
        // clears the flag and the chain ends.
        if (!isProgressRunning) {
            isProgressRunning = true;
            handler.post(progressTicker);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false); // Pause playback
        }
        isProgressRunning = false;
        // Removing pending posts stops the chain immediately instead of waiting for the next tick
        // to see the cleared flag.
        handler.removeCallbacks(progressTicker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        isProgressRunning = false;
        handler.removeCallbacks(progressTicker);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        switch (state) {
            // STATE_IDLE has no branch, so the placeholder stays visible until the player becomes
            // ready.
            case Player.STATE_READY -> {
                // Show video, hide loader
                playerView.setVisibility(View.VISIBLE);
                placeholderLayout.setVisibility(View.GONE);

                // Start smooth progress updates
                if (!isProgressRunning) {
                    isProgressRunning = true;
                    handler.post(progressTicker);
                }
            }
            case Player.STATE_BUFFERING -> {
                // Remove updates when buffering
                isProgressRunning = false;
                handler.removeCallbacks(progressTicker);
            }
            case Player.STATE_ENDED -> {
                // Stop updates completely
                isProgressRunning = false;
                handler.removeCallbacks(progressTicker);

                // Ensure progress bar fills fully
                progressIndicator.setProgress(progressIndicator.getMax());

                // Sets the wrapper's width to the card's measured width; requestLayout is needed
                // for the changed layout params to be applied.
                videoContainer.getLayoutParams().width = videoCard.getWidth();
                videoContainer.requestLayout();
                // Must be set before openWebViewAndFinish, which reads it to decide whether to
                // save the hide flag.
                videoCompleted = true;
                videoCard.setAlpha(1f);
                openWebViewAndFinish();
                miniVideoCard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The remaining callbacks have empty bodies, so these player events cause no change on this
     * screen.
     */
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    public void onPlaybackException(PlaybackException error) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    public void onVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onAudioSessionIdChanged(int state) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {

    }

    @Override
    public void onPositionDiscontinuity(int error) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata result) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo streamInfo) {

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onVolumeChanged(float volume) {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands capabilities) {

    }

    @Override
    public void onCues(CueGroup cueGroup) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }
}
