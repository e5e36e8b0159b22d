/*
 * Gson type token that CommentRequestListener uses to parse deletion replies into
 * CallBackResponse.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import dorvalio.technologies.doubtbuzzter2.model.asat.CallBackResponse;

import com.google.gson.reflect.TypeToken;

class CallBackResponseTypeToken extends TypeToken<CallBackResponse> {
	public CallBackResponseTypeToken() {}
}
