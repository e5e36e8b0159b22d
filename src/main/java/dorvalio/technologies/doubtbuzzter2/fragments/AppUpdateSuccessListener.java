/*
 * Handles the result of the Play Core app update check for SettingsActivity in one of two modes,
 * chosen by the integer passed in. In mode 0 it starts an immediate update flow when an update is
 * available and allowed, and otherwise shows an error snackbar. Any other mode only refreshes the
 * update card on the settings screen. When an update exists, the card is shown, enabled and
 * coloured gold. When none exists, it is hidden, dimmed and labelled as up to date.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateSuccessListener implements OnSuccessListener {
    /**
     * Selects the mode: 0 starts the update flow, and any other value only refreshes the card.
     */
    public final int i;
    public final SettingsActivity activity;

    public AppUpdateSuccessListener(SettingsActivity settingsActivity, int i) {
        this.i = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        int i = this.i;
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        switch (i) {
            case 0:
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    AppUpdateOptions options = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE);
                    // The flow starts only when an immediate update is allowed. Result code 1001
                    // must match the activity's result handling.
                    if (updateInfo.isUpdateTypeAllowed(options)) {
                        try {
                            // When the flow starts, the method returns at once, so the "No update
                            // available" snackbar below is reached only when no update exists or
                            // an immediate update is not allowed.
                            settingsActivity.appUpdateManager.startUpdateFlowForResult(updateInfo, settingsActivity, options, 1001);
                            return;
                        } catch (Exception e) {
                            // Any exception from starting the flow is logged and reported in a
                            // snackbar, and the method then returns without falling through to the
                            // second message.
                            e.printStackTrace();
                            AppUtils.showErrorSnackbarLong(settingsActivity.rootView, "Could not start update");
                            return;
                        }
                    }
                }
                AppUtils.showErrorSnackbarLong(settingsActivity.rootView, "No update available");
                return;
            default:
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // topCard is shown only while an update is available, and the branch below
                    // hides it again, so repeated checks can switch it either way.
                    settingsActivity.topCard.setVisibility(View.VISIBLE);
                    settingsActivity.appUpdateCard.setEnabled(true);
                    settingsActivity.appUpdateCard.setAlpha(1.0f);
                    settingsActivity.appUpdateButton.setTextColor(settingsActivity.getResources().getColor(R.color.pri_gold));
                    return;
                }
                settingsActivity.topCard.setVisibility(View.GONE);
                settingsActivity.appUpdateCard.setEnabled(false);
                settingsActivity.appUpdateCard.setAlpha(0.5f);
                // Only this branch changes the button text; the update-available branch keeps
                // whatever text the button already has.
                settingsActivity.appUpdateButton.setText(settingsActivity.appUpToDateMessage);
                settingsActivity.appUpdateButton.setTextColor(settingsActivity.getResources().getColor(android.R.color.darker_gray));
                return;
        }
    }
}
