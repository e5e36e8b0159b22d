/*
 * Click handler for a MiniVideoPlayer whose mode picks the action. Mode 0 releases the player and
 * logs a close event, mode 1 toggles mute and its icon, and any other mode animates the player
 * between two sizes over 300 ms.
 */
package app.player;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;

import java.util.HashMap;

public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final MiniVideoPlayer player;

    @Override
    public final void onClick(View view) {
        MiniVideoPlayer player2;
        int videoWidth;
        ViewGroup.LayoutParams params;
        int compactHeight;
        int width;
        int height;
        switch (mode) {
            case 0:
                player2 = player;
                // Any exception from release or logging is swallowed, so the click cannot crash.
                try {
                    player2.release();
                    HashMap params2 = new HashMap<>();
                    params2.put("close_clicked", "true");
                    MyApplication.logFirebaseEventWithParams("to_do_mini_video", params2);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                // The dragging field holds the mute state here. An old value of false mutes: the
                // flag becomes true and the volume goes to 0. An old value of true restores volume
                // 1.
                boolean dragging = player.dragging;
                player.dragging = !dragging;
                if (player.player != null) {
                    player.player.setVolume(dragging ? 1.0f : 0.0f);
                }
                player.volumeIcon.setImageResource(player.dragging ? 2131232052 : 2131232053);
                return;
            default:
                // When compact, the target size is the stored videoWidth and videoHeight;
                // otherwise it is the parent's current size.
                if (player.compact) {
                    videoWidth = player.videoWidth;
                    compactHeight = player.videoHeight;
                    player.resizeIcon.setImageResource(2131231683);
                    params = player.getLayoutParams();
                } else {
                    View parent = (View) player.getParent();
                    videoWidth = parent.getWidth();
                    compactHeight = parent.getHeight();
                    player.resizeIcon.setImageResource(2131231775);
                    params = player.getLayoutParams();
                }
                // The start size is the player's current on-screen size, so the animation begins
                // where the view is now.
                width = player.getWidth();
                height = player.getHeight();
                // A -1 size is replaced by the parent's pixel size, so the animation has a real
                // target. For example, -1 inside a parent 1080 pixels wide gives a target of 1080.
                if (videoWidth == -1) {
                    videoWidth = ((View) player.getParent()).getWidth();
                }
                if (compactHeight == -1) {
                    compactHeight = ((View) player.getParent()).getHeight();
                }
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(300);
                // The player is passed twice: once for scaleControls and once as the view whose
                // layout params change.
                animator.addUpdateListener(new PlayerResizeListener(player, params, width, videoWidth, height, compactHeight, player));
                animator.start();
                // The flag flips at once, before the animation ends, so the next click reverses
                // direction from the new state.
                player.compact = !player.compact;
                return;
        }
    }

    public PlayerClickListener(MiniVideoPlayer player2, int mode) {
        this.mode = mode;
        this.player = player2;
    }
}
