/*
 * Captures the ApiResponse type so Gson can deserialize into it through getType().
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponse;

import com.google.gson.reflect.TypeToken;

class ApiResponseTypeToken extends TypeToken<ApiResponse> {
    public ApiResponseTypeToken() {}
}
