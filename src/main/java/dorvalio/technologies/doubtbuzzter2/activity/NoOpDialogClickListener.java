/*
 * Implements DialogInterface.OnClickListener with an empty onClick body, so a click through it
 * runs no code.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
