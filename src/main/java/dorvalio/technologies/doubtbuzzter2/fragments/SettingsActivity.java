/*
 * Builds the settings screen. It binds its views, fills their labels from a remote-config JSON
 * keyed by language, and gives the clickable views a SettingsClickListener whose action code
 * selects the behavior. It also starts an update check and decides whether the environment card is
 * shown, either from remote config or from a server check on the stored phone number. Finally it
 * prints the active environment name. clearCache, called by both listener classes, empties the
 * cache folders through the static recursive helpers, and rootView and scrollView host the
 * listeners' snackbars.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.bridge.JsonBodyRequest;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

public class SettingsActivity extends BasePopUpActivity {

    /**
     * Action code 0, which SettingsClickListener treats as finish.
     */
    public static final int DEFAULT_POSITION = 0;

    /**
     * Text for the cache-cleared snackbar; it stays null if the remote text block fails before
     * this key is read.
     */
    public String clearCacheMessage;

    public String appUpToDateMessage;

    public CardView topCard;

    public View rootView;
    public ImageView backButton;

    public TextView clearCacheTitle;
    public TextView clearCacheSubtitle;
    public TextView clearCacheButton;
    public CardView clearCacheCard;

    public TextView appUpdateTitle;
    public TextView appUpdateSubtitle;
    public TextView appUpdateButton;
    /**
     * Created in onCreate and replaced each time the update card is tapped.
     */
    public AppUpdateManager appUpdateManager;
    public MaterialCardView appUpdateCard;

    public ScrollView scrollView;

    public TextView phoneInfoTitle;
    public TextView phoneInfoSubtitle;
    public TextView phoneInfoButton;
    public CardView phoneInfoCard;

    public CardView environmentCard;
    public TextView environmentTitle;
    public TextView environmentSubtitle;
    public TextView currentEnvText;

    /**
     * Kept only so that onDestroy can stop the queue used by the eligibility request.
     */
    private RequestQueue metricsQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559048);
        rootView = findViewById(android.R.id.content);
        topCard = findViewById(2131362545);
        scrollView = findViewById(2131363871);
        clearCacheTitle = findViewById(2131364896);
        clearCacheSubtitle = findViewById(2131364895);
        clearCacheButton = findViewById(2131364894);
        appUpdateSubtitle = findViewById(2131364879);
        appUpdateTitle = findViewById(2131364880);
        appUpdateButton = findViewById(2131364878);
        clearCacheCard = findViewById(2131362202);
        appUpdateCard = findViewById(2131362200);
        backButton = findViewById(R.id.backButton);
        phoneInfoCard = findViewById(2131362210);
        phoneInfoSubtitle = findViewById(2131364981);
        phoneInfoTitle = findViewById(2131364982);
        phoneInfoButton = findViewById(2131364980);
        environmentCard = findViewById(2131362577);
        environmentTitle = findViewById(2131364915);
        environmentSubtitle = findViewById(2131364914);
        currentEnvText = findViewById(2131364903);

        try {
            // The config value must be a JSON object holding one object per language code. If the
            // stored language has no entry, "en" is used; for example, a stored "fr" with no "fr"
            // key reads the "en" texts. Any failure before the texts are read, including a missing
            // "en", leaves the labels as inflated and both messages null.
            JSONObject localizedTextsObject = new JSONObject(FirebaseRemoteConfig.getInstance().getString("setting_texts"));
            String lang = MyApplication.getString2("My_Lang");
            if (!localizedTextsObject.has(lang)) {
                lang = "en";
            }
            JSONObject langTexts = localizedTextsObject.getJSONObject(lang);

            // optString yields an empty string for a missing key, so an absent label blanks its
            // view rather than keeping the layout text.
            clearCacheTitle.setText(langTexts.optString("clear_cache_title"));
            clearCacheSubtitle.setText(langTexts.optString("clear_cache_subtitle"));
            clearCacheButton.setText(langTexts.optString("clear_cache_btn"));
            appUpdateTitle.setText(langTexts.optString("app_update_title"));
            appUpdateSubtitle.setText(langTexts.optString("app_update_subtitle"));
            appUpdateButton.setText(langTexts.optString("app_update_btn"));

            clearCacheMessage = langTexts.optString("clear_cache_message");
            appUpToDateMessage = langTexts.optString("app_up_to_date_message");
            phoneInfoSubtitle.setText(langTexts.optString("phone_info_subtitle"));
            phoneInfoTitle.setText(langTexts.optString("phone_info_title"));
            phoneInfoButton.setText(langTexts.optString("phone_info_btn"));
            environmentTitle.setText(langTexts.optString("environment_title", "Environment Mode"));
            environmentSubtitle.setText(langTexts.optString("environment_subtitle", "Switch between Production and Development"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Action codes are 0 finish, 1 clear cache, 2 back, 3 update check, 4 device info and 5
        // environment picker; in SettingsClickListener, 5 falls to the default branch.
        findViewById(2131362111).setOnClickListener(new SettingsClickListener(
                this,
                DEFAULT_POSITION
        ));

        clearCacheCard.setOnClickListener(new SettingsClickListener(
                this,
                1
        ));

        backButton.setOnClickListener(new SettingsClickListener(
                this,
                2
        ));

        appUpdateCard.setOnClickListener(new SettingsClickListener(
                this,
                3
        ));

        phoneInfoCard.setOnClickListener(new SettingsClickListener(
                this,
                4
        ));

        environmentCard.setOnClickListener(new SettingsClickListener(
                this,
                5
        ));

        appUpdateManager = AppUpdateManagerFactory.create(this);

        try {
            // Mode 1 is passed here, while the update card passes mode 0. A failure to start the
            // check is only logged.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(this, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("SettingsActivity", "onCreate: ".concat(FirebaseRemoteConfig.getInstance().getString("app_version_eligible_for_env_mode_change")));
        // Visibility is decided in order. A remote version string equal to this exact value shows
        // the card. Otherwise, a stored number found in the internal-dev list shows it. Otherwise,
        // the server decides through EnvironmentChangeListener.
        if (FirebaseRemoteConfig.getInstance().getString("app_version_eligible_for_env_mode_change")
                .equalsIgnoreCase("2.23.25")) {
            environmentCard.setVisibility(View.VISIBLE); // Always show for eligible version
        } else {
            boolean isInternalDev = false;
            // contains is a plain substring test on the raw config string, so the whole stored
            // number only has to appear somewhere in it. If the lookup throws, the flag stays
            // false and the server check runs.
            try {
                // Display button only if current user is internal dev
                isInternalDev = FirebaseRemoteConfig.getInstance().getString("internal_dev_users_to_by_pass_all_features")
                        .contains(MyApplication.getString2("number"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isInternalDev) {
                // Ask the server whether the environment switch may be shown for this user
                HashMap<String, String> params = new HashMap<>();
                params.put("phoneNumber", MyApplication.getString2("number"));

                Log.d("SettingsActivity", "EnvironmentChangeSettings: Request: " + params.toString());

                // A new queue is made on each onCreate and kept in metricsQueue, so it can be
                // stopped together with the activity.
                RequestQueue queue = Volley.newRequestQueue(this);
                Request request = new JsonBodyRequest(
                        Request.Method.GET,
                        "https://platform-prod.example/app-platform" + AppUtils.buildUrlWithParams("/secure/user/check-metrics-users", params),
                        null,
                        new EnvironmentChangeListener(this),
                        new EnvironmentChangeListener(this)
                );
                request.setTag("CHECK_METRICS_USER");
                queue.add(request);
                metricsQueue = queue;
            } else {
                environmentCard.setVisibility(View.VISIBLE); // Always show for internal devs
            }
        }
        String currentEnv = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.findEnvironmentName(MyApplication.getEndpoint());
        currentEnvText.setText("Current: ".concat(currentEnv));
    }

    /**
     * Both cache folders are emptied, and the result picks the snackbar. The shared view-model
     * cache is then cleared whether or not every file was removed, but not when an exception
     * escapes.
     */
    public final void clearCache() {
        try {
            File cacheDir = getCacheDir();
            File externalCacheDir = getExternalCacheDir();

            if (cacheDir != null) {
                getDirectorySize(cacheDir);
            }
            if (externalCacheDir != null) {
                getDirectorySize(externalCacheDir);
            }

            // Delete cache directories
            boolean deleteSuccess = true;
            // Because && short-circuits, the external cache is not touched once the internal one
            // has failed. For example, one undeletable file in the internal cache leaves the
            // external cache intact and shows the error snackbar.
            if (cacheDir != null) {
                deleteSuccess = deleteRecursively(cacheDir);
            }
            if (externalCacheDir != null) {
                deleteSuccess = deleteSuccess && deleteRecursively(externalCacheDir);
            }

            if (deleteSuccess) {
                AppUtils.showInfoSnackbarShort(rootView, clearCacheMessage);
            } else {
                AppUtils.showErrorSnackbarLong(rootView, "Failed to clear some cache files");
            }
            MyApplication myApplication = (MyApplication) getApplication();
            myApplication.primaryViewModel.clearAllCacheData();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showErrorSnackbarLong(rootView, "Error clearing cache: " + e.getMessage());
        }
    }

    /**
     * Deletes regular files below the given path, stopping at the first one that fails;
     * directories are walked but not removed. It returns true for a directory whose files were all
     * deleted, the delete result for a file, and false for null or a path that is neither a file
     * nor a directory.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
            return true;
        } else if (file != null && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Adds up file lengths through all subfolders, and a non-directory or an unreadable listing
     * counts as 0. For example, a folder with a 3072-byte file and a subfolder holding a 1024-byte
     * file gives 4096.
     */
    public static long getDirectorySize(File directory) {
        long size = 0;
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += getDirectorySize(file);
                    } else {
                        size += file.length();
                    }
                }
            }
        }
        return size;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for request 1001, including a plain cancel, shows the
        // cancel snackbar.
        if (requestCode == 1001 && resultCode != Activity.RESULT_OK) {
            AppUtils.showErrorSnackbarLong(rootView, "Update canceled");
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the queue's dispatchers keeps the eligibility request from being processed
        // after the activity is gone. Clearing the field makes a second call a no-op.
        if (metricsQueue != null) {
            metricsQueue.stop();
            metricsQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // The flag is written before the default handling finishes the screen; the back button
        // (action 2) routes here too.
        MyApplication.saveData(
                true,
                "GoToProfileFragment"
        );
        super.onBackPressed();
    }
}
