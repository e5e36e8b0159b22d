package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

/**
 * Clicks of the sample paper screen's cards. Mode 0 opens the subscribe dialog, modes 1 and 2 are
 * the left and right arrows of the subject tab strip, and mode 3 is the dialog's "subscribe" card,
 * which closes the dialog and opens the subscription plans.
 */
public final class SamplePapersClickListener2 implements View.OnClickListener {
    public final SamplePapersActivity activity;
    public final int mode;

    public SamplePapersClickListener2(SamplePapersActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        SamplePapersActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.loadingDialog.show();
                return;
            case 1:
                activity.tabLayout.pageScroll(View.FOCUS_LEFT);
                return;
            case 2:
                activity.tabLayout.pageScroll(View.FOCUS_RIGHT);
                return;
            default:
                activity.loadingDialog.dismiss();
                activity.startActivity(new Intent(activity.getApplicationContext(), CampaignSubscriptionActivity.class));
        }
    }
}
