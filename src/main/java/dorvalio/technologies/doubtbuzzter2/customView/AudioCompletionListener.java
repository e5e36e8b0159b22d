/*
 * Resets the audio sheet when its MediaPlayer finishes a track. Progress polling stops, the icon
 * returns to the image the pause action also shows, and the seek bar and elapsed time go back to
 * zero.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.media.MediaPlayer;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final CampaignAudioSheet campaignAudioSheet;

    public AudioCompletionListener(CampaignAudioSheet campaignAudioSheet) {
        this.campaignAudioSheet = campaignAudioSheet;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        CampaignAudioSheet campaignAudioSheet = this.campaignAudioSheet;
        campaignAudioSheet.wasPlayingBeforePause = false;
        campaignAudioSheet.progressHandler.removeCallbacks(campaignAudioSheet.progressRunnable);
        campaignAudioSheet.playPauseIcon.setImageResource(2131231705);
        campaignAudioSheet.seekBar.setProgress(0);
        campaignAudioSheet.currentTimeText.setText("00:00");
    }
}
