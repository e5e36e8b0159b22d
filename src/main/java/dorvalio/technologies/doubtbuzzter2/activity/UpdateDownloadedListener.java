package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.zza;

/**
 * Receives install state updates and acts only on the downloaded status. Every other status is
 * ignored.
 */
public final class UpdateDownloadedListener {
    public final HomeScreen homeScreen;

    public UpdateDownloadedListener(HomeScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    public final void onStateUpdate(zza state) {
        HomeScreen homeScreen = this.homeScreen;
        // install status 11: the update has been downloaded
        if (state.a == 11) {
            Y8.i_2 snackbar = Y8.i_2.f(-2, homeScreen.rootLayout, "An update has just been downloaded.");
            // The RESTART action is handled by HomeScreenClickListener in its mode 2.
            snackbar.g("RESTART", new HomeScreenClickListener(homeScreen, 2));
            int color = homeScreen.getResources().getColor(2131101141);
            ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getActionView().setTextColor(color);
            // A failure to show the snackbar is only logged. The prompt is not retried for this
            // state.
            try {
                snackbar.j();
            } catch (Exception e) {
                Log.e("DIALOG", "Unable to show snackbar");
            }
        }
    }
}
