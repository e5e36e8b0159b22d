/*
 * Handles taps on settings controls, with the actionId given at construction picking the action.
 * The actions are finishing the screen, clearing the cache, back handling, a fresh update check, a
 * device information dialog, or, for any other value, an environment picker. The picker lists
 * environments from remote config and hands the chosen row to EnvironmentSwitchListener, which
 * performs the switch.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dorvalio.technologies.doubtbuzzter2.helper.AppUtils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.helper.ShareDialogClickListener;
import dorvalio.technologies.doubtbuzzter2.helper.ShareInfoDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

public final class SettingsClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final int actionId;

    public SettingsClickListener(SettingsActivity settingsActivity, int actionId) {
        this.actionId = actionId;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity activity = this.activity;
        switch (actionId) {
            case SettingsActivity.DEFAULT_POSITION:
                activity.finish();
                break;
            case 1:
                activity.clearCache();
                break;
            case 2:
                activity.onBackPressed();
                break;
            case 3:
                try {
                    // A new manager is made on every tap and stored on the activity, replacing the
                    // one from onCreate; mode 0 is passed to the success listener.
                    activity.appUpdateManager = AppUpdateManagerFactory.create(activity);
                    activity.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(activity, 0));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 4:
                ShareInfoDialog dialog4 = new ShareInfoDialog(activity);
                dialog4.context = activity;
                dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog4.setContentView(2131559006);
                if (dialog4.getWindow() != null) {
                    dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // -2 is WRAP_CONTENT for both width and height, so the dialog sizes itself to
                    // its content.
                    dialog4.getWindow().setLayout(-2, -2);
                    dialog4.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog4.setCancelable(true);
                }
                // These lookups must follow setContentView; before it, findViewById would return
                // null.
                dialog4.modelNameView = (TextView) dialog4.findViewById(2131364865);
                dialog4.androidVersionView = (TextView) dialog4.findViewById(2131364861);
                dialog4.ramView = (TextView) dialog4.findViewById(2131364867);
                dialog4.storageView = (TextView) dialog4.findViewById(2131364868);
                dialog4.contentLayout = (LinearLayout) dialog4.findViewById(2131363505);
                dialog4.iconView = (ImageView) dialog4.findViewById(2131362195);
                dialog4.cardView = (CardView) dialog4.findViewById(2131362656);
                String deviceModel = Build.MODEL;
                dialog4.modelNameView.setText(deviceModel);
                String androidVersion = Build.VERSION.RELEASE;
                dialog4.androidVersionView.setText(androidVersion);
                long totalRamMB = 0;
                try {
                    ActivityManager activityManager4 = (ActivityManager) activity.getSystemService("activity");
                    ActivityManager.MemoryInfo memInfo4 = new ActivityManager.MemoryInfo();
                    activityManager4.getMemoryInfo(memInfo4);
                    // totalMem is in bytes, and integer division truncates it to whole megabytes.
                    // A failed lookup leaves 0, which is shown as "0 MB".
                    totalRamMB = memInfo4.totalMem / (1024 * 1024);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // At 1024 MB or more, the value is shown in GB with at most one decimal. For
                // example, 3800 MB gives 3800 / 1024.0 = 3.71, printed as "3.7 GB", while 512 MB
                // stays "512 MB".
                String ramText4 = totalRamMB >= 1024
                        ? new DecimalFormat("#.#")
                        .format(totalRamMB / 1024.0) + " GB"
                        : totalRamMB + " MB";
                dialog4.ramView.setText(ramText4);
                long totalStorageGB = 0;
                try {
                    File path4 = Environment.getDataDirectory();
                    StatFs stat4 = new StatFs(
                            path4.getPath()
                    );
                    long blockSize4 =
                            stat4.getBlockSizeLong();
                    long totalBlocks4 =
                            stat4.getBlockCountLong();
                    // This is the total size of the data partition, not its free space: block
                    // count times block size, truncated to whole GB. For example, 30000000 blocks
                    // of 4096 bytes are 122880000000 bytes, which gives 114 GB.
                    totalStorageGB = (totalBlocks4 * blockSize4) / (1024L * 1024L * 1024L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As with RAM, 1024 GB or more switches to TB with at most one decimal; for
                // example, 2048 GB shows "2 TB".
                String storageText4 = totalStorageGB >= 1024
                        ? new DecimalFormat("#.#")
                        .format(totalStorageGB / 1024.0) + " TB"
                        : totalStorageGB + " GB";
                dialog4.storageView.setText(storageText4);
                // Codes 0 and 1 select the icon and card behaviors inside
                // ShareDialogClickListener.
                dialog4.iconView.setOnClickListener(new ShareDialogClickListener(dialog4, 0));
                dialog4.cardView.setOnClickListener(new ShareDialogClickListener(dialog4, 1));
                dialog4.show();
                break;
            default:
                HashMap<String,String> envMap  = new HashMap<>();
                try {
                    // app_environments must be a JSON object mapping names to endpoints, and every
                    // key except "ACTIVE" (in any case) becomes a choice. For example, keys
                    // ACTIVE, PROD and DEV yield the choices PROD and DEV. A parse error is logged
                    // and leaves the map empty.
                    String jsonString = FirebaseRemoteConfig.getInstance().getString("app_environments");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!"ACTIVE".equalsIgnoreCase(key)) {
                            envMap.put(key, jsonObject.optString(key));
                        }
                    }
                } catch (Exception e) {
                    Log.e("EnvironmentManager", "Failed to parse env list", e);
                }
                // With no environments, no dialog is shown, so the tap does nothing.
                if (envMap.isEmpty()) break;
                // HashMap key order is unspecified, but the same array feeds both the dialog and
                // EnvironmentSwitchListener, so row indexes stay aligned.
                String[] envNamesStrArr = envMap.keySet().toArray(new String[0]);
                String currentEnv = AppUtils.findEnvironmentName(AppUtils.getEnvironmentEndpoint());
                // The current name is matched case-insensitively; if none matches, the first row
                // is preselected.
                int checkedItem = 0;
                for (int i = 0; i < envNamesStrArr.length; i++) {
                    if (envNamesStrArr[i].equalsIgnoreCase(currentEnv)) {
                        checkedItem = i;
                        break;
                    }
                }
                // Picking a row switches at once through the listener, and Cancel, having a null
                // listener, just closes the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("Select Environment")
                        .setSingleChoiceItems(envNamesStrArr, checkedItem,
                                new EnvironmentSwitchListener(activity, envNamesStrArr, envMap))
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
        }
    }
}
