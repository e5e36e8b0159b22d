/*
 * Gson type token capturing ReelsApiResult, so JSON responses can be parsed into that type.
 */
package dorvalio.technologies.doubtbuzzter2;

import dorvalio.technologies.doubtbuzzter2.model.ReelsApiResult;

import com.google.gson.reflect.TypeToken;

/**
 * TypeToken for {@code ReelsApiResult}.
 */
class ReelsApiResultTypeToken extends TypeToken<ReelsApiResult> {
    public ReelsApiResultTypeToken() {}
}
