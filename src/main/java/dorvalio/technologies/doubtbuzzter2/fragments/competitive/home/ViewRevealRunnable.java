/*
 * Runs a view action posted for later, picked by the action given at construction. Action 0 makes
 * the view visible and scales it from zero to full size over 300 ms. Any other action only
 * re-enables the view.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Deferred view action: either reveals the view with a scale animation or
 * re-enables it.
 */
public final class ViewRevealRunnable implements Runnable {

    private static final int REVEAL_VIEW = 0;

    public final int action;
    public final View view;

    public ViewRevealRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case REVEAL_VIEW:
                view.setVisibility(View.VISIBLE);
                // Putting the pivot at the width and height anchors both scales at the
                // bottom-right corner, so the view grows out of that corner.
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight());
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
                AnimatorSet scaleSet = new AnimatorSet();
                scaleSet.playTogether(scaleX, scaleY);
                scaleSet.setDuration(300L);
                scaleSet.start();
                return;
            default:
                view.setEnabled(true);
                return;
        }
    }
}
