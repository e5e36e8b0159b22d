/*
 * Animator update listener that sets the target view's layout width to the animator's current int
 * value on each frame. This lets a ValueAnimator resize the TextView smoothly between two widths.
 * Both modes do the same thing.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class WidthAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final TextView targetView;

    public WidthAnimatorUpdateListener(TextView targetView, int mode) {
        this.mode = mode;
        this.targetView = targetView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View targetView = this.targetView;
        switch (mode) {
            case 0:
                int initialCounter = PdfViewerActivity.INITIAL_COUNTER;
                // The cast requires an int animator such as ValueAnimator.ofInt; a float animator
                // would throw ClassCastException here.
                int intValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.width = intValue;
                // Reassigning the params is what requests a new layout; changing the width field
                // alone would not resize the view.
                targetView.setLayoutParams(params);
                break;
            default:
                int initialCounter2 = PdfViewerActivity.INITIAL_COUNTER;
                // Same cast requirement as mode 0: the animated value must be an Integer.
                int intValue2 = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params2 = targetView.getLayoutParams();
                params2.width = intValue2;
                // Reassigning the params requests the relayout that applies the new width.
                targetView.setLayoutParams(params2);
                break;
        }
    }
}
