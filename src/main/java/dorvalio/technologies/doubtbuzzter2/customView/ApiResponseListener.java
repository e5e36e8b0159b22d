/*
 * Handles Volley replies for two kinds of callers, chosen by callbackKind. Kind 0 feeds a
 * notes-doubt response into a DoubtResultDialog, and any other kind parses a subscription renewal
 * reminder and shows it as a sheet. One instance can act as both the success and the error
 * listener, and the error path always treats target as a DoubtResultDialog.
 */
package dorvalio.technologies.doubtbuzzter2.customView;


import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import android.app.Activity;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.manager.PdfCircleLimiter;
import dorvalio.technologies.doubtbuzzter2.model.NotesDoubtResponseBody;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReminder;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReminderSheet;
import dorvalio.technologies.doubtbuzzter2.model.pdf_circle.PDFCircleDailyCounter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class ApiResponseListener implements Response.Listener, Response.ErrorListener {

    public final Object target;
    /**
     * 0 selects the DoubtResultDialog path in onResponse, and every other value selects the
     * reminder path. target must match the chosen path, or the cast throws ClassCastException.
     */
    public final int callbackKind;

    public
    ApiResponseListener(Object res_var, int i) {
        this.callbackKind = i;
        this.target = res_var;
    }

    @Override
    public void onResponse(Object response) {
        switch (this.callbackKind) {
            case 0:
                NetworkResponse networkResponse = (NetworkResponse) response;
                DoubtResultDialog thiz = ((DoubtResultDialog) target);
                try {
                    // A reply that arrives after the dialog was closed is dropped, but the finally
                    // block still deletes the screenshot.
                    if (thiz.isShowing()) {
                        // Decodes the body bytes with the platform default charset.
                        String json = new String(networkResponse.data);
                        Log.d("API_SUCCESS", json);

                        thiz.response = new Gson().fromJson(json, NotesDoubtResponseBody.class);
                        // The daily view count rises only when a callback is set and the limit
                        // check passes. Any exception from the counter is swallowed, so it cannot
                        // stop handleResponse from running.
                        if (thiz.callback != null)
                            try {
                                if (PdfCircleLimiter.isWithinDailyLimit(PdfCircleLimiter.dailyViewLimit)) {
                                    PDFCircleDailyCounter counter = MyApplication.getPdfCircleDailyCounter();
                                    counter.setViewCount(counter.getViewCount() + 1);
                                    MyApplication.savePdfCircleCounter(counter);
                                }
                            } catch (Exception ignored) {
                            }

                        thiz.handleResponse(thiz.response);

                    }
                } catch (Exception e) {
                    // Both Gson parse failures and exceptions thrown by handleResponse land here
                    // and are shown in the dialog.
                    Log.e("API_PARSE_ERROR", "Failed parsing", e);
                    thiz.showError("Parsing error: " + e.getMessage());
                } finally {
                    // Runs on success, on failure and when the dialog is no longer showing, so the
                    // screenshot is removed in every case.
                    thiz.deleteScreenshot();
                }
                break;

            default:
                final JSONObject response2 = (JSONObject) response;
                final SubscriptionRenewalReminderListener listener = (SubscriptionRenewalReminderListener) this.target;
                listener.reminder = listener.gson.fromJson(response2.toString(),
                        new TypeToken<SubscriptionRenewalReminder>() {}.getType());
                // A null reply, or a reminder with an empty title, shows no sheet but is still
                // logged below.
                if (listener.reminder != null && StringUtils.isNotEmpty(listener.reminder.getReminderTitle())) {
                    listener.reminderSheet = SubscriptionRenewalReminderSheet.newInstance(
                            listener.reminder, listener);
                    final Activity activity = listener.activity;
                    // Showing is skipped for a finishing or destroyed activity, or once the
                    // fragment manager has saved its state, since fragment transactions committed
                    // after state saving throw.
                    if (activity instanceof Activity && !activity.isFinishing() && !activity.isDestroyed()) {
                        final androidx.fragment.app.FragmentManager fragmentManager = listener.fragmentManager;
                        if (!fragmentManager.isStateSaved()) {
                            listener.reminderSheet.show(fragmentManager, "");
                            listener.reminderSheet.setCancelable(false);
                        }
                    }
                }
                Log.d("SUBSCRIPTION_EXPIRATION_REMINDER_GET", "success: " + response2.toString());
                break;

        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Cast without a check, so the error path works only for listeners whose target is a
        // DoubtResultDialog.
        final DoubtResultDialog thiz = (DoubtResultDialog) this.target;
        Log.e("API_ERROR", error.toString());
        // The server body is logged only when the error carries a network response with data;
        // failures that never reached the server have none.
        if (error.networkResponse != null) {
            if (error.networkResponse.data != null) {
                Log.e("API_ERROR_BODY", new String(error.networkResponse.data));
            }
        }
        // The user sees the same message whatever the kind of error.
        thiz.showError("Network error occurred");
    }
}
