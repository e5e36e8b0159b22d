/*
 * Shows a failed question request on the question screen as a long error snackbar. Mode 0 also
 * switches the screen to its retry layout and uses a fixed string resource as the message. Any
 * other mode shows the request's own error message on the main layout.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class QuestionErrorListener extends PlayerBase {
    public final int mode;
    public final QuestionActivity activity;

    public QuestionErrorListener(QuestionActivity activity, QuestionActivity activity2, int mode) {
        super(activity2, 3);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        switch (mode) {
            case 0:
                // The retry layout is shown and the
                // content hidden.
                activity.retryLayout.setVisibility(View.VISIBLE);
                activity.topLayout.setVisibility(View.GONE);
                // The message comes from a string resource id resolved through the activity.
                AppUtils.showErrorSnackbarLong(activity.topLayout, activity.getString(2132018913));
                break;
            default:
                // The text is whatever the VolleyError carries as its message.
                AppUtils.showErrorSnackbarLong(this.activity.mainLayout, error.getMessage());
                break;
        }
    }
}
