/*
 * One touch listener whose behavior is chosen by kind, casting target to the matching type on each
 * event, so a mismatched pair throws ClassCastException. Click logging sends the tapped view's
 * resource name to analytics, outside touches hide the keyboard and suggestions, debouncing
 * updates timing state around the target's dispatch, and the default branch drags the view within
 * its parent's bounds.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.widget.ClickDebouncer;

import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.UserDetailsFragment;

public final class ViewTouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ViewTouchHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = true;
        boolean unknownActivity = false;
        // kind selects the target: 0 logs clicks, 1 dismisses input on an outside touch,
        // 2 debounces taps, anything else drags the mini player
        switch (this.kind) {
            case 0:
                ActivityViewTracker activityViewTracker = (ActivityViewTracker) this.target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        int id = view.getId();
                        // View.NO_ID (-1) maps to "no_id"; an id without a resource entry makes
                        // getResourceEntryName throw, which the catch below logs instead of
                        // failing the touch.
                        String resourceEntryName = id != -1 ? view.getResources().getResourceEntryName(id) : "no_id";
                        if (activityViewTracker.currentActivity == null || activityViewTracker.currentActivity.get() == null) {
                            unknownActivity = true;
                        }
                        String simpleName = unknownActivity ? "Unknown" : ((Activity) activityViewTracker.currentActivity.get()).getClass().getSimpleName();
                        Log.d("b", "Click in " + simpleName + ": " + resourceEntryName + " (ID: " + id + ")");
                        Bundle bundle = new Bundle();
                        bundle.putString("activity_name", simpleName);
                        bundle.putString("view_name", resourceEntryName);
                        bundle.putString("view_id", String.valueOf(id));
                        // The resource entry name itself becomes the event name, e.g. a view named
                        // submit_btn logs event submit_btn with its decimal id as view_id.
                        activityViewTracker.analytics.logEvent(resourceEntryName, bundle);
                    } catch (Exception e) {
                        Log.e("b", "Error while logging view click: ", e);
                    }
                }
                // Returning false leaves the event unconsumed so the view's normal click handling
                // still runs.
                return false;
            case 1:
                UserDetailsFragment userDetailsFragment = (UserDetailsFragment) this.target;
                // Checked on ACTION_DOWN so the keyboard and suggestions close as soon as a touch
                // lands outside both the phone input and the suggestion list.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !UserDetailsFragment.isTouchInside(userDetailsFragment.phoneInput, event) && !UserDetailsFragment.isTouchInside(userDetailsFragment.suggestionsList, event)) {
                    userDetailsFragment.hideKeyboard();
                    userDetailsFragment.hideSuggestions();
                }
                return false;
            case 2:
                ClickDebouncer clickDebouncer = (ClickDebouncer) this.target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long elapsed = SystemClock.uptimeMillis() - clickDebouncer.lastClickTime;
                    // A gap that is negative or over 300 ms clears armed before dispatch; taps at
                    // 1000 and 1200 ms keep armed true from the prior tap, while 1000 then 1500
                    // clears it.
                    if (elapsed < 0 || elapsed > 300) {
                        clickDebouncer.armed = false;
                    }
                    clickDebouncer.dispatchClick();
                    // Re-armed and timestamped after dispatch so the next tap measures its gap
                    // from this one.
                    clickDebouncer.armed = true;
                    clickDebouncer.lastClickTime = SystemClock.uptimeMillis();
                }
                return false;
            default:
                int ignored = MiniVideoPlayer.zero;
                MiniVideoPlayer miniVideoPlayer = (MiniVideoPlayer) this.target;
                int actionMasked = event.getActionMasked();
                if (actionMasked != 0) {
                    if (actionMasked == 2) {
                        float rawX = event.getRawX() + miniVideoPlayer.downX;
                        float rawY = event.getRawY() + miniVideoPlayer.downY;
                        int width = view.getWidth();
                        int height = view.getHeight();
                        // With parentWidth 1080 and width 300, maxX is 780, so an x of 900 becomes
                        // 780 and -20 becomes 0; a view wider than its parent lands at 0.
                        int maxX = miniVideoPlayer.parentWidth - width;
                        int maxY = miniVideoPlayer.parentHeight - height;
                        view.setX(Math.max(0.0f, Math.min(rawX, maxX)));
                        view.setY(Math.max(0.0f, Math.min(rawY, maxY)));
                    } else {
                        handled = false;
                    }
                } else {
                    // Stores the offset between the view's position and the raw touch point so
                    // moves keep the finger on the same spot of the view.
                    miniVideoPlayer.downX = view.getX() - event.getRawX();
                    miniVideoPlayer.downY = view.getY() - event.getRawY();
                    view.performClick();
                }
                // Masked action 0 (down) and 2 (move) return true and consume the gesture; up,
                // cancel and other actions return false.
                return handled;
        }
    }
}
