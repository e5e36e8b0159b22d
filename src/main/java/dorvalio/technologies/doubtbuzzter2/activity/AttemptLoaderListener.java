package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.Animator;
import android.content.DialogInterface;

/**
 * End of the attempt-warning loader of ActivityTestIntro (kind 4): when the progress bar has run
 * out without the user skipping it (the shared one-element flag stays false), the given dismiss
 * listener starts the attempt. A skip cancels the animator after setting the flag, so the end that
 * follows the cancel does nothing.
 */
public final class AttemptLoaderListener implements Animator.AnimatorListener {
    public final int kind;
    public final Object flag;
    public final Object listener;

    public AttemptLoaderListener(int kind, Object flag, Object listener) {
        this.kind = kind;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (kind == 4 && !((boolean[]) flag)[0]) {
            ((DialogInterface.OnDismissListener) listener).onDismiss(null);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
