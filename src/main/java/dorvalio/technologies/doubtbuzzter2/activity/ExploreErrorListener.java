package dorvalio.technologies.doubtbuzzter2.activity;

import util.ViewInflater;

import android.content.Context;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

/**
 * Mode 0 only dismisses the loading dialog and stays silent. Any other mode also shows the error
 * text and logs it.
 */
public final class ExploreErrorListener extends PlayerBase {
    public final int mode;

    public final ExploreActivity activity;

    public ExploreErrorListener(ExploreActivity activity, Context context, int mode) {
        super(context, 3);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        switch (mode) {
            case 0:
                this.activity.loadingDialog.dismiss();
                break;
            default:{
                ExploreActivity exploreActivity = this.activity;
                exploreActivity.dismissibleDialog.dismiss();
                AppUtils.showInfoSnackbarShort(exploreActivity.contentLayout, error.getMessage());
                // The error is logged with the "postError : " prefix under the tag "Error".
                ViewInflater.logError(error, new StringBuilder("postError : "), "Error");
                break;
            }
        }

    }
}
