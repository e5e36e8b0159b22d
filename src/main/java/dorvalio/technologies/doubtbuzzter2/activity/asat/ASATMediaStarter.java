/*
 * Runnable that starts the three step animations on ASATActivity, then creates and starts a sound
 * from a raw resource, and records on the activity that the verified popup has been shown.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import android.media.MediaPlayer;

public final class ASATMediaStarter implements Runnable {
    public final ASATActivity activity;

    public ASATMediaStarter(ASATActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.stepOneAnimation.playAnimation();
        activity.stepTwoAnimation.playAnimation();
        activity.stepThreeAnimation.playAnimation();
        activity.mediaPlayer = MediaPlayer.create(this.activity, 2131951652);
        activity.mediaPlayer.start();
        activity.verifiedPopupShown = true;
    }
}
