/*
 * Gson type token that captures RazorpayQRCreateResponse, so parsing code can obtain its full
 * generic Type through getType().
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRCreateResponse;

import com.google.gson.reflect.TypeToken;

class PaymentScreenQRCreateResponseTypeToken extends TypeToken<RazorpayQRCreateResponse> {
    public PaymentScreenQRCreateResponseTypeToken() {}
}
