/*
 * Handles clicks on the mock test detail screen, with the action code picking the effect: 0 closes
 * the screen, 1 dismisses promptDialog, and any other code dismisses and cancels promptDialog and
 * then opens the subscription screen.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

public final class MockTestDetailClickListener implements View.OnClickListener {
    public final int action;
    public final MockTestDetailActivity activity;

    public MockTestDetailClickListener(MockTestDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MockTestDetailActivity detailActivity = this.activity;
        switch (action) {
            case 0: {
                int position = MockTestDetailActivity.DEFAULT_POSITION;
                detailActivity.finish();
                return;
            }
            case 1: {
                detailActivity.promptDialog.dismiss();
                return;
            }
            default: {
                detailActivity.promptDialog.dismiss();
                detailActivity.promptDialog.cancel();
                // The subscription screen is started after the dialog is closed, leaving the
                // detail screen beneath it.
                detailActivity.startActivity(new Intent(detailActivity, CampaignSubscriptionActivity.class));
                return;
            }
        }
    }
}
