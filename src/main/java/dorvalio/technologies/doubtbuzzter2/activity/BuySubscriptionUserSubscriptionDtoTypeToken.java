/*
 * Subclassing TypeToken keeps UserSubscriptionDto as the generic argument at runtime, so Gson can
 * read it through getType().
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

class BuySubscriptionUserSubscriptionDtoTypeToken extends TypeToken<UserSubscriptionDto> {
    public BuySubscriptionUserSubscriptionDtoTypeToken() {}
}
