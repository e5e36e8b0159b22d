/*
 * Reports a failed Quick Notes request in a long error snackbar on the activity's root layout.
 * With mode 0 it first stops and hides the loading shimmer, so the placeholder does not keep
 * animating over the failure.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import android.view.View;

import com.android.volley.VolleyError;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import app.playback.PlayerBase;

public final class QuickNotesErrorListener extends PlayerBase {
    public final int mode;
    public final QuickNotesActivity activity;
    public QuickNotesErrorListener(QuickNotesActivity activity, QuickNotesActivity context, int mode) {
        super(context, 3);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorMessage(final VolleyError error) {
        switch (mode) {
            case 0: {
                QuickNotesActivity activity = this.activity;
                activity.shimmerLayout.stopShimmer();
                // GONE makes the placeholder stop taking space once loading has failed.
                activity.shimmerLayout.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(activity.rootLayout, error.getMessage());
                return;
            }
            default: {
                // Other modes leave the shimmer as it is and only show the message.
                AppUtils.showErrorSnackbarLong(this.activity.rootLayout, error.getMessage());
            }
        }
    }
}
