/*
 * Reacts to the start and end of an animation for one of two screens, chosen by the mode given at
 * construction. Modes 0 and 1 expect a MicrolectureListActivity. When the animation starts, the
 * like button (0) or the dislike button (1) is disabled and removed from the layout. When it ends,
 * setLikeDislikeIcon is called with true (mode 0) or false (mode 1) as its first argument. Any
 * other mode expects a MockQuestionFInal and dismisses and clears its dialog when the animation
 * ends. Cancel and repeat callbacks take no action.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.view.View;


public final class MicrolectureAnimationListener implements Animator.AnimatorListener {
    public final int mode;
    /**
     * Cast to the activity type that the mode requires, on every end callback and on start for
     * modes 0 and 1. A mismatched pair throws ClassCastException at that point.
     */
    public final BaseActivity target;

    public MicrolectureAnimationListener(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void clearDialogOnEnd(Animator animation) {
    }

    private final void hideTabsOnStart(Animator animation) {
    }

    private final void ignoreCancel(Animator animation) {
    }

    private final void ignoreRepeat(Animator animation) {
    }

    private final void ignoreStart(Animator animation) {
    }

    private final void ignoreEnd(Animator animation) {
    }

    private final void showTabsOnEnd(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        int currentMode = mode;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BaseActivity target = this.target;
        switch (mode) {
            case 0: {
                int i = MicrolectureListActivity.SENTINEL_ZERO;
                ((MicrolectureListActivity) target).setLikeDislikeIcon(true, true);
                return;
            }
            case 1: {
                int i = MicrolectureListActivity.SENTINEL_ZERO;
                ((MicrolectureListActivity) target).setLikeDislikeIcon(false, true);
                return;
            }
            default:
                // Every mode other than 0 and 1 reaches this cast, so the target must be a
                // MockQuestionFInal.
                MockQuestionFInal activity = (MockQuestionFInal) target;
                Dialog dialog = activity.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    // The field is cleared after dismissing, so a later end callback finds null
                    // and does nothing instead of dismissing again.
                    activity.dialog = null;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        int currentMode = mode;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:
                MicrolectureListActivity microlectureListActivity = (MicrolectureListActivity) target;
                // Disabling the button makes it ignore clicks, and GONE frees its layout space
                // while the animation plays.
                microlectureListActivity.likeButton.setEnabled(false);
                microlectureListActivity.likeButton.setVisibility(View.GONE);
                return;
            case 1:
                MicrolectureListActivity microlectureListActivity2 = (MicrolectureListActivity) target;
                microlectureListActivity2.dislikeButton.setEnabled(false);
                microlectureListActivity2.dislikeButton.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
