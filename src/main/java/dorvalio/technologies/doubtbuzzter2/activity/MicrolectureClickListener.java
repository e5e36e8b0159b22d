/*
 * Handles clicks on the microlecture detail screen: kind 0 acts as a back press, and any other
 * kind dismisses lockedDialog, which must already exist because there is no null check.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

public final class MicrolectureClickListener implements View.OnClickListener {
    public final int kind;
    public final MicrolectureDetailActivity activity;

    public MicrolectureClickListener(MicrolectureDetailActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.onBackPressed();
                return;
            default:
                this.activity.lockedDialog.dismiss();
                return;
        }
    }
}
