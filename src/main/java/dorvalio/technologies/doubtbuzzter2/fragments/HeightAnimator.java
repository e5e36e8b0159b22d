/*
 * Sets a card's layout height to each animated int value, so an int ValueAnimator grows or shrinks
 * the card frame by frame; both values of mode run the same steps.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;

public final class HeightAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final MaterialCardView view;

    public HeightAnimator(MaterialCardView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (mode == 0) {
            // The cast needs an animator that produces Integer values, as ofInt does; a float
            // animator would throw here.
            int h = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams p = view.getLayoutParams();
            p.height = h;
            // Setting the params again requests a new layout, so the changed height takes effect.
            view.setLayoutParams(p);
        } else {
            int h = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams p = view.getLayoutParams();
            p.height = h;
            view.setLayoutParams(p);
        }
    }
}
