/*
 * Gson type token for deserializing JSON into a single ApiResult.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ApiResult;

import com.google.gson.reflect.TypeToken;

class ApiResultTypeToken extends TypeToken<ApiResult> {

}
