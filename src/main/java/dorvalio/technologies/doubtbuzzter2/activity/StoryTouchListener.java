package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.MotionEvent;
import android.view.View;

import story.StoryItem;
import story.StoryProgressAnimation;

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

            StoryItem item = (StoryItem) activity.storiesProgressView.c.get(
                    activity.storiesProgressView.e);
            StoryProgressAnimation timer = item.animation;
            // Only a running animation is paused, so a repeated down event leaves an already
            // paused one as it is.
            if (timer != null && !timer.paused) {
                timer.elapsedAtPause = 0; // reset
                timer.paused = true; // pause
            }
            // Returning false leaves the down event to the view's own handling.
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            // ── Resume on release ────────────────────────────────────────────
            activity.storiesProgressView.setVisibility(View.VISIBLE);
            long elapsed = System.currentTimeMillis() - activity.lastTimestamp;

            StoryItem item = (StoryItem) activity.storiesProgressView.c.get(
                    activity.storiesProgressView.e);
            StoryProgressAnimation timer = item.animation;
            // The animation resumes whether or not this press paused it.
            if (timer != null) {
                timer.paused = false;
            }
            // consume the release when the press lasted longer than storyDuration,
            // so a long hold does not count as a tap
            return elapsed > activity.storyDuration;
        }
        return false;
    }
}
