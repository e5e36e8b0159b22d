/*
 * Media3 Player listener for a MiniVideoPlayer that reacts only to playback-state changes and
 * errors. Idle saves the position and shows the loading bar. Ready shows the video and hides the
 * loading bar. Ended releases the player. An error shows a short toast with the exception message
 * and then releases the player.
 */
package app.player;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;

public final class PlayerEventListener implements Player.Listener {
    public final MiniVideoPlayer player;

    /**
     * The empty overrides that follow accept these events and change nothing in the mini player.
     */
    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {}

    @Override
    public final void onAudioAttributesChanged(AudioAttributes attributes) {}

    @Override
    public final void onAudioSessionIdChanged(int i2) {}

    @Override
    public final void onCues(CueGroup cues) {}

    @Override
    public final void onIsLoadingChanged(boolean loading) {}

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {}

    @Override
    public final void onMediaItemTransition(MediaItem item, int reason) {}

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {}

    @Override
    public final void onMetadata(Metadata metadata) {}

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int i2) {}

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {}

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i2) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException playback) {}

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo old, Player.PositionInfo newPosition, int i2) {}

    @Override
    public final void onRepeatModeChanged(int repeatMode) {}

    @Override
    public final void onSeekBackIncrementChanged(long i2) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

    @Override
    public final void onSurfaceSizeChanged(int i2, int i4) {}

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {}

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

    @Override
    public final void onTracksChanged(Tracks tracks) {}

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {}

    @Override
    public final void onVolumeChanged(float volume) {}

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // STATE_BUFFERING fails every test here and does nothing, so the loading bar keeps
        // whatever visibility the last state gave it.
        if (playbackState != Player.STATE_IDLE) {
            if (playbackState != Player.STATE_READY) {
                if (playbackState == Player.STATE_ENDED) {
                    // Reaching the end goes through the same release used on errors and by the
                    // close click in PlayerClickListener.
                    player.release();
                    return;
                }
                return;
            }
            // Once playback is ready the video shows and
            // the spinner hides.
            player.playerView.setVisibility(View.VISIBLE);
            player.loadingBar.setVisibility(View.GONE);
            return;
        }
        // Saves the current playback position into player.position before showing the loading bar;
        // this dereferences player.player without a null check.
        player.position = player.player.getCurrentPosition();
        player.loadingBar.setVisibility(View.VISIBLE);
    }

    public PlayerEventListener(MiniVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // getMessage can return null, and string concatenation then shows "Error: null".
        Toast.makeText(player.getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        // Release runs after the toast is queued, using the same cleanup as the ended state.
        player.release();
    }
}
