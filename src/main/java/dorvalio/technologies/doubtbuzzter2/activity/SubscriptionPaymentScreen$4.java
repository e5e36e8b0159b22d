package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

/**
 * Captures the UserSubscriptionDto generic type so Gson can deserialize it.
 */
class SubscriptionPaymentScreen$4 extends TypeToken<UserSubscriptionDto> {
    public SubscriptionPaymentScreen$4() {}
}
