/*
 * A Gson TypeToken whose captured type is ApiResponse, used as a deserialization target.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponse;

import com.google.gson.reflect.TypeToken;

class UnwatchedApiResponseTypeToken extends TypeToken<ApiResponse> {
    public UnwatchedApiResponseTypeToken() {
    }
}
