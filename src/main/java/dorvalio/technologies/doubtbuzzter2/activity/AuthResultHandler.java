/*
 * Receives the results of two sign-in helper screens for the user authentication screen, with the
 * mode fixed at construction choosing which one. Mode 0 handles the Truecaller OAuth result. On
 * success it posts the authorization code and the screen's code verifier to the
 * truecaller-user-info endpoint through the shared request queue; on any other result code it logs
 * a skip event. Every other mode handles the phone-number hint sheet: it logs the outcome and
 * fills the last ten characters of the chosen number into the phone fragment. Both paths set
 * truecallerStarted on the screen before reading the result.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.PhoneNumberFragment;

import com.android.volley.Request;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;
import com.truecaller.android.sdk.oAuth.OAuthResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthResultHandler implements ActivityResultCallback {
    public final int mode;

    public final UserAuthenticationActivity activity;

    public AuthResultHandler(UserAuthenticationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (mode){
            case 0:{//TRUECALLER

                ActivityResult result1 = (ActivityResult) result;
                UserAuthenticationActivity userAuthenticationActivity = this.activity;
                // Set before the result code is checked, so it becomes true whether the user
                // continued or backed out.
                userAuthenticationActivity.truecallerStarted = true;
                if (result1.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result1.getData();
                    Bundle extras = data.getExtras();
                    // A missing extras bundle, or an extra that is not a success response, ends
                    // the flow with no request sent and nothing logged.
                    if (extras != null) {
                        UserAuthenticationActivity my = userAuthenticationActivity;
                        Object oAuthResponse = extras.get("OAUTH_SDK_RESPONSE_EXTRA");
                        if (oAuthResponse instanceof OAuthResponse.SuccessResponse) {
                            String cs = ((OAuthResponse.SuccessResponse) oAuthResponse).getTcOAuthData().getAuthorizationCode();
                            String v = my.getCODE_VERIFIER();
                            HashMap ha = new HashMap();
                            ha.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
                            MyApplication.logFirebaseEventWithParams("truecaller_continue_btn_click", ha);
                            JSONObject body = new JSONObject();

                            // Any failure to build the body is rethrown unchecked, so a request
                            // with a partial body is never queued.
                            try {
                                body.put("code", cs);
                                body.put("code_verifier", v);
                            } catch (JSONException jSONException) {
                                throw new RuntimeException(jSONException);
                            }

                            // The response listener receives the same code and verifier as a map,
                            // while the error listener gets them as plain arguments.
                            HashMap hashMap = new HashMap();
                            hashMap.put("code", cs);
                            hashMap.put("code_verifier", v);
                            // the authorization code and verifier are secrets, so the analytics event is sent without them
                            MyApplication.logFirebaseEventWithParams("true_caller_login_click", new HashMap());
                            Context appContext = my.getApplicationContext();
                            ResponseDispatcher responseListener = new ResponseDispatcher(my, hashMap, 13);
                            ActivityCallback errorListener = new ActivityCallback(appContext, cs, v);

                            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "/secure/user/truecaller-user-info", body, responseListener, errorListener);
                            // The tag groups the request so the queue can cancel it by tag.
                            request.setTag("ONBOARDING_LANGUAGE_SELECTION_FRAGMENT");
                            BridgeHost instance = BridgeHost.getInstance(my.getApplicationContext());
                            instance.addToRequestQueue(request);
                        }
                    }
                } else {
                    // Any result code other than RESULT_OK, including a back press, is counted as
                    // a skip.
                    HashMap ha = new HashMap();
                    ha.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
                    MyApplication.logFirebaseEventWithParams("truecaller_skip_btn_click", ha);
                }
                break;
            }
            default:{//PHONE HINT
                ActivityResult result1 = (ActivityResult) result;
                String phoneNumberFromIntent = null;
                String exceptionMessage = null;

                UserAuthenticationActivity userAuthenticationActivity = this.activity;
                userAuthenticationActivity.truecallerStarted = true;
                try {
                    // RESULT_OK with null data falls to the else branch and is logged the same way
                    // as a dismissal.
                    if (result1.getResultCode() == Activity.RESULT_OK && result1.getData() != null) {
                        // User selected a phone number
                        Intent data = result1.getData();
                        // Read the selected phone number from the intent
                        phoneNumberFromIntent = Identity.getSignInClient(userAuthenticationActivity).getPhoneNumberFromIntent(data);

                        HashMap ha = new HashMap();
                        ha.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
                        // A null number is replaced by an empty string, so the analytics map holds
                        // no null value.
                        ha.put("phone", (phoneNumberFromIntent != null) ? phoneNumberFromIntent : "");
                        MyApplication.logFirebaseEventWithParams("phone_sheet_number_selected", ha);
                        // remove country code if present
                        if (phoneNumberFromIntent != null) {
                            // Numbers shorter than ten characters are not filled in. Example:
                            // "+919876543210" has 13 characters, so substring(3) gives
                            // "9876543210"; a bare ten-digit number is kept whole.
                            if (phoneNumberFromIntent.length() >= 10) {
                                // get last 10 digits
                                String phone = phoneNumberFromIntent.substring(phoneNumberFromIntent.length() - 10);

                                // Fill the phone number into the current fragment
                                PhoneNumberFragment fragment = (PhoneNumberFragment) userAuthenticationActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

                                // If the container holds no fragment, the number is dropped
                                // without being filled.
                                if (fragment != null) {
                                    fragment.autoFillPhone(phone);
                                }
                            }
                        }
                    } else {
                        // User closed the dialog
                        HashMap ha = new HashMap();
                        ha.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
                        MyApplication.logFirebaseEventWithParams("phone_sheet_number_cross_click", ha);
                    }
                } catch (ApiException e) {
                    // Handle API exceptions
                    HashMap ha = new HashMap();
                    ha.put("course", MyApplication.getPreservedStringValue("selected_course_id"));

                    // An API failure is logged under the same event name as a closed sheet, told
                    // apart only by the added error field.
                    exceptionMessage = e.getMessage();
                    ha.put("error", (exceptionMessage != null) ? exceptionMessage : "");
                    MyApplication.logFirebaseEventWithParams("phone_sheet_number_cross_click", ha);
                    // Status 16 is logged only at debug level; any other status is logged as an
                    // error with its stack trace.
                    if (e.getStatusCode() == 16) {
                        // Selection was cancelled
                        Log.d("PhoneHint", "User cancelled phone number selection");
                    } else {
                        Log.e("PhoneHint", "API Exception: " + e.getStatusCode(), e);
                    }
                } catch (Exception e) {
                    // Anything else thrown while reading the result is logged and swallowed, so
                    // the screen is left as it was.
                    Log.e("PhoneHint", "Unexpected error", e);
                    e.printStackTrace();
                }
                break;
            }
        }


    }
}
