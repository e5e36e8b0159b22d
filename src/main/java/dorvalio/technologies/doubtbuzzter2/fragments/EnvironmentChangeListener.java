/*
 * Handles the Volley reply that decides whether SettingsActivity shows its environment card,
 * acting as both the success and the error listener of one request. A reply with success true and
 * data "YES", in any letter case, shows the card, and any other data value hides it. A reply with
 * success false leaves the card as it is. An error logs the failure, shows its message in a
 * snackbar and hides the card.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import util.ViewInflater;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnvironmentChangeListener implements Response.Listener, Response.ErrorListener {
    public final SettingsActivity activity;

    public EnvironmentChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError apiError) {
        SettingsActivity settingsActivity = this.activity;
        ViewInflater.logError(apiError, new StringBuilder("Error: "), "SettingsActivity");
        AppUtils.showErrorSnackbarLong(settingsActivity.scrollView, apiError.getMessage());
        settingsActivity.environmentCard.setVisibility(View.GONE);
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        SettingsActivity settingsActivity = this.activity;
        try {
            Log.d("SettingsActivity", "EnvironmentChangeSettings: Response: " + response);
            // Both fields are read before the success check, so a reply missing either key throws
            // JSONException, which is only printed, and nothing on screen changes.
            boolean success = response.getBoolean("success");
            String showOption = response.getString("data");
            if (success) {
                if ("YES".equalsIgnoreCase(showOption)) {
                    settingsActivity.environmentCard.setVisibility(View.VISIBLE);
                } else {
                    settingsActivity.environmentCard.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
