package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.PendingIntent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import updates.UpdateInfo;
import updates.UpdateManager;
import updates.UpdateOptions;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Selector 0 handles a user-started check that may launch the update flow. Other values set the
 * update card's look.
 */
public final class AppUpdateSuccessListener implements OnSuccessListener {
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
        UpdateInfo updateInfo = (UpdateInfo) obj;
        switch (i) {
            case 0:
                if (updateInfo.availability == 2) {
                    UpdateOptions.create();
                    PendingIntent pendingIntent = updateInfo.pendingIntent;
                    // The flow starts only with a pending intent. Result code 1001 must match the
                    // activity's result handling.
                    if ((pendingIntent == null ? null : pendingIntent) != null) {
                        try {
                            settingsActivity.appUpdateManager.getClass();
                            UpdateManager.startUpdateFlow(updateInfo, settingsActivity, 1001);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                AppUtils.showErrorSnackbarLong(settingsActivity.rootView, "No update available");
                return;
            default:
                // An available update enables the card but does not reset the text replaced below.
                if (updateInfo.availability == 2) {
                    settingsActivity.topCard.setVisibility(View.VISIBLE);
                    settingsActivity.appUpdateCard.setEnabled(true);
                    settingsActivity.appUpdateCard.setAlpha(1.0f);
                    settingsActivity.appUpdateButton.setTextColor(settingsActivity.getResources().getColor(R.color.pri_gold));
                    return;
                }
                settingsActivity.topCard.setVisibility(View.GONE);
                settingsActivity.appUpdateCard.setEnabled(false);
                settingsActivity.appUpdateCard.setAlpha(0.5f);
                settingsActivity.appUpdateButton.setText(settingsActivity.appUpToDateMessage);
                settingsActivity.appUpdateButton.setTextColor(settingsActivity.getResources().getColor(android.R.color.darker_gray));
                return;
        }
    }
}
