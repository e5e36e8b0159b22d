/*
 * Restores playback once a quality switch has loaded. When the player reports STATE_READY, the
 * listener detaches itself, seeks to the saved position, reapplies playWhenReady, resets
 * feedbackShown, re-adds the question thumbnails from questionList, hides the speed panel and logs
 * a quality_interested_in event. It reads exoPlayer, microLectureContent and the intent from the
 * activity, so microLectureContent must be set by the time the player becomes ready.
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

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.VideoQualityDto;

import java.util.HashMap;

/**
 * Carries a playback position, playWhenReady and the chosen quality. Only onPlaybackStateChanged acts on them; every
 * other callback is empty.
 */
public final class VideoPlayerListener2 implements Player.Listener {
    public final VideoPlayerActivity activity;
    /**
     * Passed to seekTo, so it is a position in milliseconds within the current media item.
     */
    public final long position;
    /**
     * Applied only after the seek, so playback resumes or stays paused as it was before the
     * switch.
     */
    public final boolean playWhenReady;
    /**
     * Only its getQuality string is used, as the Quality event value.
     */
    public final VideoQualityDto quality;

    public VideoPlayerListener2(VideoPlayerActivity activity, long position, boolean playWhenReady, VideoQualityDto quality) {
        this.activity = activity;
        this.position = position;
        this.playWhenReady = playWhenReady;
        this.quality = quality;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // 3: the player is ready after the quality switch
        if (state == Player.STATE_READY) {
            VideoPlayerActivity playerActivity = this.activity;
            // Removing itself first makes the restore run once; left attached, any later return to
            // READY, such as after the seek below finishes buffering, would seek back to the old
            // position again.
            playerActivity.exoPlayer.removeListener(this);
            playerActivity.exoPlayer.seekTo(position);
            playerActivity.exoPlayer.setPlayWhenReady(playWhenReady);
            playerActivity.feedbackShown = false;
            playerActivity.addQuestionThumbs(playerActivity.questionList);
            playerActivity.hideSpeedPanel();
            // The event ties the chosen quality to the chapter, lecture and subject; SubjectName
            // is null when the intent lacks selectedSubject.
            HashMap params = new HashMap<String, String>();
            params.put("Quality", quality.getQuality());
            params.put("ChapterId", playerActivity.microLectureContent.getChapterId());
            params.put("ChapterName", playerActivity.microLectureContent.getChapterName());
            params.put("MicrolectureId", playerActivity.microLectureContent.getId());
            params.put("MicrolectureName", playerActivity.microLectureContent.getTitle());
            params.put("SubjectName", playerActivity.getIntent().getStringExtra("selectedSubject"));
            MyApplication.logFirebaseEventWithParams("quality_interested_in", params);
            StringBuilder message = new StringBuilder();
            message.append("Quality change media item count and index ");
            // The log pairs the media item count with the current index, showing which item the
            // switch left playing.
            message.append(playerActivity.exoPlayer.getMediaItemCount());
            message.append(" current ");
            message.append(playerActivity.exoPlayer.getCurrentMediaItemIndex());
            Log.d(VideoPlayerActivity.logTag, message.toString());
        }
    }

    /**
     * This and the remaining callbacks are empty, so errors, track changes and other events do
     * nothing and leave the listener attached.
     */
    @Override
    public void onMediaItemTransition(MediaItem info, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata info) {
    }

    @Override
    public void onIsLoadingChanged(boolean flag) {
    }

    @Override
    public void onSurfaceSizeChanged(int first, int second) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException info) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters info) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters info) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldInfo, Player.PositionInfo newInfo, int reason) {
    }

    @Override
    public void onIsPlayingChanged(boolean flag) {
    }

    @Override
    public void onRepeatModeChanged(int value) {
    }

    @Override
    public void onTracksChanged(Tracks info) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize info) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public void onMetadata(Metadata info) {
    }

    /**
     * Player.Listener has both a List<Cue> and a CueGroup form of onCues, just as it has two forms
     * of onPositionDiscontinuity; each is overridden here with an empty body.
     */
    @Override
    public void onCues(List<Cue> info) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
    }

    @Override
    public void onCues(CueGroup info) {
    }

    @Override
    public void onAudioSessionIdChanged(int value) {
    }

    @Override
    public void onPositionDiscontinuity(int value) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands info) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onDeviceVolumeChanged(int value, boolean flag) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean flag) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean flag, int value) {
    }

    @Override
    public void onEvents(Player player, Player.Events info) {
    }

    @Override
    public void onVolumeChanged(float value) {
    }

    /**
     * No error handling happens here; the restore steps run only on STATE_READY.
     */
    @Override
    public void onPlayerError(PlaybackException info) {
    }
}
