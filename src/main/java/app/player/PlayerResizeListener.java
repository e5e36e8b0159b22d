/*
 * Animator update listener that moves a view's layout width and height linearly from start to
 * target sizes. On each frame it also rescales the mini player's controls to the new width.
 */
package app.player;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;

public final class PlayerResizeListener implements ValueAnimator.AnimatorUpdateListener {
    public final MiniVideoPlayer player;
    public final ViewGroup.LayoutParams layoutParams;
    public final int startWidth;
    public final int targetWidth;
    public final int startHeight;
    public final int targetHeight;
    public final View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator value) {
        float animatedFraction = value.getAnimatedFraction();
        // For example, start 400, target 1000 and fraction 0.5 give (1000-400)*0.5+400 = 700; the
        // int cast truncates any fraction.
        this.layoutParams.width = (int) ((targetWidth - startWidth) * animatedFraction + startWidth);
        this.layoutParams.height = (int) ((targetHeight - startHeight) * animatedFraction + startHeight);
        // The same LayoutParams object is changed and reapplied on every frame, and
        // setLayoutParams makes the view lay out again at the new size.
        this.view.setLayoutParams(this.layoutParams);
        player.scaleControls(this.layoutParams.width);
    }

    public PlayerResizeListener(MiniVideoPlayer player, ViewGroup.LayoutParams layoutParams, int startWidth, int targetWidth, int startHeight, int targetHeight, View view) {
        this.player = player;
        this.layoutParams = layoutParams;
        this.startWidth = startWidth;
        this.targetWidth = targetWidth;
        this.startHeight = startHeight;
        this.targetHeight = targetHeight;
        this.view = view;
    }
}
