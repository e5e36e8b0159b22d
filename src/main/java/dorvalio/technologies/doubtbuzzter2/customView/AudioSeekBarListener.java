/*
 * Keeps the MediaPlayer of the owning CampaignAudioSheet in step with its SeekBar, reading the
 * player, label and handler from that owner at each callback. A drag seeks the player and
 * refreshes the elapsed-time label. Touching the bar stops the owner's progress runnable so it
 * cannot move the thumb mid-drag, and letting go restarts it.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

public final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CampaignAudioSheet owner;


    public AudioSeekBarListener(CampaignAudioSheet owner)
    {
        this.owner = owner;

    }


    public final void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {
       if(fromUser){
           MediaPlayer Player = owner.mediaPlayer;
           if (Player != null) {
               Player.seekTo(progress);
               owner.currentTimeText.setText(CampaignAudioSheet.formatTime(progress));
           }
       }

    }

    public final void onStartTrackingTouch(@NonNull SeekBar seekBar) {
       owner.progressHandler.removeCallbacks(owner.progressRunnable);

    }

    public final void onStopTrackingTouch(@NonNull SeekBar seekBar) {
        MediaPlayer Player = owner.mediaPlayer;
        // Updates restart only while audio plays; a null or paused player leaves them stopped.
        if (Player != null ? Player.isPlaying() : false) {
            owner.progressHandler.post(owner.progressRunnable);

        }
    }
}
