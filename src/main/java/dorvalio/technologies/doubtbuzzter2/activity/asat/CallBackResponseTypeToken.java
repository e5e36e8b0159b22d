/*
 * Captures CallBackResponse as a Gson TypeToken type argument for parsing JSON at runtime.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import dorvalio.technologies.doubtbuzzter2.model.asat.CallBackResponse;

import com.google.gson.reflect.TypeToken;

class CallBackResponseTypeToken extends TypeToken<CallBackResponse> {
    public CallBackResponseTypeToken() {}
}
