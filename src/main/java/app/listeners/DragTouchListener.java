/*
 * Lets the user drag a floating video view around the screen while keeping tap-to-click behaviour.
 * On press it stores, in fields of the HowToVideoView, the offset between the view and the raw
 * touch point, which each move then uses to place the view, clamped inside the view's display
 * metrics. Once the finger strays more than 10 pixels from the press point, the gesture counts as
 * a drag, and a release that never became a drag is passed on as a click.
 */
package app.listeners;




import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;

/**
 * Every mode drags a HowToVideoView.
 */
public final class DragTouchListener implements View.OnTouchListener {
    /**
     * Every value takes the same drag branch in onTouch.
     */
    public  final  int mode;
    public final Object target;

    public DragTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;

    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(this.mode){
            default:{
                HowToVideoView videoView = (HowToVideoView) target;


        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Offset from finger to view edge: view at x=100 and finger at raw x=130 gives
                // -30, so a finger later at 200 places the view at 170 and the grab point stays
                // under the finger.
                videoView.touchStartX = view.getX() - event.getRawX();
                videoView.touchStartY = view.getY() - event.getRawY();
                // touchLastX/Y are written only here, so the drag threshold below is measured from
                // the press point, not from the previous move.
                videoView.touchLastX = event.getRawX();
                videoView.touchLastY = event.getRawY();
                videoView.isDragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                float targetX = event.getRawX() + videoView.touchStartX;
                float targetY = event.getRawY() + videoView.touchStartY;

                // Clamp to screen boundaries
                DisplayMetrics displayMetrics = videoView.displayMetrics;
                // Largest left coordinate that keeps the whole view on screen: a 1080-pixel
                // display and a 200-pixel view give 880.
                float maxX = displayMetrics.widthPixels - view.getWidth();
                float maxY = displayMetrics.heightPixels - view.getHeight();

                // If the view is wider than the display, maxX is negative and Math.max pins the
                // result to 0.
                targetX = Math.max(0, Math.min(targetX, maxX));
                targetY = Math.max(0, Math.min(targetY, maxY));

                view.setX(targetX);
                view.setY(targetY);

                float newX = event.getRawX();
                float newY = event.getRawY();

                float deltaX = Math.abs(newX - videoView.touchLastX);
                float deltaY = Math.abs(newY - videoView.touchLastY);

                // Once set, isDragging stays true until the next ACTION_DOWN, so every later move
                // in this gesture also centres the view on the finger.
                if (deltaX > 10 || deltaY > 10) {
                    videoView.isDragging = true;
                    // Past the 10-pixel threshold, the view is centred on the finger, and that
                    // position is clamped to the same screen boundaries.
                    view.setX(Math.max(0, Math.min(newX - view.getWidth() / 2, maxX)));
                    view.setY(Math.max(0, Math.min(newY - view.getHeight() / 2, maxY)));
                }

                return true;

            case MotionEvent.ACTION_UP:
                if (!videoView.isDragging) {
                    // Only trigger click if we weren't dragging
                    view.performClick();
                }
                return true;
        }
                // Other actions, such as ACTION_CANCEL, are not consumed and leave isDragging
                // unchanged.
                return false;

            }
        }
    }
}
