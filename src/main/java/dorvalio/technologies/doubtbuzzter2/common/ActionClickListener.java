/*
 * Routes clicks to one of five behaviours picked by an integer code, with the two Object fields
 * cast to whatever that code needs. Codes 0 to 2 close a dialog first and then open the app's
 * store listing, refresh through an UpdateCallback, or show the microphone popup. Code 3 is the
 * submit button of NameInputActivity: it checks the typed name, stores it on the shared user
 * object and sends a PUT request whose result goes to the listeners it creates. Any other code
 * closes a FullScreenImageDialog and relaunches the activity behind it.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.customView.MicrophonePopup;
import dorvalio.technologies.doubtbuzzter2.customView.UpdateCallback;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.android.volley.Request;
import com.google.gson.Gson;

import dialogs.FeedbackDialog;
import feedback.FeedbackHandler;
import listener.ApiResponseListener;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import serializer.Serializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The behaviour is fixed at construction, and first and second must match the types the chosen
 * branch casts to, or onClick throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;

    public ActionClickListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                Dialog dialog = (Dialog) first;
                dialog.dismiss();
                Context context = ((FeedbackHandler) ((Serializer) second).value).context;
                int state = FeedbackDialog.STATE;

                // The market URI is bound to the store app's package so no other handler takes it;
                // if no activity can open it, the web URL of the same listing is opened instead.
                Uri uri_i = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri_i);
                intent.setPackage("com.android.vending");

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Uri uri_b = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri_b);
                    context.startActivity(webIntent);
                }
                break;
            case 1:
                Dialog dialog2 = (Dialog) first;
                dialog2.dismiss();
                ((UpdateCallback) second).onRefresh();
                break;
            case 2:
                Dialog dialog3 = (Dialog) first;
                dialog3.dismiss();
                Context context2 = (Context) second;
                MicrophonePopup.show(context2);

                break;
            case 3:

                String navigationType = (String) this.second;
                NameInputActivity nameInputActivity = (NameInputActivity) first;
                // Leading and trailing spaces are dropped, so "  ab  " is sent as "ab" and a field
                // of only spaces counts as empty.
                String name = nameInputActivity.nameInput.getText().toString().trim();

                Log.d("NameScreen", "Continue clicked | name=" + name);

                if (name.isEmpty()) {
                    Log.w("NameScreen", "Name is empty, showing error");
                    // Empty input only marks the field; no request is built.
                    nameInputActivity.nameInput.setError("Please enter name");
                } else {
                    Log.d("NameScreen", "Saving name: " + name);

                    try {

                        // The whole stored user object is serialized, not just the name, so the
                        // PUT body carries its other fields unchanged; when there is none, an
                        // empty UserDto is used.
                        Gson gson = new Gson();

                        // 🔥 1. Get full user object (IMPORTANT)
                        UserDto userDto = MyApplication.getUserDto();

                        // If null, create new
                        if (userDto == null) {
                            userDto = new UserDto();
                        }

                        // 🔥 2. Update name only
                        String trimmedName = name.trim();

                        if (!trimmedName.isEmpty()) {
                            userDto.setUsername(trimmedName);
                        } else {
                            Log.e("API_ERROR", "Name is null or empty");
                            return;
                        }

                        // 🔥 3. Convert to JSON
                        Log.d("API_REQUEST", new JSONObject(gson.toJson(userDto)).toString());

                        // The body is the Gson JSON of the user object; ApiResponseListener gets
                        // the activity, the name and the navigation type saved in onCreate with
                        // code 4, and ErrorCallback gets the activity with code 24.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                                Request.Method.PUT,
                                "/secure/user/update",
                                new JSONObject(gson.toJson(userDto)),
                                new ApiResponseListener(
                                        nameInputActivity,
                                        name,
                                        navigationType,
                                        4
                                ),
                                new ErrorCallback(
                                        (Object) nameInputActivity,
                                        (Context) nameInputActivity,
                                        24
                                )
                        );

                        // The request is queued on the shared BridgeHost instance, so onClick
                        // returns before any response arrives.
                        BridgeHost.getInstance(nameInputActivity).addToRequestQueue(jsonObjectRequest);

                    } catch (JSONException e) {
                        // A JSONException can only come from turning the Gson output into a
                        // JSONObject; its message is shown in a long snackbar on the activity's
                        // content view.
                        String errorMessage = e.getMessage();
                        View parentLayout = nameInputActivity.findViewById(android.R.id.content);

                        AppUtils.showErrorSnackbarLong(parentLayout, errorMessage);
                    }
                }
                break;
            default:
                // Every code other than 0 to 3 lands here, so first must be a
                // FullScreenImageDialog and second the Context to relaunch.
                FullScreenImageDialog.dismissAndRestart((FullScreenImageDialog) first, (Context) second);
                break;
        }
    }
}
