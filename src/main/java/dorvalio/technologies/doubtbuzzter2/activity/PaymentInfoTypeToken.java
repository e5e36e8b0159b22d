/*
 * Gson type token for deserializing JSON into PaymentInfo.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.PaymentInfo;

import com.google.gson.reflect.TypeToken;

class PaymentInfoTypeToken extends TypeToken<PaymentInfo> {
    public PaymentInfoTypeToken() {}
}
