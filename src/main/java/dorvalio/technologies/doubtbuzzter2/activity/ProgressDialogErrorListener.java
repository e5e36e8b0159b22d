/*
 * Handles a Volley error by dismissing the given progress dialog if it is still showing. Any mode
 * other than 0 also logs the error message and stack trace under the navigateToTestSeries tag.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class ProgressDialogErrorListener extends PlayerBase {
    public final int mode;
    public final ProgressDialog progressDialog;

    public ProgressDialogErrorListener(Context context, ProgressDialog dialog, int mode) {
        super(context, 3);
        this.mode=mode;
        this.progressDialog = dialog;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
     switch(mode){
         case 0:
             Dialog dialog = progressDialog;
             // dismiss runs only while the dialog is showing, so a dialog that is already closed
             // is left alone.
             if (dialog.isShowing()) {
                 dialog.dismiss();
             }
             break;
         default:
             if (progressDialog.isShowing()) {
                 progressDialog.dismiss();
             }
             Log.e("navigateToTestSeries", "VolleyError: " + error.getMessage(), error);
             break;
     }
    }

}
