/*
 * Per-frame updater that writes an animated size into a HowToVideoView's root view layout params:
 * width in mode 0 and height in any other mode. Each frame also resets the margins, to zero when
 * compact and to 20 on every side otherwise. It then reapplies the params so the layout updates.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class MarginAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final HowToVideoView target;
    /**
     * Fixed at construction, so every frame of one animation uses the same margins.
     */
    public final boolean compact;

    public MarginAnimationUpdater(HowToVideoView target, boolean compact, int mode) {
        this.mode = mode;
        this.target = target;
        this.compact = compact;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                // The root view is nulled when the view is dismissed, so frames that arrive after
                // teardown are ignored.
                if (target.rootView != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.rootView.getLayoutParams();
                    if (compact) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        params.setMargins(20, 20, 20, 20);
                    }
                    // The animated value is unboxed as Integer, so the animator must produce ints,
                    // as ValueAnimator.ofInt does. A float animator throws ClassCastException
                    // here.
                    params.width = (int) animation.getAnimatedValue();
                    target.rootView.setLayoutParams(params);
                }
                break;
            default:
                if (target.rootView != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.rootView.getLayoutParams();
                    if (compact) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        params.setMargins(20, 20, 20, 20);
                    }
                    params.height = (int) animation.getAnimatedValue();
                    target.rootView.setLayoutParams(params);
                }
                break;
        }
    }
}
