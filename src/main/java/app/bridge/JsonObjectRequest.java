/*
 * Adapts Volley's own JSON object request so that the given path is appended to the application
 * endpoint and every request carries the shared default headers; the Volley base class still
 * handles the body and parsing.
 */
package app.bridge;

import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.util.Map;

import org.json.JSONObject;

import api.CursorUtil;

public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {

    public JsonObjectRequest(int method, String url, JSONObject requestBody, Response.Listener listener, Response.ErrorListener apiErrorListener) {
        super(method, MyApplication.getEndpoint() + url, requestBody, listener, apiErrorListener);
    }

    @Override
    public final Map getHeaders() {
        return CursorUtil.defaultHeaders();
    }
}
