/*
 * Subclassing Gson's TypeToken records ApiResult as a runtime type so Gson can deserialize JSON
 * into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ApiResult;

import com.google.gson.reflect.TypeToken;

class ApiResultTypeToken extends TypeToken<ApiResult> {
    public ApiResultTypeToken() {
    }
}
