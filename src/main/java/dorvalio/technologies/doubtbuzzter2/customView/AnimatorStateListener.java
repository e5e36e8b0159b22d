/*
 * Animator listener that acts only when an animation ends, and its mode picks one of two teardown
 * paths. Mode 0 treats the target as a HowToVideoView and dismisses it: it clears the shared
 * instance, stops the timer and player, hides and drops the root view, then notifies and clears
 * the callback. Any other mode treats the target as an AnimationFragment and opens a fresh
 * LoadingFragment in its host. Start, cancel and repeat events do nothing in every mode.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.animation.Animator;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimationFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimationHost;
import dorvalio.technologies.doubtbuzzter2.fragments.LoadingFragment;

/**
 * Animator listener that tears down a HowToVideoView or moves ToDoListSteps on once an animation ends.
 */
public final class AnimatorStateListener implements Animator.AnimatorListener {
    public final int mode;
    /**
     * The target is cast by mode only when the animation ends, so a target of the wrong type for
     * its mode throws ClassCastException at that point.
     */
    public final Object target;

    public AnimatorStateListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:

                break;
            default:

                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                // The static instance is cleared before the null check, so it is released even
                // when the root view was already torn down.
                HowToVideoView.instance = null;
                HowToVideoView v = (HowToVideoView) target;
                // A null root view means teardown already ran, so the timer and player steps are
                // skipped, but the callback below still fires.
                if (v.rootView != null) {
                    if (v.autoCloseTimer != null) {
                        v.autoCloseTimer.cancel();
                    }
                    v.pausePlayer();
                    v.releasePlayer();
                    v.rootView.setVisibility(View.GONE);
                    v.rootView = null;
                }
                if (v.callback != null) {
                    v.callback.onDismissed();
                }
                // The callback is cleared after the call, so a second end event cannot notify it
                // twice.
                v.callback = null;
                break;
            default:
                AnimationHost host = ((AnimationFragment) target).host;

                if (host != null) {
                    ((ToDoListSteps) host).currentFragment = new LoadingFragment();
                    ((ToDoListSteps) host).openStep(((ToDoListSteps) host).currentFragment);
                }
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (mode) {
            case 0:

                break;
            default:

                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (mode) {
            case 0:

                break;
            default:

                break;
        }
    }

}
