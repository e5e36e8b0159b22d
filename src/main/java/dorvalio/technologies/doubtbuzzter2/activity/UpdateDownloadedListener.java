/*
 * Play Core install listener for the home screen. Once an update reaches DOWNLOADED, it shows an
 * indefinite snackbar whose RESTART action is handled by HomeDialogClickListener in mode 2; every
 * other install status is ignored.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public final class UpdateDownloadedListener implements InstallStateUpdatedListener {
    public final HomeScreen homeScreen;

    public UpdateDownloadedListener(HomeScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        HomeScreen homeScreen = this.homeScreen;
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // LENGTH_INDEFINITE keeps the prompt on screen until the action is used or the
            // snackbar is dismissed in code.
            Snackbar snackbar = Snackbar.make(homeScreen.rootLayout, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", new HomeDialogClickListener(homeScreen, 2));
            // The action text is recolored by reaching the action view through the snackbar view's
            // first child, which must be a SnackbarContentLayout or the cast throws.
            int color = homeScreen.getResources().getColor(2131101141);
            ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(color);
            try {
                snackbar.show();
            } catch (Exception e) {
                Log.e("DIALOG", "Unable to show snackbar");
            }
        }
    }
}
