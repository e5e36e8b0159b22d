/*
 * Maps a Volley request error to a reaction chosen by kind: some kinds show the message in a short
 * Toast, several log it under a tag, and others do nothing. Kind 7 adds the HTTP status code and a
 * formatted message when they exist. The switch has no default, so a kind outside 0 to 27 produces
 * no reaction, and neither do kind 0 and the kinds routed to empty ignoreError helpers.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import util.ViewInflater;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class HomeErrorListener extends PlayerBase {

    public final int kind;

    public HomeErrorListener(Context context, int kind) {
        // The kind is fixed at construction, so one instance always reacts the same way.
        super(context, 3);
        this.kind = kind;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                // String.valueOf turns a null message into the text "null", so the Toast still has
                // text to show.
                Toast.makeText(MyApplication.instance, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(MyApplication.instance, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Log.e("getExamRoutineData", "VolleyError: " + error.getMessage(), error);
                break;
            case 4:
                // Kinds 4, 5, 6, 8, 9, 15, 20, 21 and 25 call helpers with empty bodies, so those
                // errors produce no log or UI.
                ignoreErrorOne(error);
                break;
            case 5:
                ignoreErrorTwo(error);
                break;
            case 6:
                ignoreErrorThree(error);
                break;
            case 7:
                // Logs the whole error with its stack trace before the optional details.
                Log.e("x0", "API Error - Failed to fetch home screen UI data", error);
                // Add detailed error logging
                if (error.networkResponse != null) {
                    // Volley leaves networkResponse null when no HTTP response arrived, as on a
                    // timeout or lost connection, so a status code is logged only otherwise.
                    Log.e("x0", "Status Code: " + error.networkResponse.statusCode);
                }
                // The message goes through ViewInflater.logErrorMessage only when there is one.
                if (error.getMessage() != null) {
                    ViewInflater.logErrorMessage(error, new StringBuilder("Error Message: "), "x0");
                }
                break;
            case 8:
                ignoreErrorFour(error);
                break;
            case 9:
                ignoreErrorFive(error);
                break;
            case 10:
                Log.e("r1", "API failed, showing cached data", error);
                break;
            case 11:
                // Kinds 11, 12, 16 and 17 log the same way under one tag; a missing message is
                // logged as "null".
                Log.e("UPDATE_TODO_ORDER_STATE", String.valueOf(error.getMessage()));
                break;
            case 12:
                Log.e("UPDATE_TODO_ORDER_STATE", String.valueOf(error.getMessage()));
                break;
            case 13:
                // Kinds 3 and 13 log identically, including the stack trace.
                Log.e("getExamRoutineData", "VolleyError: " + error.getMessage(), error);
                break;
            case 14:
                Log.e("API_ERROR", "Failed to fetch home screen UI data", error);
                break;
            case 15:
                ignoreErrorSix(error);
                break;
            case 16:
                Log.e("UPDATE_TODO_ORDER_STATE", String.valueOf(error.getMessage()));
                break;
            case 17:
                Log.e("UPDATE_TODO_ORDER_STATE", String.valueOf(error.getMessage()));
                break;
            case 18:
                // Logs at debug level using toString, which includes the error class name even
                // when there is no message.
                Log.d("p", error.toString());
                break;
            case 19:
                Log.d("updateDownloadData", "postError " + error.getMessage());
                break;
            case 20:
                ignoreErrorSeven(error);
                break;
            case 21:
                ignoreErrorEight(error);
                break;
            case 22:
                Log.e("HOMEVIEWMODEL", error.toString());
                break;
            case 23:
                Log.e("CarouselDebug", "Competitive carousel API error: " + error.toString());
                break;
            case 24:
                // Kinds 24 and 26 share this tag and format.
                Log.e("CAROUSELERROR", error.toString());
                break;
            case 25:
                ignoreErrorNine(error);
                break;
            case 26:
                Log.e("CAROUSELERROR", error.toString());
                break;
            case 27:
                // Kind 27 always passes through ViewInflater.logErrorMessage, while kind 7 does so
                // only when a message exists.
                ViewInflater.logErrorMessage(error, new StringBuilder("Error fetching subjects: "), "HOMEVIEWMODEL");
                break;
        }
    }

    private void ignoreErrorOne(VolleyError error) {
    }

    private void ignoreErrorTwo(VolleyError error) {
    }

    private void ignoreErrorThree(VolleyError error) {
    }

    private void ignoreErrorFour(VolleyError error) {
    }

    private void ignoreErrorFive(VolleyError error) {
    }

    private void ignoreErrorSix(VolleyError error) {
    }

    private void ignoreErrorSeven(VolleyError error) {
    }

    private void ignoreErrorEight(VolleyError error) {
    }

    private void ignoreErrorNine(VolleyError error) {
    }

    private void ignoreErrorTen(VolleyError error) {
    }

    private void ignoreErrorEleven(VolleyError error) {
    }

    private void ignoreErrorTwelve(VolleyError error) {
    }
}
