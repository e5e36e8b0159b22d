/*
 * Handles a tap in the environment picker dialog. The tapped row's name is looked up in envMap to
 * get its endpoint, which becomes the active endpoint and is persisted. The user is then told to
 * restart, and the whole session is torn down before the login screen opens as a fresh task.
 * envNames must be the same array the dialog shows, because the click index is used directly as an
 * index into it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import java.util.HashMap;

import session.SessionHelper;
import app.query.StringBuilderUtils;

public final class EnvironmentSwitchListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final String[] envNames;
    public final HashMap envMap;

    public EnvironmentSwitchListener(SettingsActivity settingsActivity, String[] envNames, HashMap envMap) {
        this.activity = settingsActivity;
        this.envNames = envNames;
        this.envMap = envMap;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity activity = this.activity;
        String selectedEnv = envNames[which];
        String selectedEndpoint = (String) envMap.get(selectedEnv);
        dorvalio.technologies.doubtbuzzter2.helper.AppUtils.endpoint = selectedEndpoint;
        MyApplication.savePreservedValue(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.endpoint, "currentActiveEnv");

        activity.currentEnvText.setText("Current: " + selectedEnv);


        // Only an exact, case-sensitive "DEV" reads as Development; any other name, for example
        // "dev" or "QA", is announced as Production.
        String message = StringBuilderUtils.buildString(
                new StringBuilder("Environment switched to "),
                ("DEV".equals(selectedEnv)
                 ? "Development"
                 : "Production"),
                ". Please restart the app for changes to take effect."
        );
        AppUtils.showInfoSnackbarShort(
                activity.rootView,
                message
        );
        dialog.dismiss();

        // From here on the steps match a logout: the stored subscription, cache files, push token,
        // preferences, view models and referral values are all cleared, so no state from the old
        // environment carries over.
        SessionHelper.unsubscribeStoredNumber();
        activity.clearCache();
        String fcmTokenKey = activity.getString(R.string.fcm_token);
        MyApplication.saveData("", fcmTokenKey);
        MyApplication.logFirebaseEvent("clicked_logout");
        MyApplication.clearAllPreferences();
        activity.getViewModelStore().clear();
        MyApplication.removePreservedValue("referral_code");
        MyApplication.removePreservedValue("referral_source");
        MyApplication.removePreservedValue("referral_detected");
        MyApplication myApplication = (MyApplication) activity.getApplication();
        myApplication.primaryViewModel.clearAllCacheData();
        Intent gotoLoginPage = new Intent(activity, UserAuthenticationActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing activities of the task, so Back
        // from the login screen cannot return to the settings screen.
        gotoLoginPage.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK 
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        activity.startActivity(gotoLoginPage);
        AppUtils.showInfoSnackbarShort(
                activity.scrollView,
                activity.getString(R.string.unsubscribe_successful_messgae)
        );
        activity.finish();
    }
}
