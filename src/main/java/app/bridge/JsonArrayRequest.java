package app.bridge;

import network.ApiCallback;
import network.NetworkResponse;
import network.ParseFailure;
import network.ParsedResponse;
import network.ResponseListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import com.android.volley.toolbox.h_2;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import http.BitmapHasher;
import api.CursorUtil;

/**
 * GETs or sends JSON-array text against the app endpoint and parses the reply as a JSONArray.
 */
public final class JsonArrayRequest extends h_2 {

    public JsonArrayRequest(int method, String url, JSONArray requestBody, ResponseListener listener, ApiCallback apiErrorListener) {
        // url is always appended to MyApplication.getEndpoint(), so it must be a relative path. A
        // null body is sent as null.
        super(method, MyApplication.getEndpoint() + url, requestBody != null ? requestBody.toString() : null, listener, apiErrorListener);
    }

    @Override
    public final Map getHeaders() {
        return CursorUtil.defaultHeaders();
    }

    @Override
    public final ParsedResponse parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the response headers.
            String jsonString = new String(response.data, BitmapHasher.parseCharset(response.headers));
            JSONArray jsonArray = new JSONArray(jsonString);
            return new ParsedResponse(jsonArray, BitmapHasher.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return new ParsedResponse(new ParseFailure(e));
        }
    }
}
