/*
 * A Fragment that is also a media3 Player.Listener, so a fragment subclass can register itself
 * with a player. The only player event it can then react to is the change in the playing flag.
 * Every other callback has an empty body that subclasses cannot replace.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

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
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;

import java.util.List;

import androidx.fragment.app.Fragment;

/**
 * No-op Player.Listener base. Every callback except onIsPlayingChanged is final, so subclasses can
 * only react to play/pause changes. Handling any other event requires removing final from that
 * method.
 */
public class PlayerEventAdapter extends Fragment implements Player.Listener {
    @Override
    public final void onAudioSessionIdChanged(int i) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands capabilities) {
    }

    @Override
    public final void onIsLoadingChanged(boolean z) {
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParams) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
    }

    /**
     * The only override point. The player passes true when playback is actually advancing, and
     * false on pause, end, error or a buffering stall.
     */
    @Override
    public void onIsPlayingChanged(boolean z) {
    }

    /**
     * Buffering, ready and ended transitions are not surfaced; only the derived isPlaying flag is.
     */
    @Override
    public final void onPlaybackStateChanged(int i) {
    }

    @Override
    public final void onTracksChanged(Tracks trackInfo) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onRepeatModeChanged(int i) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata sectionAdapter) {
    }

    @Override
    public final void onMetadata(Metadata measureResult) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean z) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onSeekBackIncrementChanged(long i) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    /**
     * Player errors are ignored as well, since both error callbacks are final and empty.
     */
    @Override
    public final void onPlayerError(PlaybackException playbackExceptionModel) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public final void onDeviceVolumeChanged(int i, boolean z) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException state) {
    }

    @Override
    public final void onVolumeChanged(float f) {
    }

    /**
     * The deprecated List<Cue> overload is stubbed alongside the CueGroup version, so neither form
     * of cue update reaches subclasses.
     */
    @Override
    public final void onCues(List<Cue> cueGroup) {
    }

}
