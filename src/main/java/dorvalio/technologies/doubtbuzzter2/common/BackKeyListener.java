/*
 * Returning true for the back key's release marks that event handled, so it does not reach the
 * dialog's own back handling; the press and all other keys pass through.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP;
    }
}
