package api;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with every endpoint request (JsonObjectRequest, JsonArrayRequest,
 * MultipartFormRequest). The body's Content-Type is left to each request's getBodyContentType.
 */
public final class CursorUtil {

    public static Map<String, String> defaultHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String token = MyApplication.getAuthToken();
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }
}
