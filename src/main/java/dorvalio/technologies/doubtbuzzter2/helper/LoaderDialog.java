package dorvalio.technologies.doubtbuzzter2.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import dorvalio.technologies.doubtbuzzter2.R;

/**
 * A blocking "please wait" dialog owned by one screen (SubscriptionActivityNew's loader). The
 * dialog is created on first show; dialog stays null until then.
 */
public final class LoaderDialog {
    public final Activity activity;
    public Dialog dialog;

    public LoaderDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        if (activity.isFinishing()) return;
        if (dialog == null) {
            ProgressDialog progress = new ProgressDialog(activity);
            progress.setMessage(activity.getString(R.string.pleasewait));
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            dialog = progress;
        }
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    /** Closes the dialog if it is showing; safe to call at any time. */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    public void dismiss() {
        dismissDialog();
    }

    public void hide() {
        dismissDialog();
    }
}
