/*
 * Gson type token that captures PaymentInfo, so parsing code can read its full Type through
 * getType().
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.PaymentInfo;

import com.google.gson.reflect.TypeToken;

class PaymentScreenPaymentInfoTypeToken extends TypeToken<PaymentInfo> {
    public PaymentScreenPaymentInfoTypeToken() {}
}
