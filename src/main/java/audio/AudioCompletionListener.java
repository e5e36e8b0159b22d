package audio;

import android.media.MediaPlayer;

/**
 * The onboarding clip ended (a looping clip never ends): it stays loaded, so the same step can
 * resume it, and is rewound to its start.
 */
public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayerManager player;

    public AudioCompletionListener(AudioPlayerManager player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer == player.mediaPlayer && !player.looping) {
            mediaPlayer.seekTo(0);
        }
    }
}
