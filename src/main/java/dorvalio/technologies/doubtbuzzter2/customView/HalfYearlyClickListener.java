/*
 * Handles the half-yearly popup taps. Action 0 dismisses the activity's popup fragment only when
 * it is set and added; any other action dismisses it without those checks.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;

public final class HalfYearlyClickListener implements View.OnClickListener {
    public final HalfYearlyPopupFragment popup;
    public final int actionType; // 0 = close button, otherwise container tap

    public HalfYearlyClickListener(HalfYearlyPopupFragment popup, int actionType) {
        this.actionType = actionType;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                // popup.host must be a HalfYearlyActivity, or the cast throws ClassCastException.
                var host = (HalfYearlyActivity) popup.host;
                if (host.popupFragment != null && host.popupFragment.isAdded()) {
                    host.popupFragment.dismiss();
                }
                break;
            default:
                var data = popup.popupData;
                var className = data.getClassName();
                var activityParams = data.getActivityParams();
                (((HalfYearlyActivity)popup.host).popupFragment).dismiss();
                break;
        }
    }
}
