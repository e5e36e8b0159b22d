package app.bridge;

import network.ApiCallback;
import network.ResponseListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import com.android.volley.toolbox.g_2;

import java.util.Map;

import org.json.JSONObject;

import api.CursorUtil;

/**
 * url is always appended to MyApplication.getEndpoint(). A null requestBody is passed on as a null
 * body.
 */
public class JsonObjectRequest extends g_2 {

    public JsonObjectRequest(int method, String url, JSONObject requestBody, ResponseListener listener, ApiCallback apiErrorListener) {
        super(method, MyApplication.getEndpoint() + url, requestBody != null ? requestBody.toString() : null, listener, apiErrorListener);
    }

    @Override
    public final Map getHeaders() {
        // Same shared default headers as the other endpoint requests.
        return CursorUtil.defaultHeaders();
    }
}
