/*
 * Bottom sheet that shows half-yearly popup data as a formatted title, a thumbnail and a video
 * player, and implements Player.Listener to decide which of them is visible. onCreateView wires
 * the close button and starts a shimmer. Only when popupData is set does it add the container tap,
 * load the thumbnail, build the ExoPlayer once and post a delayed task. Playback state changes go
 * through onPlaybackStateChanged to onIsPlayingChanged, which switches the thumbnail, progress bar
 * and player view. onResume and onPause toggle playWhenReady, and onDismiss releases the player
 * and clears all pending handler work.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;

import app.dispatch.BaseBottomSheetFragment;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyPopupData;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.apache.commons.lang3.StringUtils;

public class HalfYearlyPopupFragment extends BaseBottomSheetFragment implements Player.Listener {

    /**
     * HalfYearlyClickListener casts this to HalfYearlyActivity, so it must be that activity.
     */
    public PopupHost host;
    public Handler handler;
    public ExoPlayer player;
    public PlayerView playerView;
    public ImageView thumbnailView;
    public TextView titleView;
    /**
     * Glide and ExoPlayer.Builder use this in onCreateView, so it must be set before the view is
     * created whenever popupData is present.
     */
    public Context context;
    public ShimmerFrameLayout shimmerLayout;
    public CardView containerCard;
    /**
     * When null, onCreateView returns the bare layout with the shimmer running, no container tap
     * and no player.
     */
    public HalfYearlyPopupData popupData;
    public ProgressBar progressBar;
    /**
     * The title is formatted with this value minus one, so 5 shows as 4.
     */
    public int pageNumber;

    /**
     * Recorded from getCurrentPosition when the player reports STATE_IDLE.
     */
    public long playbackPosition;

    public HalfYearlyPopupFragment() {
        // A Handler built without a looper binds to the constructing thread's looper, so this
        // constructor must run on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before the dialog is created, for the bottom sheet style to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog1);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_layout_half_yearly, container, false);
        titleView = view.findViewById(2131364770);
        TextView hlcIcon = view.findViewById(R.id.icon_hlc_pro);
        TextView wpIcon = view.findViewById(R.id.icon_wp);
        TextView pfgIcon = view.findViewById(R.id.icon_pfg);
        TextView ncertIcon = view.findViewById(R.id.icon_ncert);
        progressBar = view.findViewById(R.id.progressBar);
        containerCard = view.findViewById(R.id.container);
        thumbnailView = view.findViewById(R.id.thumbnail);
        playerView = view.findViewById(R.id.video_view);
        ImageView closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new HalfYearlyClickListener(this,0));

        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();

        if(popupData == null) return view;

        if(containerCard!=null) {
            containerCard.setOnClickListener(new HalfYearlyClickListener(this, 1));
        }

        // The title is a format string taking one int, so "Page %d" with pageNumber 5 gives "Page
        // 4". A specifier that cannot take an int, such as %f, throws IllegalFormatException.
        titleView.setText(String.format(popupData.getTitle(),pageNumber-1));

        // The shimmer stops only when a thumbnail URL is given; with an empty one it keeps
        // running.
        if(StringUtils.isNotEmpty(popupData.getThumbnail())) {
            Glide.with(context).load(popupData.getThumbnail()).into(thumbnailView);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
        }

        // Built once and reused if the view is recreated. releasePlayer nulls it, so a later view
        // builds a new one.
        if (player==null) {
            var builder = new ExoPlayer.Builder(context);
            player = builder.build();
            playerView.setPlayer(player);
        }

        // Runs action 3 of DelayedActionRunnable after 2000 ms; onDismiss removes it if the sheet
        // closes first.
        handler.postDelayed(new DelayedActionRunnable(this,3), 2000);

        return view;
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {

    }

    @Override
    public final void onIsPlayingChanged(boolean playWhenReady) {
        // The argument is ignored and the branch comes from getPlaybackState, which lets
        // onPlaybackStateChanged call this directly.
        int state = player.getPlaybackState();
        switch (state) {
            case Player.STATE_IDLE:
                // Value 1 stores getCurrentPosition() in playbackPosition; values 2, 3 and 4 switch between the
                // thumbnail, the progress bar and the player view.
                playbackPosition = player.getCurrentPosition();
                break;
            case Player.STATE_BUFFERING:
                // While buffering, the thumbnail stays shown beside the progress bar until
                // STATE_READY swaps in the player view.
                progressBar.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                progressBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
                if (player != null) {
                    player.setPlayWhenReady(false);
                    player.getPlaybackState();
                }
                playerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onCues(List<Cue> info) {}

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters info) {}

    @Override
    public final void onRepeatModeChanged(int value) {}

    @Override
    public final void onPlayerError(PlaybackException error) {}

    @Override
    public final void onPlaybackStateChanged(int value) {
        // The player is null after releasePlayer, so late callbacks are skipped.
        if (player != null) {
            onIsPlayingChanged(player.isPlaying());
        }
    }

    @Override
    public final void onEvents(Player player, Player.Events info) {}

    @Override
    public final void onIsLoadingChanged(boolean flag) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    public final void onVolumeChanged(float value) {}

    @Override
    public final void onTracksChanged(Tracks info) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters info) {}

    @Override
    public final void onPositionDiscontinuity(int value) {}

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onVideoSizeChanged(VideoSize info) {}

    @Override
    public final void onCues(CueGroup info) {}

    @Override
    public final void onMetadata(Metadata info) {}

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {}

    @Override
    public final void onAudioSessionIdChanged(int value) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {}

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int value) {}

    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {}

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {}

    @Override
    public final void onAvailableCommandsChanged(Player.Commands info) {}

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Intentionally does not call super
    }

    @Override
    public final void onMediaItemTransition(MediaItem item, int reason) {}

    @Override
    public final void onMediaMetadataChanged(MediaMetadata parameters) {}

    @Override
    public final void onSurfaceSizeChanged(int first, int second) {}

    /**
     * Releases and nulls the player, so onResume, onPause and onPlaybackStateChanged skip it
     * afterwards.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        releasePlayer();
        if(handler!=null) {
            // A null token removes every posted callback and message, including the delayed task
            // from onCreateView.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            // onResume and onPause mirror each other with setPlayWhenReady(true) and setPlayWhenReady(false).
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * Leaves handler null, unlike the no-argument constructor.
     */
    public HalfYearlyPopupFragment(int unused) {}
}
