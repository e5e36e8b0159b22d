/*
 * Gson type token that captures RazorpayQRPaymentResponse, so parsing code can obtain its full
 * generic Type through getType().
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRPaymentResponse;

import com.google.gson.reflect.TypeToken;

class PaymentScreenQRPaymentResponseTypeToken extends TypeToken<RazorpayQRPaymentResponse> {
    public PaymentScreenQRPaymentResponseTypeToken() {}
}
