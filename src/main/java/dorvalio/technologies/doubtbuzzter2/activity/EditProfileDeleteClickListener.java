/*
 * Handles taps that pick an entry by position in a profile editor, and the index chooses between
 * routine and course handling. Index 0 records the routine id, queues a delete request, clears the
 * stored courseId and boardSwitch values and saves. Any other index only records the course id.
 * Both paths end by dismissing the loading dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import com.android.volley.Request;

public final class EditProfileDeleteClickListener implements View.OnClickListener {
    public final int index;
    public final EditProfileActivity activity;
    public final int position;

    /**
     * The position is the second argument and the branch index is the third.
     */
    public EditProfileDeleteClickListener(EditProfileActivity editProfileActivity, int i, int i2) {
        this.index = i2;
        this.activity = editProfileActivity;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        EditProfileActivity editProfileActivity = this.activity;
        switch (this.index) {
            case 0:
                // A bad position or entry is swallowed, so the previous selectedRoutineId stays in
                // place.
                try {
                    editProfileActivity.selectedRoutineId = ((NameIdModel) editProfileActivity.routineList.get(i)).getId();
                } catch (Exception unused) {
                }
                int i2 = EditProfileActivity.NO_VALUE;
                try {
                    // The request is only queued here, so the removals and saveData below run
                    // before any response arrives. The URL is built with no parameters. A failure
                    // while building or queueing is ignored, and the local steps still run.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.DELETE, AppUtils.buildUrlWithParams("/secure/home/delete/routine", null), null, new ApiResponseListener(7), new ErrorResponseHandler(editProfileActivity.getApplication(), 20));
                    BridgeHost.getInstance(editProfileActivity.getApplication()).addToRequestQueue(jsonObjectRequest);
                } catch (Exception unused2) {
                }
                MyApplication.removeDataValue("courseId");
                MyApplication.removeDataValue("boardSwitch");
                editProfileActivity.saveData();
                editProfileActivity.loadingDialog.dismiss();
                return;
            default:
                try {
                    editProfileActivity.selectedCourseId = ((NameIdModel) editProfileActivity.courseList.get(i)).getId();
                } catch (Exception unused3) {
                }
                editProfileActivity.loadingDialog.dismiss();
                return;
        }
    }
}
