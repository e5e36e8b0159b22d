/*
 * Handles Volley errors for MicrolectureListActivity, where kind decides how the screen recovers.
 * Kind 0 closes the progress dialog and logs the message. Kind 1 closes the download dialog and
 * still starts the quality download. Other kinds log the interactive-question failure and start
 * the video download with two empty lists, so the download goes on without that data.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import app.playback.PlayerBase;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public final class MicrolectureListErrorCallback extends PlayerBase {
    public final int kind;
    public final MicrolectureListActivity activity;

    public MicrolectureListErrorCallback(MicrolectureListActivity microlectureListActivity, MicrolectureListActivity microlectureListActivity2, int i) {
        super(microlectureListActivity2, 3);
        this.kind = i;
        this.activity = microlectureListActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        MicrolectureListActivity microlectureListActivity = this.activity;
        switch (this.kind) {
            case 0:
                microlectureListActivity.progressController.dismissDialog();
                Log.e("postError: ", String.valueOf(apiError.getMessage()));
                break;
            case 1:
                microlectureListActivity.downloadDialog.dismiss();
                microlectureListActivity.startQualityDownload();
                Log.d("saveDownloadData", "postError " + apiError.getMessage());
                break;
            default:
                int i = MicrolectureListActivity.SENTINEL_ZERO;
                Log.e("MicrolectureListActivity", "Error in API getInteractiveQuestion: ", apiError);
                microlectureListActivity.startVideoDownload(new ArrayList(), new ArrayList());
                break;
        }
    }

    /**
     * This overload ignores the MediaEntity and fixes kind at 1, the branch that closes the
     * download dialog.
     */
    public MicrolectureListErrorCallback(MicrolectureListActivity microlectureListActivity, MicrolectureListActivity microlectureListActivity2, MediaEntity mediaEntity) {
        super(microlectureListActivity2, 3);
        this.kind = 1;
        this.activity = microlectureListActivity;
    }
}
