/*
 * Click handler for dialogs on the home screen, chosen by mode. Mode 0 opens the app's Play Store
 * page and closes the update dialog, 1 only closes that dialog, and 2 completes a downloaded
 * in-app update. Any other mode closes the language popup.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;


public final class HomeDialogClickListener implements View.OnClickListener{


    public final HomeScreen screen;
    public final int mode;

    public HomeDialogClickListener(HomeScreen screen, int mode){
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0 ->{
                    // The store link is built from the running package name, so it points at
                    // whatever application id this build installs under.
                    String appId = screen.getApplicationContext().getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                    screen.hideHowToVideo();
                    screen.startActivity(intent);
                    screen. updateDialog.dismiss();
            }
            case 2 -> {
                // Complete the downloaded in-app update
                screen.locationClient.completeUpdate();
            }
            case 1 ->{
                    screen.updateDialog.dismiss();
            }
            default -> {
                Log.d("LanguagePopup", "Okay button clicked - dismissing popup");
                // The popup is dismissed only if it exists, is showing, and the screen is neither
                // finishing nor destroyed, because dismissing a dialog whose window is gone can
                // throw.
                if (screen.languagePopupDialog != null && screen.languagePopupDialog.isShowing()) {
                    if (!screen.isFinishing() && !screen.isDestroyed()) {
                        screen.languagePopupDialog.dismiss();
                    }
                }
            }
        }
    }
}
