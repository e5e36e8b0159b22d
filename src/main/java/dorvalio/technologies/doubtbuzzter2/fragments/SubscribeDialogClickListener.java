/*
 * Click listener for a CampaignFragment's dialog. Every mode dismisses host.dialog. Mode 0 also
 * opens CampaignSubscriptionActivity and copies host.activityParams into the intent through
 * IntentExtraPutter with mode 1.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;

public final class SubscribeDialogClickListener implements View.OnClickListener{
    public final int mode;
    public final CampaignFragment host;

    @Override
    public final void onClick(View view) {
        Intent intent;
        // The default label comes first but is only chosen when mode is not 0.
        switch(mode){
            default:
                host.dialog.dismiss();
                break;

            case 0:
                host.dialog.dismiss();
                intent = new Intent(host.getActivity(), CampaignSubscriptionActivity.class);
                // With no activityParams the subscription screen starts with an intent that
                // carries no extras.
                if (host.activityParams != null) {
                    host.activityParams.forEach(new IntentExtraPutter(intent, 1));
                }
                host.startActivity(intent);
                break;
        }
    }

    public SubscribeDialogClickListener(CampaignFragment host,int mode) {
        super();
        this.mode = mode;
        this.host = host;
    }
}
