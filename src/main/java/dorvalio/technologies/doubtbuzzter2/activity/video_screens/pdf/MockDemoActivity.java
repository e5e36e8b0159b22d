/*
 * Shows an HLS instructions video whose URL comes only from remote config, then hands the PDF
 * details this screen was started with to the PDF viewer. onCreate copies the PDF extras into
 * fields, binds the views and calls initializePlayer. initializePlayer builds the player once and
 * passes the URI to startPlayback. onPause and onResume share playbackPosition to pause, then
 * either continue or restart the stream. The ended state in onIsPlayingChanged and the back
 * handlers all lead to openPdfViewer, which forwards the stored fields and finishes this screen.
 */
package dorvalio.technologies.doubtbuzzter2.activity.video_screens.pdf;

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
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;



import app.network.NetworkMonitor;

/**
 * Plays the notes instructions video, then opens PdfViewerActivity with the PDF extras this screen
 * was started with. Only onIsPlayingChanged acts among the listener callbacks.
 */
public class MockDemoActivity extends AppCompatActivity implements Player.Listener {

    /**
     * Milliseconds, saved in onPause and in the idle state and used as the seek target by each
     * startPlayback. It stays 0 until the first save.
     */
    public long playbackPosition = 0;
    /**
     * pdfPath comes from the intent. videoUrl is the remote config string, which is empty when the
     * key has no value.
     */
    public String pdfPath, videoUrl;
    /**
     * Kept only so openPdfViewer can forward them under the same extra keys. pdfTitle gets a
     * string resource fallback there when it is null.
     */
    public String pdfTitle, pdfUrl, pdfUrlForOffline, notesType, subjectName;
    public ExoPlayer player;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public ImageView thumbnail;

    /**
     * Compared with null in the ready state to decide whether topicCard is shown.
     */
    public String category;
    /**
     * Read and cleared by the network observer below, so a pending topicCard reveal happens at
     * most once per time the flag is set.
     */
    public boolean pendingFlag;

    public CardView topicCard;
    public CardView backButtonCard;

    public static final int ZERO_INDEX = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_demo);

        // Back through the dispatcher opens the PDF viewer, the same exit as state 4 in onIsPlayingChanged.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openPdfViewer();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        // Unlike the PDF details read next, the video URL ignores the intent, so every launch
        // plays the configured video.
        videoUrl = FirebaseRemoteConfig.getInstance().getString("notes_instructions_video");

        pdfUrl = getIntent().getStringExtra("pdfUrl");
        pdfUrlForOffline = getIntent().getStringExtra("pdfUrlForOffline");
        pdfPath = getIntent().getStringExtra("pdfPath");

        pdfTitle = getIntent().getStringExtra("pdfTitle");
        notesType = getIntent().getStringExtra("notesType");
        subjectName = getIntent().getStringExtra("subjectName");

        Log.d(TAG, "videoUrl: " + videoUrl);
        Log.d(TAG, "pdfUrl: " + pdfUrl);
        Log.d(TAG, "pdfPath: " + pdfPath);
        Log.d(TAG, "title: " + pdfTitle);

        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progressBar);
        CardView btNoted = findViewById(R.id.btn_no);
        // This button and the back card only finish, without opening the PDF viewer.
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

        playerView.setKeepScreenOn(true);

        new NetworkMonitor(this).observe(this, isNetworkAvailable -> {
            // Acts only when a reveal is pending and the network is available. It shows topicCard
            // and clears the flag.
            if (pendingFlag && isNetworkAvailable) {
                topicCard.setVisibility(View.VISIBLE);
                pendingFlag = false;
            }
        });

        // Runs after every view is bound, because startPlayback and the listener callbacks use
        // them.
        initializePlayer();
    }

    @Override
    public final void onBackPressed() {


            // With the "startTest" extra set to true, the PDF viewer opens directly. Otherwise the
            // superclass passes the event to the dispatcher, where the callback from onCreate is
            // registered.
            if (getIntent() != null && getIntent().getBooleanExtra("startTest", false)) {
                openPdfViewer();
            } else {
                super.onBackPressed();
            }

    }

    /**
     * The player is created and bound once. A null or empty remote config value leaves it bound
     * with no media.
     */
    public final void initializePlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
        }

        if (videoUrl == null || videoUrl.isEmpty()) {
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
        // visibility and the hand-off at the ended state.
        player.addListener(this);
        // Seeks in milliseconds: after a pause at 42000 ms a restart resumes at 42000 ms, and the
        // first playback starts at 0.
        player.seekTo(playbackPosition);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // A null field means no player exists yet, so initializePlayer builds one and checks the
        // URL itself.
        if (player == null) {
            initializePlayer();
        } else {
            // Restart playback when the player has ended (4) or is idle (1)
            if (videoUrl != null && !videoUrl.isEmpty() && (player.getPlaybackState() == Player.STATE_ENDED || player.getPlaybackState() == Player.STATE_IDLE)) {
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
            // The position is saved before pausing so a restart in onResume can seek back to it.
            playbackPosition = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // The listener is dropped before the field is nulled, because onIsPlayingChanged
            // dereferences player.
            player.removeListener(this);
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onIsPlayingChanged(boolean playWhenReady) {
        int state = player.getPlaybackState();
        switch (state) {
            case Player.STATE_IDLE: { // idle
                // Idle also records the position, so a restart from onResume resumes where the
                // player stopped.
                playbackPosition = player.getCurrentPosition();
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case Player.STATE_READY: { // ready
                // Ready reveals the video and hides the spinner. topicCard appears only when
                // category was supplied.
                playerView.setVisibility(View.VISIBLE);
                if (category != null)
                    topicCard.setVisibility(View.VISIBLE);


                progressBar.setVisibility(View.GONE);
                break;
            }
            case Player.STATE_ENDED: { // ended
                // When playback reaches the end, isPlaying turns false, which brings control here
                // and opens the PDF viewer.
                openPdfViewer();
                break;
            }
        }
    }


    private static final String TAG = "MockDemoActivity";


    public final void openPdfViewer() {
        // Each PDF field is forwarded under the key it was read from, so the viewer receives what
        // this screen received. A null title becomes the R.string.pdf text.
        Intent intent = new Intent(MockDemoActivity.this, PdfViewerActivity.class)
                .putExtra("pdfUrl", pdfUrl)
                .putExtra("pdfPath", pdfPath)
                .putExtra("pdfUrlForOffline", pdfUrlForOffline)
                .putExtra("notesType", notesType)
                .putExtra("subjectName", subjectName)
                .putExtra("pdfTitle", pdfTitle != null ? pdfTitle : getString(R.string.pdf));

        // The new-task flag is set on the viewer intent, and finish removes this screen, so back
        // from the viewer does not return to the video.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
