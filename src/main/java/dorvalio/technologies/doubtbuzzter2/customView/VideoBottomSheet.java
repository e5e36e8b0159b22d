/*
 * Shows a bottom-sheet dialog with a thumbnail and an ExoPlayer. Two seconds after the view is
 * built, it starts HLS playback of videoUrl through DelayedActionRunnable. The sheet is also a
 * Player.Listener: onIsPlayingChanged swaps the spinner, thumbnail and player views. When the
 * video ends, it closes the sheet and opens the to-do list. playbackPosition is shared with the
 * runnable and the full-screen launch; releasePlayer, which runs on dismiss, frees the player and
 * cancels the pending start.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import androidx.media3.exoplayer.ExoPlayer;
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.apache.commons.lang3.StringUtils;

public class VideoBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements Player.Listener {

    public PlayerView playerView;
    public ExoPlayer player;
    /**
     * Milliseconds from the start; DelayedActionRunnable seeks here when playback begins.
     */
    public long playbackPosition = 0;

    /**
     * Must be set before onCreateView, since Glide and ExoPlayer.Builder are given it there.
     */
    public Context context;
    public CardView closeCard;
    public String videoUrl;

    public String imageUrl;

    public DialogHostCallback listener;

    public ImageView thumbnailView;
    public ProgressBar progressBar;
    public ShimmerFrameLayout shimmerLayout;

    public ImageView actionButton;

    public Handler handler;

    public VideoBottomSheet() {
        // A Handler built with no Looper argument uses the Looper of the constructing thread, so
        // delayed runnables run on that thread.
        handler = new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called in onCreate so the transparent style applies before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.TransparentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_video_layout, container, false);

        progressBar = view.findViewById(R.id.todoProgressBar);
        closeCard = view.findViewById(R.id.videoCloseCard);
        thumbnailView = view.findViewById(R.id.todoThumbnail);
        playerView = view.findViewById(R.id.todoVideoPlayer);

        closeCard.setOnClickListener(new TodoPopupClickListener(this, 3));

        actionButton = view.findViewById(R.id.videoActionButton);
        thumbnailView.setOnClickListener(new TodoPopupClickListener(this, 1));
        playerView.setOnClickListener(new TodoPopupClickListener(this, 2));
        actionButton.setOnClickListener(new TodoPopupClickListener(this, 0));

        shimmerLayout = view.findViewById(R.id.fundaShimmer);
        // The shimmer stays on unless imageUrl is non-empty, in which case it stops as soon as the
        // thumbnail load is requested.
        shimmerLayout.startShimmer();

        // Load thumbnail image
        if (StringUtils.isNotEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(thumbnailView);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
        }

        // Builds the player only once; if the view is recreated while a player still exists, that
        // player is reused.
        if (player == null) {
            player = new ExoPlayer.Builder(context).build();
            playerView.setPlayer(player);
        }

        // Start the video playback after a short delay
        DelayedActionRunnable startPlayback = new DelayedActionRunnable(this, 5);
        // After 2000 ms, the default branch of the runnable plays videoUrl from playbackPosition
        // and registers this sheet as the listener.
        handler.postDelayed(startPlayback, 2000);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releasing here also cancels the delayed start if the sheet closes within the first two
        // seconds.
        releasePlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Do nothing to prevent state saving.
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling the player makes later pause and resume calls skip it.
            player = null;
        }

        if (handler != null) {
            // A null token removes every pending callback and message, including the delayed
            // playback start.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Reads the position under the same key that launchFullScreenPlayer puts on its
            // intent. If player is null, the seek throws and the catch swallows it, but the
            // position is kept for the delayed start.
            playbackPosition = MyApplication.getLongData("video_starting");
            // Zero or a negative value leaves the current position alone.
            if (playbackPosition > 0) {
                player.seekTo(playbackPosition);
            }

        } catch (Exception e) {

        }
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player and its position stay for onResume.
        pausePlayback();
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands playbackParameters) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onAudioSessionIdChanged(int playbackState) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackStateChanged(int error) {

    }

    @Override
    public void onCues(CueGroup cueGroup) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public void onIsLoadingChanged(boolean loading) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playbackSuppressionReason, int state) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata metadata) {

    }

    @Override
    public void onDeviceVolumeChanged(int playbackSuppressionReason, boolean isSkipSilence) {

    }

    @Override
    public void onTracksChanged(Tracks mediaMetadata) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters events) {

    }

    @Override
    public void onSurfaceSizeChanged(int videoWidth, int videoHeight) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onIsPlayingChanged(boolean playWhenReady) {
        // This runs only when isPlaying changes, so it reads the player's state at that moment.
        // For example, a stall that stops playback arrives here with STATE_BUFFERING.
        int state = player.getPlaybackState();
        switch (state) {
            case Player.STATE_BUFFERING: // buffering
                progressBar.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY: // ready
                progressBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_IDLE: // idle
                // Saves the position so a later start can seek back to it.
                playbackPosition = player.getCurrentPosition();
                break;
            case Player.STATE_ENDED: // ended
                pausePlayback();
                playerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                // Dismissing triggers onDismiss, which releases the player; the to-do list then
                // opens with the stored context.
                dismiss();
                MyApplication.openToDoList(context);
                break;
        }
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onVolumeChanged(float volume) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters tracks) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException playbackException) {

    }

    @Override
    public void onEvents(Player player, Player.Events mediaMetadata) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onMetadata(Metadata errorMessage) {

    }

    public void launchFullScreenPlayer() {
        // Reads the field into a local before the empty check.
        String videoUrl = this.videoUrl;
        if (StringUtils.isNotEmpty(videoUrl)) {
            Intent overlayIntent = new Intent(context, ExoPlayerActivity.class);
            overlayIntent.putExtra("video_uri", videoUrl);

            if (player != null) {
                // Takes the live position so the full-screen player continues where this one is.
                playbackPosition = player.getCurrentPosition();
            }
            overlayIntent.putExtra("video_starting", playbackPosition);
            overlayIntent.putExtra("gotoToDoListCreation", true);
            startActivity(overlayIntent);
        }

        // Pauses and cancels the pending start even when videoUrl is empty, so the delayed
        // runnable cannot start playback behind the new screen.
        pausePlayback();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCues(List<Cue> cueText) {

    }

    /**
     * Leaves handler unset, unlike the no-argument constructor, and does not store the int
     * argument.
     */
    public VideoBottomSheet(int i) {}
}
