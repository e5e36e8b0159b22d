/*
 * Dismisses the held dialog when run and logs it as a timed dismissal; if the dialog is no longer
 * showing, running it does nothing.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.app.Dialog;
import android.util.Log;

public final class AutoDismissTask implements Runnable {
    public final Dialog dialog;

    public AutoDismissTask(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {

        if (dialog.isShowing()) {

            Log.d("CourseChangeDialog", "Popup auto dismissed after timer");
            dialog.dismiss();

        }
    }
}
