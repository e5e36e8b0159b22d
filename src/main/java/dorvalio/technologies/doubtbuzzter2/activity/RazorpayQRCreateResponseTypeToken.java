/*
 * Gson type token that lets the QR-creation reply be deserialized.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRCreateResponse;

import com.google.gson.reflect.TypeToken;

class RazorpayQRCreateResponseTypeToken extends TypeToken<RazorpayQRCreateResponse> {
    public RazorpayQRCreateResponseTypeToken() {}
}
