/*
 * Stops a Lottie animation when its dialog closes: cancelAnimation halts Lottie playback and
 * clearAnimation removes any view Animation. ProfileClickListener attaches it to the logout
 * dialog.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.DialogInterface;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieDismissListener implements DialogInterface.OnDismissListener {
   public final LottieAnimationView lottieView;

   public LottieDismissListener(LottieAnimationView lottieView) {
      this.lottieView = lottieView;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      LottieAnimationView lottieView = this.lottieView;
      lottieView.cancelAnimation();
      lottieView.clearAnimation();
   }
}
