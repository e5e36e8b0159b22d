/*
 * Drives the like and dislike animations of VideoPlayerActivity, with mode 0 for like and any
 * other value for dislike. When an animation starts, the matching button is disabled and hidden.
 * When it ends, updateLikeButtons receives true for like or false for dislike, with true as the
 * second argument. Cancel and repeat events do nothing here.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.Animator;
import android.view.View;

public final class VideoAnimatorListener implements Animator.AnimatorListener
{
    public final int mode;
    public final VideoPlayerActivity activity;

    public VideoAnimatorListener(VideoPlayerActivity videoPlayerActivity, int i)
    {
        this.mode = i;
        this.activity = videoPlayerActivity;
    }

    /**
     * A cancelled animation still reaches onAnimationEnd, because Animator calls it after
     * onAnimationCancel, so the buttons are updated there.
     */
    @Override
    public final void onAnimationCancel(Animator animator)
    {
        int mode = this.mode;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        int mode = this.mode;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (mode)
        {
            case 0:
                String likedTag = VideoPlayerActivity.logTag;
                videoPlayerActivity.updateLikeButtons(true, true);
                break;
            default:
                String dislikedTag = VideoPlayerActivity.logTag;
                videoPlayerActivity.updateLikeButtons(false, true);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator)
    {
        int mode = this.mode;
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
        // Disabling the button as well as hiding it stops a second tap while the animation plays;
        // onAnimationEnd then passes the final state to updateLikeButtons.
        int mode = this.mode;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (mode)
        {
            case 0:
                videoPlayerActivity.likeButton.setEnabled(false);
                videoPlayerActivity.likeButton.setVisibility(View.GONE);
                break;
            default:
                videoPlayerActivity.dislikeButton.setEnabled(false);
                videoPlayerActivity.dislikeButton.setVisibility(View.GONE);
                break;
        }
    }

    private void onAnimationIgnored(final Animator animator) {
    }

    private void onAnimationPaused(final Animator animator) {
    }

    private void onAnimationResumed(final Animator animator) {
    }

    private void onAnimationSkipped(final Animator animator) {
    }
}
