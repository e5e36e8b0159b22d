/*
 * Stops and rewinds a Lottie animation and frees an optional MediaPlayer when the dialog it is
 * attached to is dismissed.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimationDismissListener implements DialogInterface.OnDismissListener {
    public final LottieAnimationView animationView;
    public final MediaPlayer mediaPlayer;

    public AnimationDismissListener(LottieAnimationView lottieAnimationView, MediaPlayer mediaPlayer) {
        this.animationView = lottieAnimationView;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LottieAnimationView lottieAnimationView = this.animationView;
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.clearAnimation();
        // Progress 0 leaves the view on its first frame for the next showing.
        lottieAnimationView.setProgress(0.0f);
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // The player may be null for dialogs without sound; once released it cannot play again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
