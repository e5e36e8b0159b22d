/*
 * Declares a JSON object request for the ASAT screens that adds nothing of its own and passes
 * every constructor argument straight to JsonObjectRequest.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import com.android.volley.Response;
import app.bridge.JsonObjectRequest;

import org.json.JSONObject;


public final class ASATJsonRequest extends JsonObjectRequest {
    public ASATJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
