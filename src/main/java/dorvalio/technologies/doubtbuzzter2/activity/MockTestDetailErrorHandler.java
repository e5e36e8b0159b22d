package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import com.android.volley.VolleyError;
import app.playback.PlayerBase;

/**
 * Shows an API error as a long snackbar. mode 0 also hides the progress bar and anchors on
 * rootLayout. Any other mode anchors on headerCard and leaves the progress bar alone.
 */
public final class MockTestDetailErrorHandler extends PlayerBase {
    public final int mode;

    public final MockTestDetailActivity activity;

    @Override
    public final void onErrorMessage(VolleyError errorResponse) {
        switch (this.mode) {
            case 0:
                MockTestDetailActivity activity = this.activity;
                activity.progressBar.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(activity.rootLayout, errorResponse.getMessage());
                break;
            default:
                AppUtils.showErrorSnackbarLong(this.activity.headerCard, errorResponse.getMessage());
                break;
        }
    }

    public MockTestDetailErrorHandler(MockTestDetailActivity mockTestDetailActivity, Context context, int i) {
        super(context, 3);
        this.mode = i;
        this.activity = mockTestDetailActivity;
    }
}
