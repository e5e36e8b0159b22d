/*
 * Handles clicks for VideoPlayerFragment. Modes 0 and 1 both launch full screen. Any other mode
 * toggles mute on the host's player and swaps the icon, and does nothing when the player is null.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import androidx.media3.exoplayer.ExoPlayer;
import android.view.View;

public final class PlaybackClickListener implements View.OnClickListener {
    public final int mode;
    public final VideoPlayerFragment host;

    public PlaybackClickListener(VideoPlayerFragment videoPlayerFragment, int i) {
        this.mode = i;
        this.host = videoPlayerFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.host.launchFullScreen();
                break;
            case 1:
                this.host.launchFullScreen();
                break;
            default:
                final VideoPlayerFragment videoPlayerFragment = this.host;
                ExoPlayer player = videoPlayerFragment.player;
                if (player != null) {
                    player.getVolume();
                    // The comparison is exact. Only a volume of exactly 0 counts as muted and is
                    // raised to 1. Any other level, such as 0.5, is set to 0 with the other icon.
                    if (player.getVolume() == 0.0f) {
                        videoPlayerFragment.playIconView.setImageDrawable(videoPlayerFragment.getResources().getDrawable(2131232051, null));
                        videoPlayerFragment.player.setVolume(1.0f);
                        break;
                    } else {
                        videoPlayerFragment.playIconView.setImageDrawable(videoPlayerFragment.getResources().getDrawable(2131231823, null));
                        videoPlayerFragment.player.setVolume(0.0f);
                        break;
                    }
                }
                break;
        }
    }
}
