/*
 * Handles a button click in a dialog shown by ClassFragment, with the action fixed at
 * construction. Actions 0 and 1 both dismiss the dialog and call refreshSelection. Any other value
 * dismisses it, clears the selected flag on every entry in the fragment's items and redraws
 * classAdapter.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import java.util.Iterator;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int action;
    public final ClassFragment fragment;
    public final Dialog dialog;

    public DialogClickListener2(ClassFragment classSelectionFragment, Dialog dialog, int i) {
        this.action = i;
        this.fragment = classSelectionFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        ClassFragment classSelectionFragment = this.fragment;
        int i = this.action;
        // Has no effect on the result; it throws NullPointerException at this point when the
        // fragment is null.
        classSelectionFragment.getClass();
        switch (i) {
            case 0:
                dialog.dismiss();
                classSelectionFragment.refreshSelection();
                return;
            case 1:
                dialog.dismiss();
                classSelectionFragment.refreshSelection();
                return;
            default:
                dialog.dismiss();
                // Raw iterator: every element of items must be a NameIdModel, or the cast throws
                // ClassCastException.
                Iterator it = classSelectionFragment.items.iterator();
                while (it.hasNext()) {
                    ((NameIdModel) it.next()).setSelected(false);
                }
                // The list is redrawn only after all flags are cleared, so a single refresh covers
                // every row.
                classSelectionFragment.classAdapter.notifyDataSetChanged();
                return;
        }
    }
}
