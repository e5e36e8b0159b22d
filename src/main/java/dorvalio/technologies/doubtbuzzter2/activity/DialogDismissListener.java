/*
 * Click listener that closes one Dialog in a way chosen by the mode given at construction: mode 3
 * calls cancel, which also runs any OnCancelListener before dismissing, while every other mode,
 * including unknown values, calls dismiss.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Only 3 changes the behaviour; 0, 1, 2, 4 and any other value all act alike.
     */
    public final int mode;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.dialog;
        switch (mode) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.cancel();
                return;
            case 4:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
