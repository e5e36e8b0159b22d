/*
 * Runs on the main thread one second after WebViewLayoutListener measures the dialog. It shows
 * both result cards and animates from startHeight to the measured height, capped at maxHeight,
 * over 400 ms with ease-in-out, handing each value to ValueUpdateListener for the dialog.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ExpandAnimationRunnable implements Runnable {
    public final WebViewLayoutListener listener;
    public final int startHeight;
    public final int measuredHeight;
    public final int maxHeight;

    public ExpandAnimationRunnable(WebViewLayoutListener listener, int startHeight, int measuredHeight, int maxHeight) {
        this.listener = listener;
        this.startHeight = startHeight;
        this.measuredHeight = measuredHeight;
        this.maxHeight = maxHeight;
    }



    @Override
    public final void run() {
        WebViewLayoutListener layoutListener = this.listener;
        DoubtResultDialog dialog = layoutListener.dialog;
        // For example, a measured 2000 with a cap of 1536 animates to 1536; a smaller measurement
        // is used as is.
        int targetHeight = Math.min(this.measuredHeight, maxHeight);

        dialog.primaryCard.setVisibility(View.VISIBLE);
        dialog.secondaryCard.setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofInt(new int[]{startHeight, targetHeight});
        animator.setDuration(400L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueUpdateListener(dialog, 1));
        animator.start();


    }
}
