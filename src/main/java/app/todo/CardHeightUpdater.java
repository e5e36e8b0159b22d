/*
 * Applies each frame of a ValueAnimator as the height of a CardView, so an animated int range
 * grows or shrinks the card on screen.
 */
package app.todo;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.cardview.widget.CardView;

public final class CardHeightUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final CardView view;
    public final int mode;

    public CardHeightUpdater(CardView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {

        // Both mode branches write the animated int into the layout params and then call
        // requestLayout, because changing the params alone does not re-measure the card.
        switch (mode) {

            case 0:

                view.getLayoutParams().height =
                        (int) animator.getAnimatedValue();

                view.requestLayout();

                break;

            default:

                view.getLayoutParams().height = (int) animator.getAnimatedValue();

                view.requestLayout();

                break;
        }
    }
}
