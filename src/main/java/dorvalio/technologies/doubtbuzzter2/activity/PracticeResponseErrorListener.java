/*
 * Shows a long snackbar with a failed request's message on PracticeProblemsActivity's root layout.
 * Mode 0 logs the message at debug level for question attempts, and any other mode logs the whole
 * error at info level.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import android.content.Context;
import android.util.Log;

import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class PracticeResponseErrorListener extends PlayerBase {

    public final int mode;
    public final PracticeProblemsActivity activity;

    public PracticeResponseErrorListener(PracticeProblemsActivity practiceProblemsActivity, Context context, int mode) {
        super(context, 3);
        this.mode = mode;
        this.activity = practiceProblemsActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError tagOrNull) {
        switch (mode){
            case 0:{
                Log.d("QUESTIONATTEMP", "post api result = " + tagOrNull.getMessage());
                AppUtils.showErrorSnackbarLong(this.activity.rootLayout, tagOrNull.getMessage());
                break;
            }
            default:{
                // toString includes the error's class name, so the log shows the error type even
                // when getMessage returns null.
                Log.i("REPORTRESPONSE", tagOrNull.toString());
                AppUtils.showErrorSnackbarLong(this.activity.rootLayout, tagOrNull.getMessage());
            }
        }
    }
}
