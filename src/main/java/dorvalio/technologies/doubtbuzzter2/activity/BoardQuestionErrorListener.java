/*
 * Reacts to a Volley error on the board question screen by showing the activity's action card
 * again. Mode 0 also hides the progress bar and shows a long error snackbar.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class BoardQuestionErrorListener extends PlayerBase {
    public final int mode;
    public final BoardQuestionActivity activity;

    /**
     * The mode is fixed for the listener's lifetime and picks the onErrorMessage branch. The
     * activity's actionCard, and in mode 0 its progressBar, must already be bound when an error
     * arrives.
     */
    public BoardQuestionErrorListener(BoardQuestionActivity activity, Context context, int mode) {
        super(context, 3);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {

        // Any mode other than 0 only brings the action card back, with no message and no change to
        // the progress bar.
        switch(mode){
            case 0:
                activity.actionCard.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(activity.progressBar, activity.getString(R.string.error_occurred_wihle_fetching_test_data));
                break;
            default:
                activity.actionCard.setVisibility(View.VISIBLE);

        }

    }
}
