package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import android.content.Context;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import app.playback.PlayerBase;

/**
 * Error handler for StreakQuestionActivity. Mode 1 also shows the error layout and hides the
 * loading view. Every other mode only shows the error message in a long snackbar.
 */
public final class StreakQuestionErrorHandler
extends PlayerBase {

    public final StreakQuestionActivity activity;

    public final int mode;


    public StreakQuestionErrorHandler(StreakQuestionActivity streakQuestionActivity, Context context, int n) {
        // The 3 passed to PlayerBase is separate from mode, which alone selects the branch.
        super(context, 3);
        this.mode = n;
        this.activity = streakQuestionActivity;
    }


    @Override
    public final void onErrorMessage(VolleyError error) {
        switch (this.mode) {
            default: {
                AppUtils.showErrorSnackbarLong((View)this.activity.rootLayout, error.getMessage());
                return;
            }
            case 1: {
                StreakQuestionActivity streakQuestionActivity = this.activity;
                streakQuestionActivity.errorLayout.setVisibility(View.VISIBLE);
                streakQuestionActivity.submitProgress.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong((View)streakQuestionActivity.rootLayout, error.getMessage());
                return;
            }
            case 0:
                break;
        }
        AppUtils.showErrorSnackbarLong((View)this.activity.rootLayout, error.getMessage());
    }
}
