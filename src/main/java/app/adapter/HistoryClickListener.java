/*
 * Routes a click on a history list row to one of four HistoryActivity actions, chosen by the
 * action code and given the row position stored at construction.
 */
package app.adapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.HistoryActivity;

public final class HistoryClickListener implements View.OnClickListener {
    public final MultiTypeAdapter4 host;
    public final int position;
    public final int action;

    public HistoryClickListener(MultiTypeAdapter4 host, int position, int action) {
        this.action = action;
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 loads the review, 1 shows chapters, 2 opens the leaderboard, and any other
        // value, such as 3, shows instructions; each path casts the adapter's host to
        // HistoryActivity, which throws ClassCastException if the host is another type.
        switch (action) {
            case 0: {
                HistoryActivity activity = (HistoryActivity) (Marker) host.host;
                activity.loadReview(position);
                break;
            }
            case 1: {
                HistoryActivity activity = (HistoryActivity) (Marker) host.host;
                activity.showChapters(position);
                break;
            }
            case 2: {
                HistoryActivity activity = (HistoryActivity) (Marker) host.host;
                activity.openLeaderboard(position);
                break;
            }
            default: {
                HistoryActivity activity = (HistoryActivity) (Marker) host.host;
                activity.showInstructions(position);
            }
        }
    }
}
