package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

class SubscriptionActivityNew$9 extends TypeToken<UserSubscriptionDto> {
    public SubscriptionActivityNew$9() {
    }
}
