/*
 * Plays one HLS video full screen and leaves when it ends or when back is pressed. onCreate reads
 * the URL and the "close" flag from the intent, with a remote config URL as the fallback. It binds
 * the views and then calls initializePlayer, which builds the ExoPlayer once and passes the URI to
 * startPlayback. onPause and onResume share playbackPosition: pausing stores the position, and
 * resuming either continues the live player or restarts the stream at that position. The ended
 * state in onIsPlayingChanged and the back callback both exit through openTopicSelectionAndFinish.
 */
package dorvalio.technologies.doubtbuzzter2.activity.video_screens.neet;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import java.util.List;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;





import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity;



import app.network.NetworkMonitor;

import org.apache.commons.lang3.StringUtils;

/**
 * Full-screen HLS video screen. It registers itself on the player in startPlayback; of the
 * listener callbacks only onIsPlayingChanged does anything.
 */
public class FullScreenVideoActivity extends AppCompatActivity implements Player.Listener {

    /**
     * Written in onPause and on state 1 in onIsPlayingChanged, then passed to the player by every startPlayback.
     * It starts at 0, so the first playback passes 0.
     */
    public long playbackPosition = 0;
    /**
     * Taken from the "videoUrl" extra, or from remote config when that extra is null or empty.
     * onResume parses it again on every restart.
     */
    public String videoUrl;
    public ExoPlayer player;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public ImageView thumbnail;
    /**
     * From the "close" extra, and true when the extra is absent. It decides whether
     * openTopicSelectionAndFinish launches the topic selection screen before finishing.
     */
    public boolean closeOnExit;

    /**
     * Only checked against null: the ready state shows topicCard when a "category" extra was
     * supplied.
     */
    public String category;
    /**
     * Read and cleared by the network observer in onCreate, so a pending topicCard reveal happens
     * at most once per time the flag is set.
     */
    public boolean pendingFlag;

    public CardView topicCard;
    public CardView backButtonCard;

    public static final int ZERO_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);

        // System back exits the same way as reaching state 4 in onIsPlayingChanged.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openTopicSelectionAndFinish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        videoUrl = getIntent().getStringExtra("videoUrl");
        closeOnExit = getIntent().getBooleanExtra("close", true);

        Log.d("MockDemoActivity", "videoUrl: " + videoUrl);
        // StringUtils.isEmpty treats null and "" alike, so either an absent or a blank extra falls
        // back to the remote config key.
        if (StringUtils.isEmpty(videoUrl)) {
            videoUrl = FirebaseRemoteConfig.getInstance().getString("neet_weak_topic_selection_video_url");
        }
        playerView = findViewById(R.id.player_view);

        progressBar = findViewById(R.id.progressBar);

        CardView btNoted = findViewById(R.id.btn_no);
        btNoted.setOnClickListener(view -> finish());

        backButtonCard = findViewById(R.id.back_card);
        thumbnail = findViewById(R.id.thumbnail);

        backButtonCard.setOnClickListener(view -> finish());
        topicCard = findViewById(R.id.topic_card);
        topicCard.setVisibility(View.VISIBLE);
        getIntent().getStringExtra("Id");
        category = getIntent().getStringExtra("category");
        getIntent().getBooleanExtra("isAttempted", false);
        topicCard.setOnClickListener(view -> {
            finish();
        });

        // Stops the display from timing out while the player view is on screen.
        playerView.setKeepScreenOn(true);

        new NetworkMonitor(this).observe(this, isNetworkAvailable -> {
            // Acts only when a reveal is pending and the network is reported available. It shows
            // topicCard and clears the flag, so later availability reports do nothing.
            if (pendingFlag && isNetworkAvailable) {
                topicCard.setVisibility(View.VISIBLE);
                pendingFlag = false;
            }
        });
        // Runs last, so every view and listener that startPlayback and onIsPlayingChanged use is already bound.
        initializePlayer();
    }


    public final void initializePlayer() {
        // The player is built only when the field is null, so the calls from onCreate and onResume
        // never bind two players to the view.
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
        }

        // Without a URL the player stays bound but has no media, and nothing starts playback.
        if (videoUrl == null) {
            return;
        }

        Uri uri = Uri.parse(videoUrl);
        startPlayback(uri);
    }

    public final void startPlayback(Uri uri) {
        // DefaultDataSource serves both network and local URIs, which covers the HLS playlist and
        // its segments.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory((Context) this);
        MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        // Registering here connects onIsPlayingChanged, which drives the spinner, the view
        // visibility and the exit at the ended state.
        player.addListener(this);
        // Seeks in milliseconds: 30000 restarts 30 s into the stream, and the initial 0 starts
        // from the beginning.
        player.seekTo(playbackPosition);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A null field means no player exists yet, so initializePlayer builds one and starts the
        // URL.
        if (player == null) {
            initializePlayer();
        } else {
            // Restart playback when the player has ended (4) or is idle (1)
            if (player.getPlaybackState() == Player.STATE_ENDED || player.getPlaybackState() == Player.STATE_IDLE) {
                // Ended or idle leaves nothing playable, so the source is set up again and seeks
                // to playbackPosition. In the ready or buffering states only playWhenReady is
                // switched back on, and playback continues from where it is.
                Uri uri = Uri.parse(videoUrl);
                startPlayback(uri);
            }
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // The position is saved before pausing so a later restart can seek back to it. For
            // example, pausing at 42000 ms makes the next startPlayback seek to 42000 ms.
            playbackPosition = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onDestroy() {
        if (player != null) {
            // The listener is removed before the field becomes null, because onIsPlayingChanged
            // dereferences player. The view is detached before release so it does not hold the
            // released player.
            player.removeListener(this);
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Branches on getPlaybackState rather than on playWhenReady; states other than 1, 3 and 4 are ignored.
     */
    @Override
    public final void onIsPlayingChanged(boolean playWhenReady) {
        int state = player.getPlaybackState();
        switch (state) {
            case Player.STATE_IDLE: { // idle
                // Idle also records the position, so a restart from onResume seeks back to where
                // the player stopped.
                playbackPosition = player.getCurrentPosition();
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case Player.STATE_READY: { // ready
                // Ready reveals the video and hides the spinner. topicCard appears only when
                // category was supplied.
                playerView.setVisibility(View.VISIBLE);
                if (category != null) topicCard.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            }
            case Player.STATE_ENDED: { // ended
                // When playback reaches the end, isPlaying turns false, which brings control here
                // and leaves the screen.
                openTopicSelectionAndFinish();
                break;
            }
        }
    }

    public final void openTopicSelectionAndFinish() {
        // With the default closeOnExit of true, the screen only finishes. Otherwise the topic
        // selection screen is started in a new task first.
        if (!closeOnExit) {
            Intent intent = new Intent(FullScreenVideoActivity.this, WebViewNeetWeakTopicSelectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    // Remaining player listener callbacks are not used here.

    @Override
    public final void onPlaybackStateChanged(int value) {}

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int value) {}

    @Override
    public final void onMediaMetadataChanged(MediaMetadata value) {}

    @Override
    public final void onIsLoadingChanged(boolean flag) {}

    @Override
    public final void onSurfaceSizeChanged(int first, int second) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException value) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters value) {}

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters value) {}

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int value) {}

    @Override
    public final void onRepeatModeChanged(int value) {}

    @Override
    public final void onTracksChanged(Tracks value) {}

    @Override
    public final void onVideoSizeChanged(VideoSize value) {}

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {}

    @Override
    public final void onMetadata(Metadata value) {}

    @Override
    public final void onCues(List<Cue> value) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {}

    @Override
    public final void onCues(CueGroup value) {}

    @Override
    public final void onAudioSessionIdChanged(int value) {}

    @Override
    public final void onPositionDiscontinuity(int value) {}

    @Override
    public final void onAvailableCommandsChanged(Player.Commands value) {}

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {}

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {}

    @Override
    public final void onEvents(Player player, Player.Events value) {}

    @Override
    public final void onVolumeChanged(float value) {}

    @Override
    public final void onPlayerError(PlaybackException value) {}
}
