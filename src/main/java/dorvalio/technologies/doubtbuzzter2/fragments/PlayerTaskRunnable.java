/*
 * Task run for VideoPlayerFragment. Mode 0 checks for a buffering timeout: when buffering has
 * lasted at least the threshold, it releases the player and shows the thumbnail in place of the
 * player views. Any other mode prepares playback from the host's videoUrl when that URL is not
 * empty.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.Player;
import android.net.Uri;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

public final class PlayerTaskRunnable implements Runnable {
    public final int mode;
    public final VideoPlayerFragment host;

    public PlayerTaskRunnable(VideoPlayerFragment videoPlayerFragment, int i) {
        this.mode = i;
        this.host = videoPlayerFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoPlayerFragment videoPlayerFragment = this.host;
                // A bufferingStartTime of 0 or less means no buffering is in progress, so nothing
                // happens. For example, a start of 10000, a threshold of 5000 and a current time
                // of 15000 give an elapsed 5000, which is at least 5000, so playback is abandoned.
                if (videoPlayerFragment.bufferingStartTime > 0 && System.currentTimeMillis() - videoPlayerFragment.bufferingStartTime >= videoPlayerFragment.bufferingThresholdMs) {
                    ExoPlayer player = videoPlayerFragment.player;
                    if (player != null) {
                        player.release();
                        // Clearing the field makes later null checks on the player, such as the
                        // mute toggle, skip it.
                        videoPlayerFragment.player = null;
                    }
                    videoPlayerFragment.progressBar.setVisibility(View.GONE);
                    videoPlayerFragment.playerView.setVisibility(View.GONE);
                    videoPlayerFragment.playIconView.setVisibility(View.GONE);
                    videoPlayerFragment.thumbnailView.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            default:
                VideoPlayerFragment videoPlayerFragment2 = this.host;
                // A null or empty URL leaves the player unprepared.
                if (StringUtils.isNotEmpty(videoPlayerFragment2.videoUrl)) {
                    videoPlayerFragment2.prepareVideo(Uri.parse(videoPlayerFragment2.videoUrl));
                    break;
                }
                break;
        }
    }
}
