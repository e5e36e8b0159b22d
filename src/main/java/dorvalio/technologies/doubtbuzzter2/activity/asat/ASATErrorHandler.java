/*
 * Reacts to Volley request failures for ASATActivity, with the mode choosing the cleanup. Mode 0
 * stops and hides the shimmer placeholder and shows a generic toast. Mode 1 shows the raw error
 * message in a toast and closes the progress dialog. Other modes show the message in a long
 * snackbar and close the dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import com.android.volley.VolleyError;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import util.ViewInflater;

public final class ASATErrorHandler extends PlayerBase {
    public final int mode;
    public final ASATActivity activity;

    public ASATErrorHandler(ASATActivity activity, ASATActivity activity2, int mode) {
        // The second activity argument and the constant are passed to PlayerBase. The first
        // activity is the one used for all the UI work below.
        super(activity2, 3);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {

        switch (mode) {
            case 0:

                ViewInflater.logError(error, new StringBuilder("Error updating video selection: "), "ASATActivity");
                activity.shimmerLayout.stopShimmer();
                activity.shimmerLayout.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(2132019139), Toast.LENGTH_SHORT).show();

                break;
            case 1:

                Log.i("ASATActivity", String.valueOf(error.getMessage()));
                // String.valueOf turns a null error message into the text "null" rather than
                // failing.
                Toast.makeText(activity, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                activity.dismissProgressDialog();

                break;
            default:
                AppUtils.showErrorSnackbarLong(activity.rootLayout, String.valueOf(error.getMessage()));
                activity.dismissProgressDialog();
                break;
        }
    }
}
