/*
 * Stops the user from dragging the video's time bar to a point before wrongAnswerSeekPosition, and
 * snaps back on release. In both cases the player is sought to its own current content position
 * and the bar is set to match, so this listener never seeks to the dragged position itself.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import androidx.media3.ui.TimeBar;

public final class VideoSeekListener implements TimeBar.OnScrubListener {

    public final VideoPlayerActivity activity;

    @Override
    public final void onScrubStart(TimeBar timeBar, long position) {
    }

    @Override
    public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        long currentPosition = videoPlayerActivity.exoPlayer.getContentPosition();
        videoPlayerActivity.exoPlayer.seekTo(currentPosition);
        videoPlayerActivity.timeBar.setPosition(currentPosition);
    }

    public VideoSeekListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, long position) {
        Log.i("SEEK_POSITION", String.valueOf(position));
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // Positions are in milliseconds. With a limit of 30000, a drag to 20000 is pulled back,
        // while a drag to 40000 is left alone.
        if (position < videoPlayerActivity.wrongAnswerSeekPosition) {
            long currentPosition = videoPlayerActivity.exoPlayer.getContentPosition();
            videoPlayerActivity.exoPlayer.seekTo(currentPosition);
            videoPlayerActivity.timeBar.setPosition(currentPosition);
        }
    }
}
