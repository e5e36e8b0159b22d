/*
 * Gson type token that captures SubscriptionModel, so parsing code can obtain its full generic
 * Type through getType().
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;

import com.google.gson.reflect.TypeToken;

class PaymentScreenSubscriptionModelTypeToken extends TypeToken<SubscriptionModel> {
    public PaymentScreenSubscriptionModelTypeToken() {}
}
