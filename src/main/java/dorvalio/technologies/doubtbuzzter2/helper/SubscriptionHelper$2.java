package dorvalio.technologies.doubtbuzzter2.helper;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

// Captures UserSubscriptionDto as a generic type for Gson.
class SubscriptionHelper$2 extends TypeToken<UserSubscriptionDto> {
    public SubscriptionHelper$2() {}
}
