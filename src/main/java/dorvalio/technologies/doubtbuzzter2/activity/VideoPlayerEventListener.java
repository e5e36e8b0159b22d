/*
 * Switches UserAuthenticationActivity between an image slider and a video player as Media3
 * playback changes state. When the player becomes ready, the player view takes over and playback
 * starts. When playback ends or fails, the player view is hidden, the slider container is shown
 * again and resetImageSlider is called. The listener works only through the activity's container,
 * playerView and player fields and its resetImageSlider method, and its other callbacks do
 * nothing.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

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
import android.util.Log;
import android.view.View;

public final class VideoPlayerEventListener implements Player.Listener {

    public final UserAuthenticationActivity activity;

    public VideoPlayerEventListener(UserAuthenticationActivity activity) {
        this.activity = activity;
    }

    // Playback state: 2 = buffering, 3 = ready, 4 = ended
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Buffering is only logged; whichever view is visible stays as it is.
        if (playbackState == Player.STATE_BUFFERING) {
            Log.d("VideoDebug", "Video buffering...");
        }
        else if (playbackState == Player.STATE_READY) {
            // On ready, the slider container is hidden before the player view is shown and play() is
            // called on the player.
            activity.container.setVisibility(View.GONE);
            activity.playerView.setVisibility(View.VISIBLE);
            // This branch runs every time the state reaches READY, so recovering from a stall
            // mid-video repeats the view switch and calls play() again.
            activity.player.play();
        }
        else if (playbackState == Player.STATE_ENDED) {
            Log.d("VideoDebug", "Video ended \u2014 show image 1 again");
            // Ending reverses the ready switch: the player view is hidden, the slider container
            // returns and resetImageSlider is called.
            activity.playerView.setVisibility(View.GONE);
            activity.container.setVisibility(View.VISIBLE);
            activity.resetImageSlider();
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Log.e("VideoDebug", "Player error: " + error.getMessage());
        // Errors take the same path as the end of playback, so a failed video leaves the slider
        // showing.
        activity.playerView.setVisibility(View.GONE);
        activity.container.setVisibility(View.VISIBLE);
        activity.resetImageSlider();
    }

    /**
     * The remaining overrides have empty bodies; errors are acted on only through onPlayerError,
     * not onPlayerErrorChanged.
     */
    @Override public final void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    @Override public final void onMediaMetadataChanged(MediaMetadata commands) {}
    @Override public final void onIsLoadingChanged(boolean value) {}
    @Override public final void onSurfaceSizeChanged(int width, int height) {}
    @Override public final void onPlayerErrorChanged(PlaybackException error) {}
    @Override public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override public final void onTrackSelectionParametersChanged(TrackSelectionParameters timeline) {}
    @Override public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}
    @Override public final void onIsPlayingChanged(boolean value) {}
    @Override public final void onRepeatModeChanged(int value) {}
    @Override public final void onTracksChanged(Tracks mediaMetadata) {}
    @Override public final void onVideoSizeChanged(VideoSize value) {}
    @Override public final void onPlaybackSuppressionReasonChanged(int value) {}
    @Override public final void onMetadata(Metadata value) {}
    @Override public final void onCues(List<Cue> value) {}
    @Override public final void onShuffleModeEnabledChanged(boolean value) {}
    @Override public final void onCues(CueGroup cueList) {}
    @Override public final void onAudioSessionIdChanged(int value) {}
    @Override public final void onPositionDiscontinuity(int value) {}
    @Override public final void onAvailableCommandsChanged(Player.Commands videoSize) {}
    @Override public final void onRenderedFirstFrame() {}
    @Override public final void onDeviceVolumeChanged(int reason, boolean value) {}
    @Override public final void onSkipSilenceEnabledChanged(boolean value) {}
    @Override public final void onPlayWhenReadyChanged(boolean value, int reason) {}
    @Override public final void onEvents(Player player, Player.Events value) {}
    @Override public final void onVolumeChanged(float volume) {}
}
