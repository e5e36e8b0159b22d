/*
 * Makes the back key in a dialog act as a click on the given layout.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final RelativeLayout layout;
    public BackKeyListener(RelativeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the key-up half of the press counts, so one press clicks once, and returning true
        // stops the dialog from also handling back itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            this.layout.performClick();
            return true;
        }
        return false;
    }
}
