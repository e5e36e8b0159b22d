package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import player.SeekListener;

/**
 * Previews earlier than wrongAnswerSeekPosition get the same handling as a finished seek; later
 * previews are only logged.
 */
public final class VideoSeekListener implements SeekListener {

    public final VideoPlayerActivity activity;

    @Override
    public final void onSeekBegin(long position) {
    }

    @Override
    public final void onSeekEnd(long position, boolean canceled) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        long currentPosition = videoPlayerActivity.exoPlayer.X();
        videoPlayerActivity.exoPlayer.G(5, currentPosition);
        // The time bar gets the same value that was passed to the player, so the bar and the
        // player agree.
        videoPlayerActivity.timeBar.setPosition(currentPosition);
    }

    public VideoSeekListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onSeekPreview(long position) {
        Log.i("SEEK_POSITION", String.valueOf(position));
        VideoPlayerActivity videoPlayerActivity = this.activity;
        if (position < videoPlayerActivity.wrongAnswerSeekPosition) {
            long currentPosition = videoPlayerActivity.exoPlayer.X();
            videoPlayerActivity.exoPlayer.G(5, currentPosition);
            videoPlayerActivity.timeBar.setPosition(currentPosition);
        }
    }
}
