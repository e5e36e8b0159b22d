package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

/**
 * Keeps the UserSubscriptionDto type argument at runtime for Gson parsing.
 */
class BuySubscriptionActivity$4 extends TypeToken<UserSubscriptionDto> {
    public BuySubscriptionActivity$4() {}
}
