/*
 * Handles Volley errors for HomeFragment requests. The id given at construction picks the
 * reaction. Case 0 shows a toast and hides the subscription and loading dialogs. Every other case
 * shows the message in a long error snackbar on errorView, and all except case 2 reset toppersPage
 * to 0. Case 3 also re-runs the home section visibility updates and decrements retryCount.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.playback.PlayerBase;
import com.android.volley.VolleyError;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class DataErrorHandler extends PlayerBase {
    public final int id;
    public final HomeFragment fragment;
    public DataErrorHandler(HomeFragment fragment, Context context, int i) {
        super(context, 3);
        this.id = i;
        this.fragment = fragment;
    }
    @Override
    public void onErrorMessage(VolleyError error) {
        HomeFragment homeFragment = this.fragment;
        switch (this.id) {
            case 0:
                // Case 0 does nothing once the fragment has no context, that is, once it is
                // detached. The toast uses the application instance as its context, so it does not
                // depend on the fragment.
                if (homeFragment.getContext() != null) {
                    Toast.makeText(MyApplication.instance, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                    homeFragment.subscriptionDialog.hide();
                    homeFragment.loadingDialog.hide();
                    return;
                }
                return;
            case 1:
                homeFragment.toppersPage = 0;
                AppUtils.showErrorSnackbarLong(homeFragment.errorView, error.getMessage());
                // Only this case null-checks loadingDialog. It cancels the dialog rather than
                // hiding it.
                if (homeFragment.loadingDialog != null) {
                    homeFragment.loadingDialog.cancel();
                    return;
                }
                return;
            case 2:
                AppUtils.showErrorSnackbarLong(homeFragment.errorView, error.getMessage());
                return;
            case 3:
                Log.d("x0", "postErrorGETPHONEAPIBYDATA: ");
                // Even though the request failed, every section visibility update runs again.
                // After that, paging is reset and one retry is used up.
                homeFragment.updateImportantNotes();
                homeFragment.updateToppersNotesVisibility();
                homeFragment.updateReferWinVisibility();
                homeFragment.checkNcertVisibility();
                homeFragment.updateOption1Visibility();
                homeFragment.updateOption2Visibility();
                homeFragment.toppersPage = 0;
                homeFragment.retryCount--;
                AppUtils.showErrorSnackbarLong(homeFragment.errorView, error.getMessage());
                return;
            case 4:
                // Cases 4, 5 and default do the same thing: reset paging and show the snackbar.
                homeFragment.toppersPage = 0;
                AppUtils.showErrorSnackbarLong(homeFragment.errorView, error.getMessage());
                return;
            case 5:
                homeFragment.toppersPage = 0;
                AppUtils.showErrorSnackbarLong(homeFragment.errorView, error.getMessage());
                return;
            default:
                homeFragment.toppersPage = 0;
                AppUtils.showErrorSnackbarLong(homeFragment.errorView, error.getMessage());
                return;
        }
    }
}
