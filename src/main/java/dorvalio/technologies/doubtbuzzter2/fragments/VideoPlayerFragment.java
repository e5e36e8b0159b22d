/*
 * Shows a video preview in a fragment. The thumbnail appears first, with a shimmer while the view
 * is set up, and the display then switches between thumbnail, inline player and loader as
 * ExoPlayer states arrive through onIsPlayingChanged. The player is built lazily in prepareVideo
 * and released either at STATE_ENDED or in onDestroyView. savedPosition carries the playback point
 * across those releases: it is captured at IDLE and seeked to at READY. Two handlers drive delayed
 * work: hideHandler posts PlayerTaskRunnable type 1 two seconds after the thumbnail is shown, and
 * mainHandler posts type 0 after the buffering threshold. launchFullScreen passes the current
 * position to ExoPlayerActivity through videoLauncher, and ResponseHandler type 4 handles the
 * result.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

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

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;

import com.facebook.shimmer.ShimmerFrameLayout;


import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Registered through addListener at the end of prepareVideo. Of the listener callbacks, only onIsPlayingChanged has a
 * body.
 */
public class VideoPlayerFragment extends Fragment implements Player.Listener {

    public String thumbnailUrl;
    public String videoUrl;
    /**
     * Holds the pending buffering check so cancelHideControls can remove it; it is null when none
     * is pending.
     */
    public PlayerTaskRunnable hideControlsTask;
    public ExoPlayer player;
    /**
     * Position in milliseconds. Only values above 0 are resumed, and the value becomes -1 once it
     * has been applied.
     */
    public long savedPosition;
    /**
     * When true and no player exists, launchFullScreen sends 0 instead of savedPosition.
     */
    public boolean startFromBeginning;
    public androidx.activity.result.ActivityResultLauncher videoLauncher;
    public Handler hideHandler;
    public ShimmerFrameLayout shimmerLayout;
    public PlayerView playerView;
    public ImageView thumbnailView;
    public ImageView playIconView;
    public ProgressBar progressBar;
    // Set once playback has become ready
    public boolean controlsVisible = false;
    /**
     * A value of -1 means not buffering. Otherwise it is the wall-clock millis at which buffering
     * began.
     */
    public long bufferingStartTime = -1; // Start time of buffering
    /**
     * The default is replaced in onCreateView by the remote-config value, which is also used as
     * the thumbnail timeout.
     */
    public long bufferingThresholdMs = 4000;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoPlayerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the ActivityResultLauncher
        videoLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ResponseHandler(this, 4)
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);
        // The fragment requires arguments; getArguments() returning null would throw here. Missing
        // keys fall back to "".
        videoUrl = getArguments().getString("url", "");
        thumbnailUrl = getArguments().getString("thumbnail", "");
        getArguments().getBoolean("asat_screen_type_result", false);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // FirebaseRemoteConfig.getLong yields 0 when the key has no value, and the next line maps
        // that back to 4000 ms.
        bufferingThresholdMs = remoteConfig.getLong("ASAT_VIDEO_BUFFERING_THRESHOLD_MS");
        if(bufferingThresholdMs == 0) bufferingThresholdMs = 4000;
        // Initialize views
        progressBar = view.findViewById(R.id.loader_video_controller);
        shimmerLayout = view.findViewById(R.id.lottie_loader);
        thumbnailView = view.findViewById(R.id.imgv_profile_user);
        playIconView = view.findViewById(R.id.imgv_play3);
        playerView = view.findViewById(R.id.main_video_player);

        // The three clickable views map to PlaybackClickListener types 0, 1 and 2.
        thumbnailView.setOnClickListener(new PlaybackClickListener(this, 0));

        playerView.setOnClickListener(new PlaybackClickListener(this, 1));

        playIconView.setOnClickListener(new PlaybackClickListener(this, 2));


        // When thumbnailUrl is empty the shimmer keeps running, the thumbnail stays hidden, and no
        // delayed task is scheduled.
        shimmerLayout.startShimmer();

        if (StringUtils.isNotEmpty(thumbnailUrl)) {
            // Load thumbnail
            // Glide.with(View) ties the request to the fragment or activity hosting the view; off the
            // main thread it is tied to the application context, so it is not cancelled with this
            // fragment's lifecycle.
            // The buffering threshold doubles as the thumbnail timeout in ms and is narrowed to
            // int.
            int timeout = (int) bufferingThresholdMs;
            com.bumptech.glide.Glide.with(thumbnailView).load(thumbnailUrl)
                    .placeholder(R.drawable.default_user_image)
                    .timeout(timeout).into(thumbnailView);
            // The shimmer stops as soon as the load starts, not when the image arrives; the
            // placeholder covers the gap.
            shimmerLayout.stopShimmer();
            // Show thumbnail
            shimmerLayout.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);

            if (StringUtils.isNotEmpty(videoUrl)) {
                // Schedule the delayed task after 2 seconds
                hideHandler = new Handler();
                hideHandler.postDelayed(new PlayerTaskRunnable(this, 1), 2000);
            }
        }
        return view;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata commands) {

    }

    @Override
    public void onIsLoadingChanged(boolean isPlaying) {

    }

    @Override
    public void onSurfaceSizeChanged(int oldPosition, int newPosition) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters mediaMetadata) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelections) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // The isPlaying argument is not used; the branch is chosen from the player's current
        // playback state.
        switch (player.getPlaybackState()) {
            case Player.STATE_IDLE:
                // The position is kept so a later READY can seek back to it. Pending buffering
                // checks are dropped.
                savedPosition = player.getCurrentPosition();
                bufferingStartTime = -1;
                cancelHideControls();
                break;

            case Player.STATE_READY:
                controlsVisible = true;
                progressBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                playIconView.setVisibility(View.VISIBLE);

                // Resume from saved position
                if (savedPosition > 0) {
                    player.seekTo(savedPosition);
                    savedPosition = -1;
                }

                bufferingStartTime = -1;
                cancelHideControls();
                break;

            case Player.STATE_BUFFERING:
                // Before playback has first become ready, buffering keeps the thumbnail up. After
                // that, the player stays visible with the loader over it.
                if (!controlsVisible) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.GONE);
                    playIconView.setVisibility(View.GONE);
                } else {
                    thumbnailView.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    playIconView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.VISIBLE);

                bufferingStartTime = System.currentTimeMillis();
                // Any earlier check is removed first, so at most one buffering check is pending.
                // Example: with a 4000 ms threshold, type 0 runs 4 s later unless IDLE, READY or
                // ENDED cancels it.
                cancelHideControls();

                // Schedule a check after the buffering threshold
                hideControlsTask = new PlayerTaskRunnable(this, 0);

                mainHandler.postDelayed(hideControlsTask, bufferingThresholdMs);
                break;

            case Player.STATE_ENDED:
                if (player != null) {
                    // After release the field is null, so launchFullScreen falls back to
                    // savedPosition and a new prepareVideo call is needed to play again.
                    player.release();
                    player = null;
                }
                playerView.setVisibility(View.GONE);
                playIconView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                bufferingStartTime = -1;
                cancelHideControls();
                break;

        }
    }

    @Override
    public void onRepeatModeChanged(int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int state) {

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isLoading) {

    }

    @Override
    public void onCues(CueGroup cues) {

    }

    @Override
    public void onAudioSessionIdChanged(int reason) {

    }

    @Override
    public void onPositionDiscontinuity(int state) {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands mediaMetadata) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onDeviceVolumeChanged(int state, boolean playWhenReady) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean shuffleModeEnabled, int repeatMode) {

    }

    @Override
    public void onEvents(Player player, Player.Events params) {

    }

    @Override
    public void onVolumeChanged(float volume) {

    }

    /**
     * Calling this with nothing pending does nothing, so it is called freely on every state
     * change.
     */
    public final void cancelHideControls() {
        if (hideControlsTask != null) {
            mainHandler.removeCallbacks(hideControlsTask);
            hideControlsTask = null;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    public final void launchFullScreen() {
        // With an empty videoUrl nothing is launched and no event is logged.
        if (StringUtils.isNotEmpty(videoUrl)) {
            Intent intent = new Intent(requireContext(), ExoPlayerActivity.class);
            intent.putExtra("video_uri", videoUrl);

            if (player != null) {
                // Position precedence: the live player position first; otherwise 0 when
                // startFromBeginning is set; otherwise savedPosition.
                intent.putExtra("video_starting", player.getCurrentPosition());
            } else {
                if (startFromBeginning) {
                    intent.putExtra("video_starting", 0);
                } else {
                    intent.putExtra("video_starting", savedPosition);
                }
            }

            videoLauncher.launch(intent);

            MyApplication.logFirebaseEvent("asat_video_click");
        }
    }

    public final void prepareVideo(Uri uri){
        try {
            MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();

            // A player is built only when none exists, so repeat calls reuse it and just replace
            // the media item.
            if(player == null && player == null){
                player = new ExoPlayer.Builder(requireContext()).build();
                playerView.setPlayer(player);
            }
            player.setMediaItem(mediaItem);
            player.prepare();
            player.setPlayWhenReady(true);
            player.addListener(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending buffering check is removed before release so it cannot run against a
        // released or null player.
        cancelHideControls();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // Playback resumes on return only if a player still exists; the 2 s hideHandler task
            // cleared in onPause is not posted again.
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // hideHandler is null when the thumbnail or video URL was empty. Clearing it stops the
        // delayed type 1 task from running while the fragment is paused.
        if(hideHandler != null)
            hideHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }
}
