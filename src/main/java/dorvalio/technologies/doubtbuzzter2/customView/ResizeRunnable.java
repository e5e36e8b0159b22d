package dorvalio.technologies.doubtbuzzter2.customView;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Posted by HowToVideoView.toggleExpanded once the view is visible. Kind 1 animates the floating
 * video between its two sizes: expand = true grows it to the full display with no margins,
 * expand = false shrinks it back to one third of each display dimension with 20 px margins
 * (MarginAnimationUpdater sets the margins while width and height animate).
 */
public final class ResizeRunnable implements Runnable {
    public final int kind;
    public final HowToVideoView target;
    public final boolean expand;

    public ResizeRunnable(int kind, HowToVideoView target, boolean expand) {
        this.kind = kind;
        this.target = target;
        this.expand = expand;
    }

    @Override
    public void run() {
        View root = target.rootView;
        if (root == null) return;
        int fullWidth = target.displayMetrics.widthPixels;
        int fullHeight = target.displayMetrics.heightPixels;
        int toWidth = expand ? fullWidth : fullWidth / 3;
        int toHeight = expand ? fullHeight : fullHeight / 3;
        target.expandedWidth = fullWidth / 3;
        target.expandedHeight = fullHeight / 3;
        ValueAnimator widthAnim = ValueAnimator.ofInt(Math.max(root.getWidth(), 1), toWidth);
        ValueAnimator heightAnim = ValueAnimator.ofInt(Math.max(root.getHeight(), 1), toHeight);
        widthAnim.addUpdateListener(new MarginAnimationUpdater(target, expand, 0));
        heightAnim.addUpdateListener(new MarginAnimationUpdater(target, expand, 1));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(widthAnim, heightAnim);
        set.setDuration(250);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }
}
