package dialog;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;

/**
 * Click on a button of a test question's dialogs; kind picks the button. 9: the gallery button of
 * the upload-options dialog (the camera button is MockQuestionClickListener 2) — opens the image
 * picker, then closes the dialog.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final TestSeriesQuestionFragment fragment;
    public final int kind;

    public ButtonClickListener(TestSeriesQuestionFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 9) {
            fragment.onStateChanged(false);
            fragment.loadingDialog.cancel();
        }
    }
}
