/*
 * Handles a dialog button click according to the kind number: any kind except 1 dismisses the
 * dialog, and kind 1 does nothing.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener2(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                int i2 = EditProfileActivity.NO_VALUE;
                dialogInterface.dismiss();
                return;
            case 1:
                // Kind 1 only reads a constant and returns, so the dialog is not dismissed from
                // here.
                int i3 = PersonalisedLecture.DEFAULT_VALUE;
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
