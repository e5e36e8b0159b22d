/*
 * Turns Volley failures into one message for the user. onErrorResponse decodes the response body
 * with Gson. A parsed body yields the server's message; on status 401 it first clears preferences
 * and opens the login screen. An empty or malformed body goes to showErrorDialog instead.
 * showErrorDialog reports no internet when the connection is down. Otherwise it either shows a
 * slow-internet dialog, when the remote config flag is on, or passes on a generic error at most
 * once per five seconds, using a saved timestamp.
 */
package app.playback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.common.ActionClickListener;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.model.ErrorDetails;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;


import util.ViewInflater;

import java.util.Arrays;

/**
 * The shared Volley error listener: onErrorResponse reads the server's {status, message} body and
 * hands the message to the subclass's onErrorMessage. Target must be a Context.
 */
public abstract class PlayerBase implements Response.ErrorListener {

  /**
   * Stored as given; nothing in this class reads it.
   */
  public final int kind;
  /**
   * Cast to Context both for starting the login screen and for building the dialog.
   */
  public Object target;

  public PlayerBase(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }


  @Override
  public void onErrorResponse(VolleyError apiError) {
    Context context = (Context) this.target;
    ViewInflater.appendAndLog(apiError, new StringBuilder("onErrorResponse: Entered"), "VolleyGlobalErrorListener");
    // Starts empty, so a missing networkResponse, caught below as a NullPointerException, still
    // leaves a body that can be decoded.
    byte[] responseData = new byte[0];
    try {
      responseData = apiError.networkResponse.data;
      Log.d("VolleyGlobalErrorListener", "onErrorResponse: Network response data retrieved" + Arrays.toString(responseData));
    } catch (NullPointerException e) {
      Log.e("VolleyGlobalErrorListener", "onErrorResponse: NullPointerException - No network response data", e);
    }

    boolean handled = false;
    try {
      // Decoded with the platform default charset.
      String json = new String(responseData);
      ErrorDetails details = new Gson().fromJson(json, ErrorDetails.class);
      Log.d("errorDetails", "onErrorResponse: " + details);
      // Gson returns null for empty input, so a response with no body comes here and goes to the
      // fallback handling.
      if (details == null) {
        Log.e("VolleyGlobalErrorListener",
            "handlegenericError_Listener form else : Exception while parsing error response");
        handled = true;
        showErrorDialog(apiError);
      } else {
        // On 401 the stored preferences are cleared and the login screen opened; the server's
        // message is still passed to onErrorMessage afterwards.
        if (details.getStatus() == 401) {
          Log.d("volleyHeader", "401 received");
          MyApplication.clearAllPreferences();
          Intent intent = new Intent(context, UserAuthenticationActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          context.startActivity(intent);
        }

        VolleyError parsedError = new VolleyError(details.getMessage());
        // Set before onErrorMessage so an exception from it does not also trigger the fallback dialog.
        handled = true;
        this.onErrorMessage(parsedError);
      }
    } catch (Exception e) {
      Log.e("VolleyGlobalErrorListener", "onErrorResponse: Exception while parsing error response", e);
    }

    if (!handled) {
      Log.e("VolleyGlobalErrorListener", "from posted: Exception while parsing error response");
      showErrorDialog(apiError);
    }

  }

  public abstract void onErrorMessage(VolleyError error);

  /**
   * Chooses between three outcomes: a no-internet message, a slow-internet dialog, or a generic
   * message limited to one per five seconds.
   */
  public void showErrorDialog(VolleyError apiError) {
    // Both checks must hold. A NoConnectionError while the app still sees a network falls through
    // to the generic path.
    if (apiError instanceof NoConnectionError && !MyApplication.isNetworkAvailable()) {
      this.onErrorMessage(new VolleyError(MyApplication.instance.getString(R.string.no_internet)));
      Log.d("VolleyGlobalErrorListener", "no internet  : Displaying dialog...");
      return;
    }

    VolleyError genericError = new VolleyError(MyApplication.instance.getString(R.string.generic_error));
    Log.d("VolleyGlobalErrorListener", "handleGeneric error : Displaying dialog...");
    if (FirebaseRemoteConfig.getInstance().getBoolean("show_slow_internet_pop_up")) {
      Log.d("VolleyGlobalErrorListener", "showDialogOnce: Displaying dialog...");
      Context context = (Context) this.target;
      Dialog dialog = new FullScreenImageDialog(context);
      dialog.setContentView(R.layout.slow_internet_pop);
      // -2 is WRAP_CONTENT for both width and height.
      dialog.getWindow().setLayout(-2, -2);
      dialog.setCancelable(false);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      // The dismiss button is wired only when a context exists. Without it, the non-cancelable
      // dialog has no handler set here.
      if (context != null) {
        MaterialCardView dismissButton = dialog.findViewById(R.id.dismissBtn);
        if (dismissButton != null) {
          dismissButton.setOnClickListener(new ActionClickListener(4, dialog, context));
        }

      }

      if (dialog.isShowing()) {
        return;
      }

      // If showing fails, the error is printed and the method ends without sending the generic
      // message.
      try {
        dialog.show();
        return;
      } catch (Exception e) {
        e.printStackTrace();

      }
    } else {
      // Example: last saved at 10,000 ms. A call at 13,000 ms is 3,000 ms later and is skipped. A
      // call at 16,000 ms is 6,000 ms later, so it passes and saves 16,000. If now is earlier than
      // the saved time, the call is never skipped.
      long now = System.currentTimeMillis();
      long lastShown = MyApplication.getLongData("last_selected_checked_time");
      if (now >= lastShown && now - lastShown < 5000L) {
        Log.d("VolleyGlobalError", "Skipping error post as it's within the 5-second window.");
        return;
      }

      Log.d("VolleyGlobalError", "handleGenericError: show error - " + genericError.toString());
      // The time is saved before onErrorMessage runs, so errors that arrive while the message is
      // handled fall inside the window.
      MyApplication.saveData(now, "last_selected_checked_time");
      this.onErrorMessage(genericError);
      return;
    }


  }

}
