/*
 * Sends a Volley request whose body is a JSON array and parses the response as a JSON array. The
 * constructor puts the application endpoint before the path, the headers come from the shared
 * default set, and parsing turns the raw bytes into either a JSONArray or a ParseError.
 */
package app.bridge;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import api.CursorUtil;

public final class JsonArrayRequest extends JsonRequest {

    public JsonArrayRequest(int method, String url, JSONArray requestBody, Response.Listener listener, Response.ErrorListener apiErrorListener) {
        // A null array sends no body; otherwise the array's text form is the body.
        super(method, MyApplication.getEndpoint() + url, requestBody != null ? requestBody.toString() : null, listener, apiErrorListener);
    }

    @Override
    public final Map getHeaders() {
        return CursorUtil.defaultHeaders();
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is read from the response headers, and Volley uses ISO-8859-1 when the
            // headers name none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONArray jsonArray = new JSONArray(jsonString);
            return Response.success(jsonArray, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
