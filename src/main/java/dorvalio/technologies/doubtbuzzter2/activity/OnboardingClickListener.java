/*
 * Dispatches onboarding clicks by action: 0 steps back with the tag "UI_BACK_BOTTOM", 1 advances
 * with "BUTTON_CLICK", and any other value toggles mute on the shared audio player singleton. The
 * toggle flips the singleton's muted flag and applies the matching volume to its media player only
 * if one exists and is prepared. It then swaps the activity's audio icon and logs an analytics
 * event carrying the new state.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.media.MediaPlayer;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

import java.util.HashMap;

import audio.AudioPlayerManager;

public final class OnboardingClickListener implements View.OnClickListener {

    public final OnboardingActivityNew activity;
    public final int action;

    public OnboardingClickListener(OnboardingActivityNew activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final OnboardingActivityNew activity = this.activity;

        switch (action) {
            case 0:
                final int maxStep = OnboardingActivityNew.DEFAULT_INDEX;
                activity.navigateBack("UI_BACK_BOTTOM");
                break;

            case 1:
                final int currentStep = OnboardingActivityNew.DEFAULT_INDEX;
                activity.advanceStep("BUTTON_CLICK");
                break;

            default:
                final int totalSteps = OnboardingActivityNew.DEFAULT_INDEX;

                AudioPlayerManager playerManager = AudioPlayerManager.getInstance();
                // The flag is flipped even when there is no prepared player, so the new state
                // stays in the singleton.
                playerManager.muted = !playerManager.muted;

                MediaPlayer player = (MediaPlayer) playerManager.mediaPlayer;
                if (player != null && playerManager.prepared) {
                    if (playerManager.muted) {
                        // Volume 0 on both channels silences playback without stopping it; 1f
                        // restores full volume.
                        player.setVolume(0f, 0f);
                    } else {
                        player.setVolume(1f, 1f);
                    }
                }

                // Update mute icon
                if (AudioPlayerManager.getInstance().muted) {
                    activity.audioIcon.setImageResource(R.drawable.ic_mute_2);
                } else {
                    activity.audioIcon.setImageResource(R.drawable.ic_mute_1);
                }

                // Log mute click event
                HashMap<String, String> values = new HashMap<>();
                // The value logged is the state after the toggle, as "true" or "false".
                values.put("mute", String.valueOf(AudioPlayerManager.getInstance().muted));
                MyApplication.logFirebaseEventWithParams("onboarding_audio_mute_click", values);
                break;
        }
    }
}
