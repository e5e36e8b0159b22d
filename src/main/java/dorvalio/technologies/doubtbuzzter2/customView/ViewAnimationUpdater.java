/*
 * Per-frame updater whose mode picks which property of a HowToVideoView's root view follows the
 * animated value. Modes 0 and 2 set Y, mode 1 and any unlisted mode set X, mode 3 sets width and
 * mode 4 sets height. Every branch skips the frame once the root view has been nulled by
 * dismissal.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Animation update listener that moves or resizes the root view of a HowToVideoView.
 */
public final class ViewAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Modes 0 to 2 and the default expect a float animator, while modes 3 and 4 expect an int
     * animator, because each branch casts the value to match.
     */
    public final int mode;
    public final HowToVideoView target;

    public ViewAnimationUpdater(HowToVideoView target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                if (target.rootView != null) {
                    // The value is unboxed as Float, so an int animator here throws
                    // ClassCastException.
                    target.rootView.setY((float) animation.getAnimatedValue());
                }
                break;
            case 1:
                if (target.rootView != null) {
                    target.rootView.setX((float) animation.getAnimatedValue());
                }
                break;
            case 2:
                if (target.rootView != null) {
                    target.rootView.setY((float) animation.getAnimatedValue());
                }
                break;
            case 3:
                if (target.rootView != null) {
                    // Only the width changes and the margins are left as they are, unlike
                    // MarginAnimationUpdater, which resets them on every frame.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.rootView.getLayoutParams();
                    params.width = (int) animation.getAnimatedValue();
                    target.rootView.setLayoutParams(params);
                }
                break;
            case 4:
                if (target.rootView != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.rootView.getLayoutParams();
                    // The value is unboxed as Integer and only the height is written, and
                    // setLayoutParams triggers the relayout.
                    params.height = (int) animation.getAnimatedValue();
                    target.rootView.setLayoutParams(params);
                }
                break;
            default:
                if (target.rootView != null) {
                    target.rootView.setX((float) animation.getAnimatedValue());
                }
                break;
        }
    }
}
