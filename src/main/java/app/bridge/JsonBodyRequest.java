package app.bridge;

import network.ApiCallback;
import network.ApiRequest;
import network.NetworkResponse;
import network.ParseFailure;
import network.ParsedResponse;
import network.ResponseListener;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ui.ViewInflater;
import http.BitmapHasher;

/**
 * Sends a JSONObject as UTF-8 and parses the reply as a JSONObject.
 */
public final class JsonBodyRequest extends ApiRequest {
    public final HashMap headers;
    public final JSONObject requestBody;
    public final ResponseListener responseListener;

    public JsonBodyRequest(int method, String url, JSONObject requestBody, ResponseListener listener, ApiCallback errorListener) {
        // Unlike the endpoint requests, url is used exactly as given.
        super(method, url, errorListener);
        this.headers = new HashMap();
        this.responseListener = listener;
        this.requestBody = requestBody;
        ViewInflater.log("Initialized JSON Request for URL: ", url, "e");
    }

    @Override
    public final void deliverResponse(Object response) {
        this.responseListener.onResponse((JSONObject) response);
    }

    @Override
    public final byte[] getBody() {
        JSONObject json = this.requestBody;
        // With no requestBody the request carries no body.
        if (json == null) {
            return null;
        }
        try {
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            Log.e("e", "Error converting request body", e);
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map getHeaders() {
        // The same map is reused on every call; these puts overwrite rather than add entries.
        this.headers.put("Content-Type", "application/json");
        this.headers.put("accept", "application/json");
        return this.headers;
    }

    @Override
    public final ParsedResponse parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, BitmapHasher.parseCharset(response.headers));
            // The full response text is logged at debug level.
            Log.d("e", "Response: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            return new ParsedResponse(jsonObject, BitmapHasher.parseCacheHeaders(response));
        } catch (Exception e) {
            Log.e("e", "Parse error", e);
            return new ParsedResponse(new ParseFailure(e));
        }
    }
}
