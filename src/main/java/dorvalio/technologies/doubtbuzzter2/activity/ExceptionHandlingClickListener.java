/*
 * Click handler for the crash-report screen, with kind picking the action. Kind 0 opens
 * HomeScreen. Any other kind shows a non-cancelable progress dialog and POSTs a crash-report email
 * built from the stored user id, two string resources and the activity's body text. The response
 * goes to ApiResponseHandler kind 19 and failures to ErrorCallback kind 7.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.EmailDto;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import com.android.volley.Request;

import org.json.JSONObject;

public final class ExceptionHandlingClickListener implements View.OnClickListener {
    public final int kind;
    public final ExceptionHandlingActivity activity;

    public ExceptionHandlingClickListener(ExceptionHandlingActivity exceptionHandlingActivity, int i) {
        this.kind = i;
        this.activity = exceptionHandlingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ExceptionHandlingActivity exceptionHandlingActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int errorCode = ExceptionHandlingActivity.DEFAULT_VALUE;
                exceptionHandlingActivity.startActivity(new Intent(exceptionHandlingActivity, HomeScreen.class));
                break;
            }
            default: {
                int errorCode = ExceptionHandlingActivity.DEFAULT_VALUE;
                // Nothing happens when the activity is finishing or destroyed, because showing the
                // progress dialog then would fail.
                if (!exceptionHandlingActivity.isFinishing() && !exceptionHandlingActivity.isDestroyed()) {
                    exceptionHandlingActivity.progressDialog.show();
                    exceptionHandlingActivity.progressDialog.setMessage("Reporting the issue");
                    // The dialog cannot be dismissed by the user while the report request is
                    // outstanding.
                    exceptionHandlingActivity.progressDialog.setCancelable(false);
                    if (exceptionHandlingActivity.getApplicationContext() != null) {
                        String str = exceptionHandlingActivity.body;
                        try {
                            String userId = MyApplication.getString2("userId");
                            String subject = exceptionHandlingActivity.getString(R.string.android_app_crash_report);
                            // The formatted resource receives the user id as its argument, and the
                            // body text follows it; a null body is appended as the text null.
                            String body = String.format(exceptionHandlingActivity.getString(R.string.android_app_crash_report_to), userId) + str;
                            EmailDto emailDto = new EmailDto(subject, body, userId);
                            // Gson serialises the EmailDto and the result is parsed into the
                            // JSONObject sent as the POST body; a JSONException from that parse is
                            // caught below.
                            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "/secure/send/email/body", new JSONObject(exceptionHandlingActivity.gson.toJson(emailDto)), new ApiResponseHandler(exceptionHandlingActivity, 19), new ErrorCallback((Object) exceptionHandlingActivity, (Context) exceptionHandlingActivity, 7));
                            BridgeHost.getInstance(exceptionHandlingActivity).addToRequestQueue(objectRequest);
                        } catch (Exception e) {
                            Log.e("Exception_handling_activity", "sendCrashEmail: " + e.toString());
                        }
                    }
                }
                break;
            }
        }
    }
}
