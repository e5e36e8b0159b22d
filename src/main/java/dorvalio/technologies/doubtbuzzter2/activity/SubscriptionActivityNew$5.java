package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;

import com.google.gson.reflect.TypeToken;

class SubscriptionActivityNew$5 extends TypeToken<SubscriptionModel> {
    public SubscriptionActivityNew$5() {
    }
}
