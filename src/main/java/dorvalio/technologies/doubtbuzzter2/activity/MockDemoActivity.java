/*
 * Plays an HLS instruction video, with its URL read from Firebase Remote Config, and then forwards
 * the PDF extras it was started with to PdfViewerActivity. onCreate reads the extras, binds the
 * views and calls initializePlayer, which creates one ExoPlayer and passes the URL to playVideo.
 * The Player.Listener callback onIsPlayingChanged reads the playback state: it toggles the spinner
 * and, when playback ends, opens the PDF viewer and finishes. onPause saves the position, onResume
 * resumes or re-prepares the stream, and onDestroy releases the player.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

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

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.R;

/**
 * Registers itself as the player's listener, so its many Player.Listener overrides are mostly
 * empty stubs.
 */
public class MockDemoActivity extends androidx.appcompat.app.AppCompatActivity implements Player.Listener {
    /**
     * Null until initializePlayer runs and again after onDestroy; initializePlayer and onResume
     * check for null before creating a player.
     */
    public ExoPlayer player;
    public boolean isPlayerReady;

    // UI Components
    public PlayerView playerView;
    public CardView categoryCard, pdfCard;
    public ProgressBar progressBar;
    public ImageView thumbnailView;

    public static final int DEFAULT_INT = 0;

    // Player state
    public long playbackPosition = 0;

    // Data variables
    public String videoUrl, pdfUrl, category, pdfPath, pdfTitle, notesType, subjectName;

    /**
     * Never read here; it is only forwarded to PdfViewerActivity.
     */
    public String pdfUrlForOffline;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_demo);


        // Added with this activity as lifecycle owner, so the dispatcher removes the callback when
        // the activity is destroyed.
        MockDemoBackCallback callback1 = new MockDemoBackCallback(this, 4);
        getOnBackPressedDispatcher().addCallback(this, callback1);


        // Remote Config returns an empty string for an unset key, and initializePlayer then skips
        // playback, leaving only the card and back arrow to move on.
        videoUrl = FirebaseRemoteConfig.getInstance().getString("notes_instructions_video");
        // The extras may be null and are passed on unchanged by openPdfViewer; only pdfTitle gets
        // a fallback there.
        pdfUrl = getIntent().getStringExtra("pdfUrl");
        pdfUrlForOffline = getIntent().getStringExtra("pdfUrlForOffline");
        pdfPath = getIntent().getStringExtra("pdfPath");
        pdfTitle = getIntent().getStringExtra("pdfTitle");
        notesType = getIntent().getStringExtra("notesType");
        subjectName = getIntent().getStringExtra("subjectName");


        Log.d("MockDemoActivity", "videoUrl: " + videoUrl);
        Log.d("MockDemoActivity", "pdfUrl: " + pdfUrl);
        Log.d("MockDemoActivity", "pdfPath: " + pdfPath);
        Log.d("MockDemoActivity", "title: " + pdfTitle);

        // Initialize views
        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);
        // The back arrow closes the screen without opening the PDF.
        CardView ivBackArrow = findViewById(R.id.iv_back_arrow);
        ivBackArrow.setOnClickListener(view -> {
            finish();
        });

        pdfCard = findViewById(R.id.pdfCard);
        thumbnailView = findViewById(R.id.thumbnailView);

        // Tapping the PDF card skips the rest of the video and hands off at once.
        pdfCard.setOnClickListener(v -> {
            openPdfViewer();
        });

        categoryCard = findViewById(R.id.categoryCard);
        categoryCard.setVisibility(View.VISIBLE);
        String chapterId = getIntent().getStringExtra("Id");
        category = getIntent().getStringExtra("category");
        boolean startTest = getIntent().getBooleanExtra("isAttempted", false);
        categoryCard.setOnClickListener(v -> {
        });

        // Enable screen on state
        playerView.setKeepScreenOn(true);

        new app.network.NetworkMonitor(this).observe(this, isAvailable -> {
        });


        // Runs last because initializePlayer attaches the player to playerView, which must already
        // be found.
        initializePlayer();
    }


    /**
     * Safe to call repeatedly: the player is built only once. With no URL it returns before any
     * media is set, so the player stays idle and no listener is attached.
     */
    public final void initializePlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
        }


        if (videoUrl == null || videoUrl.isEmpty()) {
            return;
        }


        playVideo(Uri.parse(videoUrl));

    }


    public final void playVideo(Uri uri) {
        // DefaultDataSource handles http(s) as well as local and content URIs, so the same path
        // serves any URL form the config holds.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);

        // Create HLS media source
        MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));

        // setMediaSource replaces any earlier source, so a second call from onResume restarts the
        // stream instead of queueing it.
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        player.addListener(this);

        // Resumes from the last saved position: 0 on the first start, or for example 42000 ms if
        // the activity was paused 42 s in.
        player.seekTo(playbackPosition);
    }


    // Player listener callbacks
    @Override
    public final void onIsPlayingChanged(boolean playWhenReady) {
        // Reads Player states, where 1 is STATE_IDLE, 3 is STATE_READY and 4 is STATE_ENDED;
        // buffering (2) changes nothing. This runs only when isPlaying flips, not on every state
        // change.
        int playbackState = player.getPlaybackState();
        switch (playbackState) {
            case 1:
                // Idle means the stream stopped, so the position is kept for the next playVideo
                // seek.
                playbackPosition = player.getCurrentPosition();

                progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                playerView.setVisibility(View.VISIBLE);
                if (category != null) {
                    categoryCard.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                break;
            case 4:
                // The end of the video is what moves the user on to the notes.
                openPdfViewer();
                break;
        }
    }


    public final void openPdfViewer() {


        // Copies the PDF extras one by one; the title falls back to the untitled string so the
        // viewer always gets one.
        Intent intent = new Intent(this, PdfViewerActivity.class)
                .putExtra("pdfUrl", pdfUrl)
                .putExtra("pdfPath", pdfPath)
                .putExtra("pdfUrlForOffline", pdfUrlForOffline)
                .putExtra("notesType", notesType)
                .putExtra("subjectName", subjectName)
                .putExtra("pdfTitle", pdfTitle != null ? pdfTitle : getString(R.string.untitled))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        // Finishing means back from the viewer does not return to the video.
        finish();
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (player == null) {
            initializePlayer();
        } else {
            // Re-prepares only when the player is idle, as after an error, or ended. A buffering
            // or ready player just continues via setPlayWhenReady.
            if (videoUrl != null && !videoUrl.isEmpty() && (player.getPlaybackState() == 4 ||
                    player.getPlaybackState() == 1)) {
                playVideo(Uri.parse(videoUrl));
            }

            player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // Saves the position before pausing so a later re-prepare can seek back to it.
            playbackPosition = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // The listener is removed before release so a late state callback cannot open the PDF
            // viewer during teardown.
            player.removeListener(this);
            player.release();
            player = null;
        }
        super.onDestroy();
    }


    @Override
    public final void onBackPressed() {
        // With the startTest extra set, back goes to the PDF viewer instead of leaving.
        if (getIntent() != null && getIntent().getBooleanExtra("startTest", false)) {
            openPdfViewer();
        } else {
            super.onBackPressed();
        }


    }

    /**
     * The remaining callbacks of Player.Listener are ignored here.
     */
    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters error) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata eventTime) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int mediaItemTransitionReason) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize newTrackSelection) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int shuffleModeEnabled) {
    }

    @Override
    public final void onCues(List<Cue> cueGroup) {
    }

    /**
     * State changes are handled in onIsPlayingChanged by querying getPlaybackState, so this stays
     * empty.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    /**
     * Errors get no UI. The player drops to idle, which onResume treats as a cue to re-prepare
     * from the saved position.
     */
    @Override
    public final void onPlayerError(PlaybackException audioSessionId) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean manifest) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands mediaMetadata) {
    }

    @Override
    public final void onAudioSessionIdChanged(int position) {
    }

    @Override
    public final void onEvents(Player player, Player.Events playbackParameters) {
    }

    @Override
    public final void onDeviceVolumeChanged(int duration, boolean groups) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean groups, int shuffleMode) {
    }

    @Override
    public final void onVolumeChanged(float playbackParameters) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException videoSize) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onTracksChanged(Tracks trackGroup) {
    }

    @Override
    public final void onPositionDiscontinuity(int error) {
    }

}
