/*
 * Click listener that runs one MySubscriptions action chosen by the mode given at construction: 0
 * calls openWhatsApp, 1 starts CampaignSubscriptionActivity, 2 and 3 call switchTab with true and
 * false, and 4 calls onBackPressed.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

public final class MySubscriptionsClickListener implements View.OnClickListener {
    public final int mode;
    public final MySubscriptions subscriptions;

    public MySubscriptionsClickListener(MySubscriptions subscriptions, int i) {
        this.mode = i;
        this.subscriptions = subscriptions;
    }

    @Override
    public final void onClick(View v) {
        MySubscriptions subs = this.subscriptions;
        switch (mode){
            case 0:
                subs.openWhatsApp();
                return;
            case 1:
                subs.startActivity(new Intent(subs, CampaignSubscriptionActivity.class));
                return;
            case 2:
                subs.switchTab(true);
                return;
            case 3:
                subs.switchTab(false);
                return;
            case 4:
                subs.onBackPressed();
                return;
            // Any other mode, such as 5 or -1, dismisses the loading dialog.
            default:
                subs.dismissLoadingDialog();
                return;
        }

    }
}
