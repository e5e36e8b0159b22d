/*
 * Plays the video from the "video_uri" extra in a full-screen ExoPlayer bound to a PlayerView.
 * setupPlayer creates the player once, wires the share, messaging and feedback controls, and loads
 * the media; the network observer calls it again. Player state changes drive the buffering
 * spinner, a single seek to the requested start, and the finishing result at the end of the video.
 * Back needs two presses within 2 seconds and returns the current position in "video_starting".
 * onDestroy releases the player and cancels the pending hide task.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.media3.exoplayer.ExoPlayer;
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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import app.network.NetworkMonitor;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import static dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams;

/**
 * Full-screen player for the "video_uri" extra. It can start at "video_starting" and returns the
 * playback position as its result. Every player callback below is empty except onIsPlayingChanged.
 */
public class ExoPlayerActivity extends BaseAuthActivity implements Player.Listener {

    public ExoPlayer player;
    public String videoUri;
    public PlayerView playerView;
    public ProgressBar progressBar;
    /**
     * Starts at 0, so the first back press always falls outside the 2-second window and only shows
     * the toast.
     */
    public long lastBackPressTime;
    public ImageView backButton;
    public Handler handler;
    /**
     * Hides the player controls 200 ms after onCreate; onDestroy removes it if it is still
     * pending.
     */
    public Runnable hideControlsTask;
    public boolean fromChapterDetail;
    public String doubtId;
    public String doubtText;
    /**
     * A value above 0 means a seek is pending at the next READY state; -1 marks it as done.
     */
    public long resumePosition = 0;
    public long videoEndPosition;
    public ConstraintLayout rootLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hides top bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);
        rootLayout = findViewById(R.id.root_layout);
        if (getIntent() != null)
            fromChapterDetail = getIntent().getBooleanExtra("isFromChapterDetail", false);
        // Landscape is forced only when the activity is opened from chapter detail; otherwise the
        // orientation is left unchanged.
        if (fromChapterDetail) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        playerView = findViewById(R.id.player_view);
        // Keeps the display awake while the player view is on screen.
        playerView.setKeepScreenOn(true);
        progressBar = findViewById(R.id.progress_bar);
        backButton = findViewById(R.id.iv_back_btn);
        handler=new Handler();
        backButton.setOnClickListener(v -> onBackPressed());
        if (getIntent().hasExtra("video_uri")) {
            videoUri = getIntent().getStringExtra("video_uri");
        }
        if (getIntent().hasExtra("doubt")) {
            doubtText = getIntent().getStringExtra("doubt");
        }
        if (getIntent().hasExtra("doubtId")) {
            doubtId = getIntent().getStringExtra("doubtId");
        }
        // Positions are in milliseconds, as ExoPlayer uses them; a missing extra or 0 starts from
        // the beginning with no seek.
        if (getIntent().hasExtra("video_starting")) {
            resumePosition = getIntent().getLongExtra("video_starting", 0);
            Log.i("VDIEORESPONSEOPTION", "RESUMTTIME :: " + resumePosition);

        }
        if (getIntent().hasExtra("video_ending")) {
            videoEndPosition = getIntent().getLongExtra("video_ending", 0);
        }
        NetworkMonitor check = new NetworkMonitor(this);
        // Each time the network comes back, setupPlayer runs again after 100 ms. The existing
        // player is kept, but the click listeners and media item are set up again, at the
        // current position.
        check.observe(this, onNetwork -> {
            if (onNetwork) {
                new Handler().postDelayed(this::setupPlayer, 100);
            }
        });
        setupPlayer();
        hideControlsTask = () -> playerView.hideController();
        handler.postDelayed(hideControlsTask, 200);
    }

    public final void setupPlayer() {

        final ImageButton shareButton = findViewById(R.id.bt_share);
        final ImageButton whatsappButton = findViewById(R.id.bt_whatsapp);
        final RelativeLayout feedbackLayout = findViewById(R.id.rl_feedback_response);

        // StringUtils.isEmpty is true for both null and an empty string, so without doubt text the
        // share, messaging and feedback controls are hidden; their listeners are still attached
        // below.
        if (StringUtils.isEmpty(doubtText)) {
            shareButton.setVisibility(View.GONE);
            whatsappButton.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
        }

        shareButton.setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, doubtText);
            startActivity(shareIntent);
        });

        // Remote config values are read on each setupPlayer call and captured by the click lambda
        // below.
        String whatsappNumber = FirebaseRemoteConfig.getInstance().getString("whatsapp_number");
        String messageTemplate = FirebaseRemoteConfig.getInstance().getString("whatsapp_message_template");


        whatsappButton.setOnClickListener(v -> {
            try {


                String message = messageTemplate + "\n" + doubtText;

                // The action is replaced by ACTION_SEND three lines down; pinning the package
                // makes startActivity throw if that app is missing, and the catch turns that into
                // a toast.
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setPackage("com.whatsapp");
                // stripSeparators removes spaces, dashes and similar characters from the
                // configured number before the account suffix is added.
                sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(whatsappNumber) + "@s.whatsapp.net");
                startActivity(sendIntent);
            } catch (Exception e) {
                Toast.makeText(this, getText(R.string.whatsapp_toast), Toast.LENGTH_LONG).show();
            }
        });

        // The feedback control always reports liked as true.
        feedbackLayout.setOnClickListener(v -> sendFeedback(doubtId, true));


        // The player is created and bound only once; later calls reuse it, which keeps it through
        // network reconnects.
        if (player == null) {
            // Create the player.
            player = new ExoPlayer.Builder(this).build();

            // Bind the player to the view.
            playerView.setPlayer(player);
        }
        // Without a URI the player exists but has no media, and the listener is never added.
        if (videoUri == null) {
            return;
        }
        Uri uri = Uri.parse(videoUri);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        // Passing false as resetPosition keeps the player's current position instead of jumping
        // back to the start.
        player.setMediaItem(mediaItem, false);
        player.prepare();
        player.setPlayWhenReady(true);

        // Listen for player events.
        player.addListener(this);
    }

    public final void sendFeedback(String doubtId, boolean liked) {
        // doubtId and liked go out as query parameters of a GET; success is ignored, and
        // String.valueOf turns a null error message into the text "null" in the snackbar.
        HashMap map = new HashMap<>();
        map.put("doubtId", doubtId);
        map.put("liked", liked);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, buildUrlWithParams("/secure/pseudoLive/solution/user/feedback", map), null, response -> {
        }, error -> AppUtils.showErrorSnackbar(rootLayout, String.valueOf(error.getMessage())));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }


    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }


    @Override
    public final void onRestart() {
        super.onRestart();
        if (player != null) {
            // Playback resumes only in onRestart, after the activity was stopped; a pause that
            // never reached onStop leaves the player paused.
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }


    public static final int REQUEST_CODE_DEFAULT = 0;

    @Override
    public final void onPlaybackStateChanged(int value) {}

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {}

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {}

    @Override
    public final void onIsLoadingChanged(boolean enabled) {}

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {}

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters tracks) {}

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    @Override
    public final void onIsPlayingChanged(boolean changed) {
        // This runs only when isPlaying flips and branches on the current playback state, so a
        // state change that leaves isPlaying unchanged does not reach this switch.
        int playbackState = player.getPlaybackState();
        switch (playbackState) {
            case Player.STATE_IDLE:
                // Handle when the player is in idle state (stopped)
                resumePosition = player.getCurrentPosition();
                break;

            case Player.STATE_BUFFERING:
                // buffering
                progressBar.setVisibility(View.VISIBLE);
                break;

            case Player.STATE_READY:
                // ready
                progressBar.setVisibility(View.GONE);
                // Seek back to the stored position only when resuming playback
                if (resumePosition > 0) {
                    player.seekTo(resumePosition);
                    // Setting -1 makes the seek happen once: with "video_starting" at 30000, the
                    // first READY state jumps to 30 s and later READY states do not.
                    resumePosition = -1;
                }
                break;

            case Player.STATE_ENDED:
                // ended
                if (getIntent().getBooleanExtra("gotoToDoListCreation", false)) {
                    MyApplication.openToDoList(ExoPlayerActivity.this);
                } else {
                    // The result carries the position from player.getCurrentPosition() and video_ended set to
                    // true.
                    Intent data = new Intent();
                    data.putExtra("video_starting", player.getCurrentPosition());
                    data.putExtra("video_ended", true);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            default:
                break;
        }
    }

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
    public final void onCues(List<Cue> list) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {}

    @Override
    public final void onCues(CueGroup cues) {}

    @Override
    public final void onAudioSessionIdChanged(int value) {}

    @Override
    public final void onPositionDiscontinuity(int value) {}

    @Override
    public final void onAvailableCommandsChanged(Player.Commands value) {}

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onDeviceVolumeChanged(int value, boolean enabled) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {}

    @Override
    public final void onPlayWhenReadyChanged(boolean enabled, int value) {}

    @Override
    public final void onEvents(Player player, Player.Events value) {}

    @Override
    public final void onVolumeChanged(float volume) {}

    @Override
    public final void onPlayerError(PlaybackException error) {}


    @Override
    public final void onBackPressed() {

        // A second press within 2000 ms of the first exits: presses 1500 ms apart close the
        // screen, 2500 ms apart show the toast again. The current position is both returned and
        // saved under "video_starting".
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            Intent data = new Intent();
            data.putExtra("video_starting", player.getCurrentPosition());
            MyApplication.saveData(player.getCurrentPosition(), "video_starting");
            setResult(RESULT_OK, data);
            super.onBackPressed();
        } else {
            Toast.makeText(this, getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, so each toast starts a fresh 2-second window.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the hide task if it has not run yet, so it cannot touch the view after
        // destruction.
        if (hideControlsTask != null) {
            handler.removeCallbacks(hideControlsTask);
        }
        if (player != null) {
            // Nulling player after release makes the null checks in onPause and onRestart skip it.
            player.release();
            player = null;
        }

    }

}
