package audio;

import android.media.MediaPlayer;

/**
 * The onboarding clip failed to load or play: the player is freed, so the next step starts clean.
 */
public final class AudioErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayerManager player;

    public AudioErrorListener(AudioPlayerManager player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (mediaPlayer == player.mediaPlayer) {
            player.release();
        }
        return true;
    }
}
