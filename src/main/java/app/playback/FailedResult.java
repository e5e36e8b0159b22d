/*
 * Error listener that hands PlayerBase ResultType.FAILED as its target and 0 as its kind, keeps a
 * message parsed from JSON, and ignores error messages.
 */
package app.playback;

import com.android.volley.VolleyError;
import json.AudioManagerProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class FailedResult extends PlayerBase {
    public final String message;

    public FailedResult(JSONObject object) throws JSONException {
        super(ResultType.FAILED, 0);
        message = AudioManagerProvider.parseMessage(object);
    }

    @Override
    public void onErrorMessage(VolleyError error) {
    }
}
