/*
 * Turns a failed Volley request into a log line, a short toast, or nothing, with the branch picked
 * by the mode fixed at construction. onErrorMessage overrides the error hook of PlayerBase, so the
 * request code hands it the VolleyError. Nothing is retried and no screen state is changed. Toasts
 * go through the application context held by MyApplication.instance, so they do not depend on the
 * activity that sent the request still being alive.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import app.playback.PlayerBase;
import callback.CallbackHost;
import util.ViewInflater;

/**
 * Reports an API error in the way chosen by mode. Modes with no case, or an empty case, do
 * nothing.
 */
public final class ApiFailureListener extends PlayerBase {
    /**
     * Selects the branch in onErrorMessage; it is final, so a given listener always reports the
     * same way.
     */
    public final int mode;

    public ApiFailureListener(Context context, int mode) {
        super(context, 3);
        this.mode = mode;
    }

    private void ignoreErrorA0(VolleyError apiError) {
    }

    private void ignoreErrorB0(VolleyError apiError) {
    }

    private void ignoreErrorC0(VolleyError apiError) {
    }

    private void ignoreErrorD0(VolleyError apiError) {
    }

    private void ignoreErrorE0(VolleyError error) {
    }

    private void ignoreErrorR(VolleyError apiError) {
    }

    private void ignoreErrorS(VolleyError apiError) {
    }

    private void ignoreErrorT(VolleyError apiError) {
    }

    private void ignoreErrorU(VolleyError apiError) {
    }

    private void ignoreErrorV(VolleyError apiError) {
    }

    private void ignoreErrorW(VolleyError apiError) {
    }

    private void ignoreErrorX(VolleyError apiError) {
    }

    private void ignoreErrorY(VolleyError apiError) {
    }

    private void ignoreErrorZ(VolleyError apiError) {
    }

    /**
     * This constructor always uses mode 26.
     */
    public ApiFailureListener(Context ctx, CallbackHost callbackHost) {
        super(ctx, 3);
        mode = 26;
    }

    @Override
    public final void onErrorMessage(final VolleyError error) {
        // Several branches that produce output have no break (10, 12, 16, 20 and 26). Each falls
        // into the empty case written right after it (7, 11, 13, 19 and 24), which only breaks, so
        // each error is still reported once.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                break;
            case 3: {
                // toString gives the error's class name as well as its message, so the log shows
                // what kind of failure it was even when there is no message.
                Log.d("checkPaymentStatusError", error.toString());
                break;
            }
            case 4: {
                Toast.makeText(MyApplication.instance.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 5: {
                Log.d("fetchNotification", error.toString());
                break;
            }
            case 6: {
                // String.valueOf turns a null message into the text "null", so the log call always
                // gets a string.
                Log.e("postError: ", String.valueOf(error.getMessage()));
                break;
            }
            case 10: {
                // Passing the error as the third argument makes the log include its stack trace as
                // well as the message.
                Log.e("fetchTransactionHistory:", "Volley error: " + error.getMessage(), error);
                Toast.makeText(MyApplication.instance.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
            case 7: break;
            case 8: break;
            case 9: break;
            case 12: {
                Log.d("postError: ", String.valueOf(error.getMessage()));
            }
            case 11: break;
            case 16: {
                ViewInflater.logVolleyError(error, new StringBuilder("error in saving video progress "), "dorvalio.technologies.doubtbuzzter2.activity.R4");
            }
            case 13: break;
            case 14: break;
            case 15: break;
            case 17: {
                Log.e("dorvalio.technologies.doubtbuzzter2.activity.R4", "error in api getInteractiveQuestion");
                break;
            }
            case 18: {
                Log.e("postError: ", String.valueOf(error.getMessage()));
                break;
            }
            case 20: {
                ViewInflater.logVolleyError(error, new StringBuilder("Error updating video selection: "), "ASATActivity");
            }
            case 19: break;
            case 21: {
                Log.e("UPDATE_TODO_ORDER_STATE", String.valueOf(error.getMessage()));
                break;
            }
            case 22: {
                Log.e("UPDATE_TODO_ORDER_STATE", String.valueOf(error.getMessage()));
                break;
            }
            case 23: {
                Log.e("postError: ", String.valueOf(error.getMessage()));
                break;
            }
            case 26: {
                // Mode 26 is the one the CallbackHost constructor sets, so listeners built that
                // way log through ViewInflater with the prefix "Error: ".
                ViewInflater.logVolleyError(error, new StringBuilder("Error: "), "x0");
            }
            case 24: break;
            case 25: break;
            case 27: {
                ViewInflater.logVolleyError(error, new StringBuilder("Error: "), "SUBSCRIPTION_EXPIRATION_REMINDER_GET");
                break;
            }
            case 28: {
                ViewInflater.logVolleyError(error, new StringBuilder("Error: "), "VolleyError");
                break;
            }
        }
    }
}
