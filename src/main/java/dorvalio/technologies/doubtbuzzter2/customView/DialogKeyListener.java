/*
 * Turns back-key presses on the result dialog into callbacks, telling a double press from a single
 * one by a 500 ms window, except when the dialog's state is 3.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final DoubtResultDialog owner;

    public DialogKeyListener(DoubtResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        DoubtResultDialog outer = owner;

        // Returning true for both key-down and key-up consumes the back key, so the dialog never
        // handles it itself; in state 3, returning false leaves default handling.
        if (outer.state != 3 && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                long current = System.currentTimeMillis();
                long start = outer.startTime;
                // Measured from the previous key-down; presses at 1000 and 1300 ms differ by 300,
                // count as a double press and also dismiss the dialog.
                if (current - start < 500) {
                    // Double back press (within 500ms) -> Callback
                    if (outer.callback != null) {
                        View decor = outer.getWindow().getDecorView();
                        View contentView = decor.findViewById(android.R.id.content);
                        outer.callback.onPdfBackPressed(contentView, true);
                    }
                    outer.dismiss();
                } else {
                    // Single back press -> Callback
                    if (outer.callback != null) {
                        View decor = outer.getWindow().getDecorView();
                        View contentView = decor.findViewById(android.R.id.content);
                        outer.callback.onPdfBackPressed(contentView, false);
                    }
                }
                // Every key-down updates the timestamp, so each press is measured against the one
                // just before it.
                outer.startTime = current;
            }
            return true;
        }
        return false;
    }
}
