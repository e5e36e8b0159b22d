/*
 * Click listener that closes a dialog on the URL web view screen: kind 0 dismisses
 * technicalErrorDialog and any other kind dismisses secondaryDialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int kind;
    public final WebViewByUrlActivity activity;

    public DialogDismissClickListener(WebViewByUrlActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                activity.technicalErrorDialog.dismiss();
                return;
            // The chosen dialog field must be non-null when the click arrives.
            default:
                activity.secondaryDialog.dismiss();
                return;
        }
    }
}
