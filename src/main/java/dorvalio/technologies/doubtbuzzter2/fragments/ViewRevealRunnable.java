/*
 * Task acting on a single view, with the action set by the mode. Mode 0 makes the view visible and
 * scales it up from nothing. Any other mode only re-enables the view.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class ViewRevealRunnable implements Runnable {
    public final int mode;
    public final View view;

    public ViewRevealRunnable(View view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.mode) {
            case 0:
                // The pivot at the bottom-right corner makes the
                // view grow out from that corner over 300 ms.
                view.setVisibility(View.VISIBLE);
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight());
                // Both axes scale from 0 to 1 together, so the view grows evenly in width and
                // height from the pivot corner.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ofFloat, ofFloat2);
                animatorSet.setDuration(300L);
                animatorSet.start();
                break;
            default:
                view.setEnabled(true);
                break;
        }
    }
}
