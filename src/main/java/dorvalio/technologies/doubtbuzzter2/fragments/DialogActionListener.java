package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Positive button of TestSeriesQuestionFragment's "close without extracted text?" dialog
 * (kind 1): closes the dialog and abandons the extraction — the processing sheet is dismissed and
 * the pending upload cancelled, as onCloseClick does when text was already extracted.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final TestSeriesQuestionFragment fragment;
    public final Dialog dialog;
    public final int kind;

    public DialogActionListener(TestSeriesQuestionFragment fragment, Dialog dialog, int kind) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        TestSeriesQuestionFragment f = this.fragment;
        if (f.getContext() != null && f.extractionDialog != null) {
            f.extractionDialog.dismissAllowingStateLoss();
        }
        if (f.extractionRequest != null) {
            f.extractionRequest.cancel();
        }
    }
}
