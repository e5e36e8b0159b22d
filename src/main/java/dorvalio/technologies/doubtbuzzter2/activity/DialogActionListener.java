/*
 * Handles the two controls of the solution dialog that QuestionActionListener builds for action 6.
 * Action 0 copies activity.explanation to the clipboard as plain text and confirms with a short
 * snackbar. Any other action dismisses activity.solutionDialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class DialogActionListener implements View.OnClickListener {
    public final int action;
    public final QuestionActivity activity;

    public DialogActionListener(QuestionActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: // Copy the solution text
                ClipboardManager clipboardManager2 = (ClipboardManager) activity.getSystemService
                        (Context.CLIPBOARD_SERVICE);
                // The clip is labelled "label" and holds only the explanation text, so pasting
                // yields exactly that text.
                ClipData clipData2 = ClipData.newPlainText("label", activity.explanation);
                clipboardManager2.setPrimaryClip(clipData2);
                AppUtils.showInfoSnackbarShort
                        (activity.mainLayout,activity.getString(R.string.string_cpoied) +
                                "!");
                break;

            default: // Close the solution dialog
                // solutionDialog must already be assigned; QuestionActionListener action 6 stores
                // the new dialog in it before wiring this listener as the close button.
                activity.solutionDialog.dismiss();
                break;
        }
    }
}
