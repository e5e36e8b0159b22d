/*
 * Shows a Volley error on the half-yearly screen, with the handling picked by mode. Mode 1 shows a
 * long error snackbar, and mode 0 shows one through the duration-taking variant with 3. Any other
 * mode first stops and hides the loading shimmer, then shows a long snackbar.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class HalfYearlyErrorListener extends PlayerBase {
    public final HalfYearlyActivity halfYearlyActivity;

    /**
     * activity is kept for the UI work, while context goes to the PlayerBase constructor together
     * with 3.
     */
    public HalfYearlyErrorListener(HalfYearlyActivity activity, HalfYearlyActivity context, int param) {
        super(context, 3);
        this.mode = param;
        this.halfYearlyActivity = activity;
    }

    public final int mode;

    @Override
    public final void onErrorMessage(VolleyError error) {

        switch (this.mode){

            case 1:
                Log.d("updateStatus","success");
                AppUtils.showErrorSnackbarLong(this.halfYearlyActivity.contentScroll, error.getMessage());
                break;
            // default sits before case 0, but Java matches cases by value, not by position, so
            // mode 0 still reaches its own branch and only other values fall to default.
            default:
                HalfYearlyActivity ar = this.halfYearlyActivity;
                ar.loadingShimmer.stopShimmer();
                ar.loadingShimmer.setVisibility(View.GONE);
                String message = error.getMessage();
                View contentView = ar.contentScroll;
                AppUtils.showErrorSnackbarLong(contentView, message);
                break;
            case 0:
                AppUtils.showErrorSnackbarDuration(3,this.halfYearlyActivity.contentScroll, error.getMessage());
                break;
        }
    }

    }
