package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public final class StoryTapListener implements View.OnClickListener {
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
        // Both cases do nothing while h is set. Case 0 sets g before calling a(false) on element e
        // of c, and any other value calls a(true) without touching g.
        switch (i) {
            case 0:
                StoriesProgressView storiesProgressView = viewNotesActivity.storiesProgressView;
                if (!storiesProgressView.h) {
                    storiesProgressView.g = true;
                    storiesProgressView.c.get(storiesProgressView.e).a(false);
                    return;
                }
                return;
            default:
                StoriesProgressView storiesProgressView2 = viewNotesActivity.storiesProgressView;
                if (!storiesProgressView2.h) {
                    storiesProgressView2.c.get(storiesProgressView2.e).a(true);
                    return;
                }
                return;
        }
    }
}
