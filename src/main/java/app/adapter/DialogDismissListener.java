/*
 * Closes the given dialog when a view is clicked, with the action code chosen at construction
 * picking the call: 0, 1 and 2 dismiss, any other value cancels.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final  Dialog dialog;
    public final int action;



    public DialogDismissListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            // cancel() also runs the dialog's cancel listener, if one is set, before dismissing.
            default:{
                dialog.cancel();
                break;
            }
        }
    }
}
