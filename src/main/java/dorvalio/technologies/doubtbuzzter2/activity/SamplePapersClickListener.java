/*
 * A click listener for SamplePapersActivity. Action 0 closes the activity, and any other value
 * dismisses its loading dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

public final class SamplePapersClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final SamplePapersActivity activity;

    public SamplePapersClickListener(SamplePapersActivity samplePapersActivity, int i) {
        this.action = i;
        this.activity = samplePapersActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        SamplePapersActivity samplePapersActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = SamplePapersActivity.DEFAULT_STATE;
                samplePapersActivity.finish();
                return;
            default:
                // For non-zero actions, loadingDialog must already exist, since it is dismissed
                // without a null check.
                samplePapersActivity.loadingDialog.dismiss();
                return;
        }
    }
}
