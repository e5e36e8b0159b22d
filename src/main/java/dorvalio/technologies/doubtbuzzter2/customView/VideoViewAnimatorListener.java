package dorvalio.technologies.doubtbuzzter2.customView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of HowToVideoView.animateCollapse (kind 0): once the view has shrunk into the corner the
 * overlay is released — player freed, view hidden, callback told onDismissed.
 */
public final class VideoViewAnimatorListener extends AnimatorListenerAdapter {
    public final HowToVideoView target;
    public final int kind;

    public VideoViewAnimatorListener(HowToVideoView target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.release();
    }
}
