/*
 * Gson type token that lets a QR payment reply be deserialized.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRPaymentResponse;

import com.google.gson.reflect.TypeToken;

class RazorpayQRPaymentResponseTypeToken extends TypeToken<RazorpayQRPaymentResponse> {
    public RazorpayQRPaymentResponseTypeToken() {}
}
