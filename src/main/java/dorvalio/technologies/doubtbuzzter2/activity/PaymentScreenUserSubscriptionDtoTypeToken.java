/*
 * Gson type token that captures UserSubscriptionDto, so parsing code can obtain its full generic
 * Type through getType().
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

class PaymentScreenUserSubscriptionDtoTypeToken extends TypeToken<UserSubscriptionDto> {
    public PaymentScreenUserSubscriptionDtoTypeToken() {}
}
