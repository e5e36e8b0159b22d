/*
 * Cleans up a dialog's animation and media when the dialog is dismissed, with the cleanup chosen
 * by the integer type set at construction. The two untyped arguments are cast differently in each
 * branch. For type 0 they are a one-element boolean flag array and an optional ObjectAnimator. For
 * any other type they are an optional MediaPlayer and a VideoPlaybackToggle, which is refreshed
 * last.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.airbnb.lottie.LottieAnimationView;

public final class DismissCleanupListener implements DialogInterface.OnDismissListener {

    /**
     * Only 0 is handled specially; every other value takes the media branch.
     */
    public final int type;
    public final LottieAnimationView animationView;
    public final Object firstArg;
    public final Object secondArg;

    public DismissCleanupListener(LottieAnimationView lottieAnimationView, Object firstArg, Object secondArg, int i) {
        this.type = i;
        this.animationView = lottieAnimationView;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        LottieAnimationView lottieAnimationView = this.animationView;
        switch (this.type) {
            case 0:
                int i = ActivityTestIntro.exitCount;
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.clearAnimation();
                ((boolean[]) firstArg)[0] = true;
                ObjectAnimator objectAnimator = (ObjectAnimator) secondArg;
                // A null animator is accepted, and the animator is cancelled only while it is
                // still running.
                if (objectAnimator != null && objectAnimator.isRunning()) {
                    objectAnimator.cancel();
                    return;
                }
                return;
            default:
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.clearAnimation();
                // Rewinds to frame 0 after stopping, unlike the type 0 branch, which leaves the
                // animation on its current frame.
                lottieAnimationView.setProgress(0.0f);
                MediaPlayer mediaPlayer = (MediaPlayer) firstArg;
                if (mediaPlayer != null) {
                    // A released player cannot be used again, so the next playback needs a new
                    // MediaPlayer.
                    mediaPlayer.release();
                }
                ((VideoPlaybackToggle) secondArg).updateState();
                return;
        }
    }
}
