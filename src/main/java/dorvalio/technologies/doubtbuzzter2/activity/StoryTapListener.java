/*
 * Forwards taps on ViewNotesActivity's story screen to its StoriesProgressView. The view is read
 * from the activity on every tap, so it must be set before the first tap arrives. Separate
 * instances, each with a fixed caseIndex, serve the backward and forward tap zones.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public final class StoryTapListener implements View.OnClickListener {
    /**
     * Set per tap zone at construction. Only 0 has a distinct meaning.
     */
    public final int caseIndex;
    public final ViewNotesActivity activity;

    public StoryTapListener(ViewNotesActivity viewNotesActivity, int i) {
        this.caseIndex = i;
        this.activity = viewNotesActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        ViewNotesActivity viewNotesActivity = this.activity;
        // Case 0 goes back one page, any other value skips to the next; both do nothing once the
        // stories are complete.
        switch (i) {
            case 0:
                StoriesProgressView storiesProgressView = viewNotesActivity.storiesProgressView;
                storiesProgressView.reverse();
                return;
            default:
                StoriesProgressView storiesProgressView2 = viewNotesActivity.storiesProgressView;
                storiesProgressView2.skip();
                return;
        }
    }
}
