/*
 * Gson TypeToken subclass that names ApiResponse as the target type for JSON parsing.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponse;

import com.google.gson.reflect.TypeToken;

class CustomChapterApiResponseTypeToken extends TypeToken<ApiResponse> {
    public CustomChapterApiResponseTypeToken() {
    }
}
