/*
 * Routes Volley error callbacks to one of several screens, chosen by an integer type fixed at
 * construction. The two Object fields carry whatever that type needs (a dialog, an activity, a
 * name string or two login strings), and each handler casts them back, so the constructor
 * arguments must match the type that is used.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.AskButtonState;

import app.playback.PlayerBase;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public final class ActivityCallback extends PlayerBase {
    /**
     * Selects the branch in both error handlers: 0 for the history screen, 1 for login-failure
     * analytics, and any other value for the video player ask flow.
     */
    public final int callbackType;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Type 0 expects firstArg to be a ProgressDialog and context a HistoryActivity; any other type
     * except 1 expects context to be a VideoPlayerActivity and firstArg a String. context is kept
     * as secondArg, while baseActivity goes to the superclass.
     */
    public ActivityCallback(BaseActivity context, BaseActivity baseActivity, Object firstArg, int callbackType) {
        super(baseActivity, 3);
        this.callbackType = callbackType;
        this.secondArg = context;
        this.firstArg = firstArg;
    }

    /**
     * Fixes the type at 1; neither error handler in this class reads the two stored strings.
     */
    public ActivityCallback(Context mContext, String codeCall, String codeVerfier) {
        super(mContext, 3);
        this.callbackType = 1;
        this.firstArg = codeCall;
        this.secondArg = codeVerfier;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        Object obj = this.firstArg;
        Object obj2 = this.secondArg;
        switch (this.callbackType) {
            case 0:
                ((ProgressDialog) obj).dismiss();
                // String.valueOf turns a null error message into the text "null" instead of
                // failing.
                Toast.makeText(((HistoryActivity) obj2).getApplicationContext(), String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // Analytics failures are printed and swallowed, so a logging problem does not
                // escape the error callback.
                try {
                    HashMap<String, Object> eventParams = new HashMap<>();
                    eventParams.put("error", error.getMessage());
                    MyApplication.logFirebaseEventWithParams("true_caller_login_click_failure", eventParams);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "askDoubtSuccessCallback failure");
                error.getMessage();
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) obj2;
                // Returns the ask button to its ask state so the user can try again after the
                // failed request.
                videoPlayerActivity.askButtonStateHolder.setValue(AskButtonState.STATE_ASK);

                // isNotEmpty is false for null as well as for an empty string, so either case
                // skips the name dialog.
                if (StringUtils.isNotEmpty((String) obj)) {
                    videoPlayerActivity.nameDialog.show();
                }
                Log.d(VideoPlayerActivity.logTag, "askDoubtSuccessCallback failed");
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only type 1 is handled here; every other type falls through to the superclass handler.
        switch (this.callbackType) {
            case 1:
                try {
                    HashMap<String, Object> eventParams = new HashMap<>();
                    eventParams.put("error", error.getMessage());
                    MyApplication.logFirebaseEventWithParams("true_caller_login_click_failure", eventParams);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                super.onErrorResponse(error);
                return;
        }
    }
}
