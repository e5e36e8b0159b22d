/*
 * Handles clicks for the board switch dialog. Actions 0 and 1 each log their own Firebase event
 * and then dismiss the dialog, and any other action shows that same dialog, so one class serves
 * both the opening view and the dialog's buttons.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import android.app.Dialog;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * Click listener for the board switch dialog: dismisses it from the "No" or close
 * button, or shows it.
 */
public final class DialogClickListener implements View.OnClickListener {

    private static final int CANCEL = 0;

    public final int action;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.dialog;
        switch (action) {
            case CANCEL:
                MyApplication.logFirebaseEvent("home_switch_neet_no_btn_click");
                dialog.dismiss();
                return;
            case 1:
                MyApplication.logFirebaseEvent("home_switch_neet_popup_cross_click");
                dialog.dismiss();
                return;
            // Any action above 1 ends here and logs no event.
            default:
                dialog.show();
                return;
        }
    }
}
