/*
 * Reports a failed network request on the ActivityTestIntro screen in one of two ways chosen by
 * mode: mode 0 shows the error's own message, and any other mode closes the progress dialog and
 * shows a fixed technical-issues message.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import android.app.Dialog;
import android.content.Context;

import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class ActivityTestErrorListener extends PlayerBase {

    public final int mode;
    public final ActivityTestIntro intro;

    public ActivityTestErrorListener(ActivityTestIntro activityTestIntro, ActivityTestIntro activityTestIntro2, int mode) {
        super(activityTestIntro2, 3);
        this.mode = mode;
        this.intro = activityTestIntro;
    }

    @Override
    public final void onErrorMessage(VolleyError tagOrNull) {
        switch (mode){
            case 0:{
                AppUtils.showErrorSnackbarLong(this.intro.actionLayout, tagOrNull.getMessage());
                break;
            }
            default:{
                ActivityTestIntro activityTestIntro = this.intro;
                Dialog dialog = activityTestIntro.progressDialog;
                // progressDialog is null until a dialog has been made, so it is checked first, and
                // it is dismissed only while still on screen.
                if (dialog != null && dialog.isShowing()) {
                    this.intro.progressDialog.dismiss();
                }
                // Here the fixed message replaces the server's text, and the snackbar is anchored
                // on attemptCard rather than actionLayout.
                AppUtils.showErrorSnackbarLong(this.intro.attemptCard, this.intro.getString(R.string.were_facing_technical_issues_please_try_again_later));
            }
        }
    }
}
