package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * One listener class serves several dialog buttons, and actionType fixes the behaviour at
 * construction. Any value outside 0 to 3 falls to the default branch, which logs the popup
 * cross-click event, so a new code needs its own case.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int actionType;

    // Constructor to initialize fields
    public DialogClickListener(Dialog dialog, int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Switch-case to execute appropriate task based on actionType

        switch (actionType) {
            case 0: // Dismiss the dialog
                dialog.dismiss();
                break;
            case 1: // Dismiss the dialog
                dialog.dismiss();
                break;
            case 2: // Show the dialog
                dialog.show();
                break;
            case 3: // Log action and dismiss the dialog
                MyApplication.logEvent("home_switch_board_no_btn_click");
                dialog.dismiss();
                break;
            default:
                MyApplication.logEvent("home_switch_board_popup_cross_click");
                dialog.dismiss();
                break;
        }
    }
}
