/*
 * Parses a network JSON response into a CallBackResponse and tells the CallbackHost only when its
 * success flag is set.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import com.android.volley.Response;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.asat.CallBackResponse;

import callback.CallbackHost;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public final class CallbackResponseListener implements Response.Listener {
    public final Gson gson;
    public final CallbackHost listener;

    public CallbackResponseListener(Gson gson, CallbackHost listener) {
        this.gson = gson;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object obj) {
        CallbackHost host = this.listener;
        JSONObject responseJson = (JSONObject) obj;
        // A failed parse or an exception thrown by the host callback prints the stack trace and
        // returns, so that response is never logged; a false success flag just skips the callback.
        try {
            if (this.gson.fromJson(responseJson.toString(), new TypeToken<CallBackResponse>() {
            }).isSuccess()) {
                host.onCallbackSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Log.d("x0", "Response: " + responseJson.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
