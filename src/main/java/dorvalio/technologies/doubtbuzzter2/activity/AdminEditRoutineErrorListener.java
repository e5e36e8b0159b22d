/*
 * Handles a failed network request for the routine-editing screen, branching on the mode fixed at
 * construction. Mode 0 shows the error message in a toast, hides the progress dialog and stops and
 * removes the shimmer placeholder; any other mode only hides the progress dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class AdminEditRoutineErrorListener extends PlayerBase {
    public final int mode;

    public final AdminEditRoutineActivity activity;

    public AdminEditRoutineErrorListener(AdminEditRoutineActivity activity, AdminEditRoutineActivity contextActivity, int mode) {
        super(contextActivity, 3);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        switch (mode){
            case 0:{
                AdminEditRoutineActivity adminEditRoutineActivity = this.activity;
                // String.valueOf turns a null error message into the text "null" rather than
                // passing null to the toast.
                Toast.makeText(adminEditRoutineActivity.getApplicationContext(), String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                adminEditRoutineActivity.progressDialog.hide();
                adminEditRoutineActivity.shimmerLayout.stopShimmer();
                adminEditRoutineActivity.shimmerLayout.setVisibility(View.GONE);
                break;
            }
            default:{
                this.activity.progressDialog.hide();
                break;
            }
        }

    }
}
