package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ApiResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Subclass of TypeToken for use in VerifyNumberFragment
 */
class ApiResponseTypeToken extends TypeToken<ApiResponse> {
}
