/*
 * Handles a MediaPlayer error for the audio sheet by logging the what and extra codes, clearing
 * the resume flag and stopping progress polling.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.media.MediaPlayer;
import android.util.Log;

public final class AudioErrorListener implements MediaPlayer.OnErrorListener {
    public final CampaignAudioSheet campaignAudioSheet;

    public AudioErrorListener(CampaignAudioSheet campaignAudioSheet) {
        this.campaignAudioSheet = campaignAudioSheet;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        CampaignAudioSheet campaignAudioSheet = this.campaignAudioSheet;
        Log.e("AudioPlayer", "Error: what=" + what + ", extra=" + extra);
        campaignAudioSheet.wasPlayingBeforePause = false;
        campaignAudioSheet.progressHandler.removeCallbacks(campaignAudioSheet.progressRunnable);
        // Returning true tells MediaPlayer the error was handled, so it does not also call the
        // completion listener.
        return true;
    }
}
