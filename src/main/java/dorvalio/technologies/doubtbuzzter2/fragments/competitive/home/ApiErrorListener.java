/*
 * Turns a failed Volley request from the competitive home screen back into an idle state. Each
 * branch sets the fragment's loadingState to 0 and shows the error message in a snackbar on its
 * root view, and the action given at construction decides any extra cleanup. Action 0 also cancels
 * the progress dialog, action 1 steps currentPage back by one, and every other value does only the
 * common reset.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import com.android.volley.VolleyError;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

/**
 * API error handler for {@link CompetitiveHomeFragment}: resets the loading state and
 * shows the error message.
 */
public final class ApiErrorListener extends PlayerBase {

    public final int action;
    public final CompetitiveHomeFragment fragment;

    /**
     * event becomes the action that picks the branch in onErrorMessage.
     */
    public ApiErrorListener(CompetitiveHomeFragment fragment, FragmentActivity activity, int event) {
        super(activity, 3);
        this.action = event;
        this.fragment = fragment;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        CompetitiveHomeFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                fragment.loadingState = 0;
                AppUtils.showErrorSnackbar(fragment.rootView, error.getMessage());
                Dialog progressDialog = fragment.progressDialog;
                // The progress dialog may not exist yet, so it is cancelled only when present.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                return;
            }
            case 1: {
                fragment.loadingState = 0;
                // Decrements the page counter, e.g. 3 becomes 2. Only this branch changes
                // currentPage.
                fragment.currentPage--;
                AppUtils.showErrorSnackbar(fragment.rootView, error.getMessage());
                return;
            }
            case 2: {
                fragment.loadingState = 0;
                AppUtils.showErrorSnackbar(fragment.rootView, error.getMessage());
                return;
            }
            default: {
                fragment.loadingState = 0;
                AppUtils.showErrorSnackbar(fragment.rootView, error.getMessage());
                return;
            }
        }
    }
}
