/*
 * Gson type token that captures PaymentInfo as a reflected type for JSON deserialization.
 */
package dorvalio.technologies.doubtbuzzter2;

import dorvalio.technologies.doubtbuzzter2.model.PaymentInfo;

import com.google.gson.reflect.TypeToken;

/**
 * TypeToken for {@code PaymentInfo}.
 */
class PaymentInfoTypeToken extends TypeToken<PaymentInfo> {
    public PaymentInfoTypeToken() {}
}
