/*
 * Runs one of three UI actions on a PracticeProblemsActivity, chosen by the integer given at
 * construction. Kind 0 marks the message as shown and clears the answer handler's pending work.
 * Kind 1 closes the answer dialog and, while the activity is still alive, the match-column dialog.
 * Any other value scrolls the pager to the activity's current tab.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.os.Handler;

public final class DismissDialogsRunnable implements Runnable {
    /**
     * Only 0 and 1 have their own cases; every other value, negatives included, falls through to
     * the pager step.
     */
    public final int kind;
    public final PracticeProblemsActivity activity;

    public DismissDialogsRunnable(PracticeProblemsActivity practiceProblemsActivity, int n) {
        this.kind = n;
        this.activity = practiceProblemsActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Stop the timer and drop its pending callbacks
                PracticeProblemsActivity practiceProblemsActivity = this.activity;
                // The flag is set before the null check, so it is raised even when there is no
                // handler to clear.
                practiceProblemsActivity.messageShown = true;
                Handler handler = practiceProblemsActivity.answerHandler;
                if (handler == null) return;
                // Passing null removes every callback and message queued on this handler, not just
                // one token.
                handler.removeCallbacksAndMessages(null);
                return;
            }
            case 1: {
                PracticeProblemsActivity practiceProblemsActivity = this.activity;
                Dialog dialog = practiceProblemsActivity.answerDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The answer dialog is always dismissed, but the match-column dialog is dismissed
                // only when the activity has a context and is not finishing.
                if (practiceProblemsActivity.getApplicationContext() != null && !practiceProblemsActivity.isFinishing()) {
                    Dialog dialog2 = practiceProblemsActivity.matchColumnDialog;
                    if (dialog2 == null) return;
                    dialog2.dismiss();
                    return;
                }
                return;
            }
            default: {
                PracticeProblemsActivity practiceProblemsActivity = this.activity;
                // Passing true makes the pager scroll to the tab with animation.
                practiceProblemsActivity.viewPager.setCurrentItem(practiceProblemsActivity.currentTab, true);
                return;
            }
        }
    }
}
