/*
 * Starts playback as soon as the audio sheet's MediaPlayer finishes preparing. It then sizes the
 * seek bar and total-time label from the track duration and begins progress polling.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.media.MediaPlayer;

public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final CampaignAudioSheet campaignAudioSheet;

    public AudioPreparedListener(CampaignAudioSheet campaignAudioSheet) {
        this.campaignAudioSheet = campaignAudioSheet;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        CampaignAudioSheet campaignAudioSheet = this.campaignAudioSheet;
        mediaPlayer.start();
        campaignAudioSheet.playPauseIcon.setImageResource(2131231704);
        int duration = mediaPlayer.getDuration();
        campaignAudioSheet.totalTimeText.setText(CampaignAudioSheet.formatTime(duration));
        campaignAudioSheet.seekBar.setMax(duration);
        // Polling is posted here and in the play branch of the contact popup listener; completion,
        // error and pause remove it.
        campaignAudioSheet.progressHandler.post(campaignAudioSheet.progressRunnable);
    }
}
