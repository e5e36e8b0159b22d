/*
 * Routes taps on the history screen to one HistoryActivity action, chosen by the code given to the
 * constructor. Code 0 goes back, codes 1 and 2 dismiss the instructions and chapters dialogs, and
 * codes 3 to 5 open instructions, review and leaderboard with argument 0. Any other code shows
 * chapters.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

public final class HistoryActionClickListener implements View.OnClickListener {
    public final int action;
    public final HistoryActivity activity;

    public HistoryActionClickListener(HistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                int defaultState = HistoryActivity.DEFAULT_STATE;
                activity.onBackPressed();
                break;
            }

            case 1:
                // Cases 1 and 2 expect the matching dialog to exist already; a null dialog field
                // throws a NullPointerException here.
                activity.instructionsDialog.dismiss();
                break;

            case 2:
                activity.chaptersDialog.dismiss();
                break;

            case 3: {
                int defaultState = HistoryActivity.DEFAULT_STATE;
                activity.showInstructions(0);
                break;
            }

            case 4: {
                int defaultState = HistoryActivity.DEFAULT_STATE;
                activity.loadReview(0);
                break;
            }

            case 5: {
                int defaultState = HistoryActivity.DEFAULT_STATE;
                activity.openLeaderboard(0);
                break;
            }

            default: {
                int defaultState = HistoryActivity.DEFAULT_STATE;
                activity.showChapters(0);
                break;
            }
        }
    }
}
