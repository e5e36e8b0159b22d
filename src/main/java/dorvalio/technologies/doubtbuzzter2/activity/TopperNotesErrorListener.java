/*
 * Volley errors for ToppersNotesActivity land here, on a PlayerBase constructed with the error
 * context and the value 3. Kind decides which loading and content views to hide before the error's
 * message is shown in a snackbar on the root view.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import app.playback.PlayerBase;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.VolleyError;

public final class TopperNotesErrorListener extends PlayerBase {
    public final int kind;
    public final ToppersNotesActivity activity;
    public TopperNotesErrorListener(ToppersNotesActivity activity, ToppersNotesActivity errorContext, int kind) { super(errorContext, 3); this.kind = kind; this.activity = activity; }

    @Override public final void onErrorMessage(VolleyError error) {
        switch (kind) {
            // Kind 0 hides the progress, content and loading views, while kind 1 hides only
            // progress and loading so existing content stays visible.
            case 0: {
                activity.progressView.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.GONE);
                activity.loadingLayout.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarDuration(3, activity.rootView, error.getMessage());
                return;
            }
            case 1: {
                activity.progressView.setVisibility(View.GONE);
                activity.loadingLayout.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarDuration(3, activity.rootView, error.getMessage());
                return;
            }
            default: {
                // Other kinds change no views; they log the failure with its stack trace under the
                // activity's log tag before showing the snackbar.
                Log.e(activity.logTag, "getTopperNotes: API request failed - " + error.getMessage(), error);
                AppUtils.showErrorSnackbarDuration(3, activity.rootView, error.getMessage());
                return;
            }
        }
    }
}
