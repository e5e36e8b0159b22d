/*
 * Gson type token for deserializing JSON into one CallBackResponse object.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.asat.CallBackResponse;

import com.google.gson.reflect.TypeToken;

class CallBackResponseTypeToken extends TypeToken<CallBackResponse> {
}
