/*
 * Handles failed requests on the language-selection screen. Depending on the mode, an error is
 * ignored, or it is logged and the user is sent to authentication. Errors arrive through two
 * overridden entry points, onErrorMessage and onErrorResponse, and each chooses its branch from
 * the same mode.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import util.ViewInflater;

import android.content.Context;

import app.playback.PlayerBase;

/**
 * onErrorMessage with mode 0 does nothing visible. Any other mode logs and opens user authentication.
 */
public final class VernacularErrorListener extends PlayerBase {
    /**
     * 0 takes the silent path in onErrorMessage. 1 is the only value that onErrorResponse handles
     * itself.
     */
    public final int mode;
    public final VernacularActivity activity;

    public VernacularErrorListener(VernacularActivity vernacularActivity, Context context, int i) {
        super(context, 3);
        this.mode = i;
        this.activity = vernacularActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        VernacularActivity vernacularActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Even when the activity is still running, this branch only reads a static value
                // and returns, so the user sees nothing.
                if (!vernacularActivity.isFinishing()) {
                    int i = VernacularActivity.DEFAULT_VALUE;
                    vernacularActivity.getClass();
                    return;
                }
                return;
            default:
                ViewInflater.logError(error, new StringBuilder("postError: "), "VERNACUALARLOG");
                // The error is logged first, then the static helper is given the activity so it
                // can open authentication.
                VernacularActivity.openUserAuthentication(vernacularActivity);
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Through this entry point only mode 1 logs and opens authentication. Every other mode
        // defers to PlayerBase.
        switch (this.mode) {
            case 1:
                ViewInflater.logError(error, new StringBuilder("postError: "), "VERNACUALARLOG");
                VernacularActivity.openUserAuthentication(this.activity);
                return;
            default:
                // Other modes leave handling to the PlayerBase behaviour of the parent class.
                super.onErrorResponse(error);
                return;
        }
    }
}
