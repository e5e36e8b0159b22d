package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;

import com.google.gson.reflect.TypeToken;

class SubscriptionActivityNew$2 extends TypeToken<BuySubscriptionModel> {
    public SubscriptionActivityNew$2() {
    }
}
