/*
 * Dismisses the given dialog on click, whatever position it was built with; position 1 also logs
 * that Cancel was pressed, so one class can serve every button of a dialog.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final int position;
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog, int position) {
        this.position = position;
        this.dialog = dialog;
    }

    @Override
        public void onClick(View v) {
            switch (position) {
                case 0:
                {
                    dialog.dismiss();
                    return;
                }
                case 1:
                {
                    Log.d(ChaptersBySubjectFragment.TAG, "\u274e Cancel clicked \u2192 dismissing dialog");
                    dialog.dismiss();
                    return;
                }
                default:
                {
                    dialog.dismiss();
                    return;
                }
            }
        }
}
