package dorvalio.technologies.doubtbuzzter2.helper;

import player.Capabilities;
import player.ChapterListHolder;
import player.DialogDismissListener;
import player.MediaItem;
import player.PlaybackParams;
import player.PlayerListener;
import player.PositionInfo;
import player.SectionAdapter;
import player.Timeline;
import player.TrackInfo;
import player.VideoSize;

import androidx.fragment.app.D_2;

/**
 * No-op PlayerListener base. Every callback except onIsPlayingChanged is final, so subclasses can
 * only react to play/pause changes. Handling any other event requires removing final from that
 * method.
 */
public class PlayerEventAdapter extends D_2 implements PlayerListener {
    @Override
    public final void onAudioSessionId(int i) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
    }

    @Override
    public final void onAvailableCommandsChanged(Capabilities capabilities) {
    }

    @Override
    public final void onIsLoadingChanged(boolean z) {
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    @Override
    public final void onCues(cues.CueGroup cueGroup) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParams playbackParams) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline) {
    }

    @Override
    public final void onPositionDiscontinuity(int i, PositionInfo positionInfo, PositionInfo positionInfo2) {
    }

    /**
     * The only overridable hook. By default it does nothing.
     */
    @Override
    public void onIsPlayingChanged(boolean z) {
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
    }

    @Override
    public final void onTracksChanged(TrackInfo trackInfo) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onRepeatModeChanged(int i) {
    }

    @Override
    public final void onPlaylistMetadataChanged(SectionAdapter sectionAdapter) {
    }

    @Override
    public final void onMetadata(measure.MeasureResult measureResult) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean z) {
    }

    @Override
    public final void onDeviceInfoChanged(device.DeviceInfo deviceInfo) {
    }

    @Override
    public final void onSeekBackIncrementChanged(int i) {
    }

    @Override
    public final void onVolumeChanged(int i) {
    }

    @Override
    public final void onPlayerError(ChapterListHolder playbackExceptionModel) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onPlayWhenReadyChanged(int i, boolean z) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public final void onDeviceVolumeChanged(int i, boolean z) {
    }

    @Override
    public final void onPlayerStateChanged(DialogDismissListener state) {
    }

    @Override
    public final void onVolumeChangedFloat(float f) {
    }

    @Override
    public final void onCuesChanged(cues.CueGroup cueGroup) {
    }

}
