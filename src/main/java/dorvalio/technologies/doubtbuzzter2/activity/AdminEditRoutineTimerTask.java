package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Refresh timer of three screens. Each tick hands the screen's deferred action to the UI thread,
 * since the timer runs on its own thread: kind 0 re-shows the admin routine options dialog, kind 1
 * keeps the doubt chat scrolled to its end, kind 2 re-shows the routine day picker
 * (DeferredActionRunnable kinds 0, 6 and 8).
 */
public final class AdminEditRoutineTimerTask extends TimerTask {
    public final Activity activity;
    public final int kind;

    public AdminEditRoutineTimerTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int action;
        switch (kind) {
            case 0:
                action = 0;
                break;
            case 1:
                action = 6;
                break;
            default:
                action = 8;
        }
        activity.runOnUiThread(new DeferredActionRunnable(activity, action));
    }
}
