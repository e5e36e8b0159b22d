package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.MotionEvent;
import android.view.View;


/**
 * StoryTouchListener — pauses the current story while it is pressed and resumes it on release.
 */
public final class StoryTouchListener implements View.OnTouchListener {

    public final ViewNotesActivity activity;

    public StoryTouchListener(ViewNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Only down and up are handled; any other action returns false.
        if (action == MotionEvent.ACTION_DOWN) {
            // ── Pause on hold ────────────────────────────────────────────────
            activity.storiesProgressView.setVisibility(View.GONE);
            // The press start time is used on release to tell a long hold from a tap.
            activity.lastTimestamp = System.currentTimeMillis();

            activity.storiesProgressView.pause();
            // Returning false leaves the down event to the view's own handling.
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            // ── Resume on release ────────────────────────────────────────────
            activity.storiesProgressView.setVisibility(View.VISIBLE);
            long elapsed = System.currentTimeMillis() - activity.lastTimestamp;

            activity.storiesProgressView.resume();
            // consume the release when the press lasted longer than storyDuration,
            // so a long hold does not count as a tap
            return elapsed > activity.storyDuration;
        }
        return false;
    }
}
