/*
 * Shared touch listener whose mode selects the behaviour. Mode 0 turns a horizontal swipe on the
 * onboarding screen into forward or back navigation. Any other mode forwards events to the video
 * player's gesture detector. The target must be the activity type its mode casts to, otherwise the
 * cast throws.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatchListener implements View.OnTouchListener {
    public final int mode;
    public final BasePopUpActivity target;
    public TouchDispatchListener(int mode, BasePopUpActivity target) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        BasePopUpActivity target = this.target;
        switch (mode) {
            case 0: {
                // Horizontal swipe detection between ACTION_DOWN and ACTION_UP
                OnboardingActivityNew onboarding = (OnboardingActivityNew) target;
                int action = event.getAction();
                boolean handled = true;
                // DOWN must return true, otherwise the view stops sending the rest of the gesture,
                // including the UP that completes the swipe.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        // MOVE and other actions return false and are left to the view.
                        handled = false;
                    } else {
                        float deltaX = event.getX() - onboarding.touchDownX;
                        // Movement must exceed 100 pixels. Down at 400 and up at 250 gives −150, a
                        // leftward swipe that advances. Down at 250 and up at 400 goes back. A
                        // 60-pixel move does nothing.
                        if (Math.abs(deltaX) > 100.0F) {
                            if (deltaX < 0.0F) {
                                onboarding.advanceStep("SWIPE");
                            } else {
                                onboarding.navigateBack("SWIPE");
                            }
                        }
                    }
                } else {
                    onboarding.touchDownX = event.getX();
                }
                return handled;
            }
            default: {
                // The detector's own result decides whether the event counts as consumed.
                boolean handled = ((VideoPlayerActivity) target).gestureDetector.onTouchEvent(event);
                Log.d("VideoInteractivityTesting", "OnTouchListener: " + event.getAction());
                return handled;
            }
        }
    }
}
