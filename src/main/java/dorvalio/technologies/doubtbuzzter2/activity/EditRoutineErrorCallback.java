/*
 * Handles Volley errors for EditRoutineActivity on top of PlayerBase, which receives the second
 * activity argument and the code 3. Kind 0 toasts the error message and clears the progress dialog
 * and shimmer; any other kind only hides the progress dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.Toast;

import app.playback.PlayerBase;
import com.android.volley.VolleyError;

public final class EditRoutineErrorCallback extends PlayerBase {
    public final int kind;
    public final EditRoutineActivity activity;

    /**
     * The first argument is the activity the error branches act on; the second is passed only to
     * the superclass.
     */
    public EditRoutineErrorCallback(EditRoutineActivity editRoutineActivity, EditRoutineActivity editRoutineActivity2, int i) {
        super(editRoutineActivity2, 3);
        this.kind = i;
        this.activity = editRoutineActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        switch (this.kind) {
            case 0:
                EditRoutineActivity editRoutineActivity = this.activity;
                Toast.makeText(editRoutineActivity.getApplicationContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                editRoutineActivity.progressDialog.hide();
                editRoutineActivity.shimmerLayout.stopShimmer();
                editRoutineActivity.shimmerLayout.setVisibility(View.GONE);
                break;
            default:
                this.activity.progressDialog.hide();
                break;
        }
    }
}
