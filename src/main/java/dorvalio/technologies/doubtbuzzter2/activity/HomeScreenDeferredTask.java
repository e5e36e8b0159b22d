/*
 * Runs one HomeScreen action chosen by kind, reading and writing that activity's fields directly.
 * The video branch builds two Remote Config keys from string resources plus the saved "My_Lang"
 * value, and shows a non-cancelable sheet only when both lookups return text. The sheet branches
 * keep the shown dialog in a HomeScreen field so later code can reach it. The popup branch
 * dismisses only while the activity is alive.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.VideoBottomSheet;
import dorvalio.technologies.doubtbuzzter2.customView.WelcomeBottomSheet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.apache.commons.lang3.StringUtils;


/**
 * Delayed tasks for HomeScreen, with kind picking the task. 0 clears exitPending, 1 shows the
 * morning video sheet, 2 shows the welcome sheet, 3 clears isNavigating (BridgeHost, 500 ms after a tab tap), and any other value
 * dismisses the language popup.
 */
public final class HomeScreenDeferredTask implements Runnable {
    public final int kind;

    public final HomeScreen homeScreen;

    @Override // java.lang.Runnable
    public final void run() {
        HomeScreen homeScreen = this.homeScreen;
        switch (this.kind) {
            case 0:
                homeScreen.exitPending = false;
                break;
            case 1:
                BottomNavigationView navigationView = HomeScreen.bottomNavigationView;
                // Appending the language makes one key per language, so each language can have its
                // own content URL and video URL.
                String contentKey = homeScreen.getString(R.string.home_morning_content_url_key) + MyApplication.getString2("My_Lang");
                String videoKey = homeScreen.getString(R.string.home_morning_video_url_key) + MyApplication.getString2("My_Lang");
                String contentUrl = FirebaseRemoteConfig.getInstance().getString(contentKey);
                String videoUrl = FirebaseRemoteConfig.getInstance().getString(videoKey);
                // Remote Config returns an empty string for a key with no value, so a language
                // without both URLs shows nothing.
                if (StringUtils.isNotEmpty(contentUrl) && StringUtils.isNotEmpty(videoUrl)) {
                    // show() can throw when the fragment manager cannot accept the transaction;
                    // the sheet is then dropped and only a log line remains.
                    try {
                        VideoBottomSheet videoBottomSheet = new VideoBottomSheet(0);
                        videoBottomSheet.handler = new Handler();
                        videoBottomSheet.listener = homeScreen;
                        videoBottomSheet.context = homeScreen;
                        videoBottomSheet.imageUrl = contentUrl;
                        videoBottomSheet.videoUrl = videoUrl;
                        // video_starting is reset to 0 just before the sheet appears.
                        MyApplication.saveData(0, "video_starting");
                        homeScreen.activityDialog = videoBottomSheet;
                        videoBottomSheet.show(homeScreen.getSupportFragmentManager(), "");
                        // Cancelable is set through the stored field after show(), so the user
                        // cannot dismiss the sheet with back or an outside tap.
                        homeScreen.activityDialog.setCancelable(false);
                    } catch (Exception e) {
                        Log.i("BOTTOM_SHEET", "Fragment not associated with a fragment manager");
                    }
                }
                break;
            case 2:
                // An attached earlier sheet is dismissed first so HomeScreen never holds two
                // welcome sheets.
                if (homeScreen.welcomeSheet != null && homeScreen.welcomeSheet.isAdded()) {
                    homeScreen.welcomeSheet.dismiss();
                    homeScreen.welcomeSheet = null;
                }
                DialogFragment welcomeSheet = new WelcomeBottomSheet(homeScreen, homeScreen, homeScreen.bottomSheetContent);
                homeScreen.welcomeSheet = welcomeSheet;
                welcomeSheet.show(homeScreen.getSupportFragmentManager(), "");
                homeScreen.welcomeSheet.setCancelable(false);
                break;
            case 3:
                homeScreen.isNavigating = false;
                break;
            default:
                Dialog dialog = homeScreen.languagePopupDialog;
                if (dialog != null && dialog.isShowing()) {
                    Dialog popupDialog = homeScreen.languagePopupDialog;
                    // Dismissing is skipped on a finishing or destroyed activity.
                    if (popupDialog != null && popupDialog.isShowing() && !homeScreen.isFinishing() && !homeScreen.isDestroyed()) {
                        homeScreen.languagePopupDialog.dismiss();
                    }
                }
                break;
        }
    }

    public HomeScreenDeferredTask(HomeScreen homeScreen, int i) {
        this.kind = i;
        this.homeScreen = homeScreen;
    }
}
