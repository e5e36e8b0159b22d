/*
 * Sends a JSON object body to a URL used exactly as given and delivers the response parsed as a
 * JSONObject. getBody turns the object into UTF-8 bytes and getHeaders adds the JSON headers.
 * parseNetworkResponse decodes and parses the response bytes, and deliverResponse hands the parsed
 * object to the listener given at construction.
 */
package app.bridge;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.ViewInflater;

public final class JsonBodyRequest extends Request {
    /**
     * The same map is used on every call, and each getHeaders call puts the same two keys into it
     * again, so repeated calls add no duplicates.
     */
    public final HashMap headers;
    public final JSONObject requestBody;
    public final Response.Listener responseListener;

    public JsonBodyRequest(int method, String url, JSONObject requestBody, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = new HashMap();
        this.responseListener = listener;
        this.requestBody = requestBody;
        ViewInflater.log("Initialized JSON Request for URL: ", url, "e");
    }

    @Override
    public final void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only succeeds with a JSONObject.
        this.responseListener.onResponse((JSONObject) response);
    }

    @Override
    public final byte[] getBody() {
        JSONObject json = this.requestBody;
        if (json == null) {
            // Without a request object, Volley sends no body.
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
        this.headers.put("Content-Type", "application/json");
        this.headers.put("accept", "application/json");
        return this.headers;
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.d("e", "Response: " + jsonString);
            // Any failure becomes a ParseError, including a body that is valid JSON but not an
            // object, such as an array.
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            Log.e("e", "Parse error", e);
            return Response.error(new ParseError(e));
        }
    }
}
