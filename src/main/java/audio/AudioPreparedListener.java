package audio;

import android.media.MediaPlayer;

/**
 * The onboarding clip is ready: it starts at the volume the mute choice asks for.
 */
public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlayerManager player;

    public AudioPreparedListener(AudioPlayerManager player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != player.mediaPlayer) {
            // A newer clip replaced this one while it was preparing.
            return;
        }
        player.prepared = true;
        player.setVolume();
        mediaPlayer.start();
    }
}
