/*
 * Finishes the campaign subscription activity with RESULT_OK and an isSubscribed extra that
 * carries the flag given to the constructor.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Activity;
import android.content.Intent;

public final class SubscriptionResultRunnable2 implements Runnable {
    public final CampaignSubscriptionActivity activity;
    public final boolean isSubscribed;

    public SubscriptionResultRunnable2(CampaignSubscriptionActivity campaignSubscriptionActivity, boolean isSubscribed) {
        this.activity = campaignSubscriptionActivity;
        this.isSubscribed = isSubscribed;
    }

    @Override
    public final void run() {
        CampaignSubscriptionActivity campaignSubscriptionActivity = this.activity;
        Intent intent = new Intent();
        // WebviewDoubtChatCallback in mode 2 reads this key, defaulting to false, to decide
        // whether to recreate its screen.
        intent.putExtra("isSubscribed", this.isSubscribed);
        campaignSubscriptionActivity.setResult(Activity.RESULT_OK, intent);
        campaignSubscriptionActivity.finish();
    }
}
