package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.common.PosterDialog;

/**
 * Acts when an animation ends; kind picks the target type. Kind 1: the view of a collapse
 * animation (the to-do exam-date card) is hidden with GONE. Kind 9: the poster dialog's progress
 * bar has filled over its display time, so the dialog is dismissed.
 */
public final class ViewAnimationListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public ViewAnimationListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 9:
                // dismiss() cancels a running animator, which also ends it; the dialog is then
                // already closed and is not dismissed twice.
                PosterDialog dialog = (PosterDialog) target;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                ((View) target).setVisibility(View.GONE);
                break;
        }
    }
}
