/*
 * Reports a failed Volley request for a ProfileFragment by showing the error's message in a long
 * snackbar on the fragment's root layout. When it is built with dismissOnError set, it also closes
 * the fragment's progress dialog. The PlayerBase parent is given the context and 3.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class ErrorDismissCallback extends PlayerBase {
    public final ProfileFragment fragment;
    public final boolean dismissOnError;

    public ErrorDismissCallback(ProfileFragment profileFragment, Context context, boolean dismissOnError) {
        super(context, 3);
        this.fragment = profileFragment;
        this.dismissOnError = dismissOnError;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        AppUtils.showErrorSnackbarLong(this.fragment.rootLayout, apiError.getMessage());
        if (this.dismissOnError) {
            this.fragment.progressDialog.dismiss();
        }
    }
}
