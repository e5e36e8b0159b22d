/*
 * Handles clicks for TestSeriesFragment popups, with the action fixed by the mode passed at
 * construction. Mode 0 dismisses the popup and starts CampaignSubscriptionActivity, copying the
 * host's activityParams in as extras. Any other mode only dismisses the popup.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public final class CampaignClickListener implements View.OnClickListener {
    public final int mode;
    public final TestSeriesFragment host;

    public CampaignClickListener(TestSeriesFragment testSeriesFragment, int i) {
        this.mode = i;
        this.host = testSeriesFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TestSeriesFragment testSeriesFragment = this.host;
                testSeriesFragment.popupDialog.dismiss();
                Intent intent = new Intent(testSeriesFragment.getActivity(), (Class<?>) CampaignSubscriptionActivity.class);
                final Map map = testSeriesFragment.activityParams;
                // A null map starts the activity with no extras. Keys are cast to String.
                if (map != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        String str = (String) entry.getKey();
                        Object value = entry.getValue();
                        // Values that are not Serializable are skipped without notice, so only
                        // Serializable entries reach the new activity.
                        if (value instanceof Serializable) {
                            intent.putExtra(str, (Serializable) value);
                        }
                    }
                }
                testSeriesFragment.startActivity(intent);
                break;
            default:
                this.host.popupDialog.dismiss();
                break;
        }
    }
}
