package audio;

import android.media.MediaPlayer;

/**
 * The one voice-over player of the onboarding steps: the current clip, whether it is prepared, its
 * looping and the user's mute choice, which every clip keeps.
 */
public final class AudioPlayerManager {
    private static AudioPlayerManager instance;

    /** The MediaPlayer of the current clip, or null. */
    public Object mediaPlayer;
    /** The URL of the current clip. */
    public Object currentUrl;
    public boolean prepared;
    public boolean looping;
    public boolean muted;

    private AudioPlayerManager() {
    }

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    /** Applies the mute state to the prepared clip: volume 0 when muted, else 1. */
    public void setVolume() {
        MediaPlayer player = (MediaPlayer) mediaPlayer;
        if (player != null && prepared) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void toggleMute() {
        muted = !muted;
        setVolume();
    }

    /** Stops and frees the current clip. */
    public void release() {
        MediaPlayer player = (MediaPlayer) mediaPlayer;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet: nothing to stop.
            }
            player.release();
        }
        mediaPlayer = null;
        currentUrl = null;
        prepared = false;
    }
}
