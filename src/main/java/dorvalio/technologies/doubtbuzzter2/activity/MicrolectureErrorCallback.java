/*
 * Reports network errors on the microlecture detail screen. It is built on PlayerBase, with the
 * host activity and 3 passed to the base constructor. On a Volley error, kind 0 shows a short
 * something-went-wrong toast. Any other kind first sets the activity's retryCount back to 0, then
 * shows the same message in a long snackbar on rootLayout.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class MicrolectureErrorCallback extends PlayerBase {
    public final int kind;
    public final MicrolectureDetailActivity activity;

    public MicrolectureErrorCallback(MicrolectureDetailActivity activity, MicrolectureDetailActivity hostActivity, int i) {
        super(hostActivity, 3);
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        switch (this.kind) {
            case 0:
                Toast.makeText(this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            default:
                this.activity.retryCount = 0;
                AppUtils.showErrorSnackbarLong(this.activity.rootLayout, this.activity.getString(R.string.something_went_wrong));
                return;
        }
    }
}
