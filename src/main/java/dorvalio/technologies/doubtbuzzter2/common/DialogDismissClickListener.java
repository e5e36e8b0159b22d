/*
 * Closes one dialog on click whatever the action code is; the code only changes logging and
 * checks. Codes 0 to 9 and any unknown code dismiss at once, while 10 and 11 first write a log
 * line and then dismiss only if the dialog is still showing.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;


    public DialogDismissClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            case 2:
                this.dialog.dismiss();
                break;
            case 3:
                this.dialog.dismiss();
                break;
            case 4:
                this.dialog.dismiss();
                break;
            case 5:
                this.dialog.dismiss();
                break;
            case 6:
                this.dialog.dismiss();
                break;
            case 7:
                this.dialog.dismiss();
                break;
            case 8:
                this.dialog.dismiss();
                break;
            case 9:
                this.dialog.dismiss();
                break;
            case 10:


                // Code 10 logs a user dismissal; the isShowing check keeps a second dismiss from
                // running when the dialog is already gone.
                Log.d("CourseChangeDialog", "Popup dismissed by user");

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case 11:
                Log.d("CourseChangeDialog", "Popup closed using X button");

                // dismiss popup
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }

    /**
     * The extra argument is not kept, so this behaves exactly like the two-argument constructor
     * with the same dialog and code.
     */
    public DialogDismissClickListener(Dialog dialog, Object extra, int action) {
        this.action = action;
        this.dialog = dialog;
    }
}
