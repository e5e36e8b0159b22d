/*
 * Subclassing TypeToken keeps BuySubscriptionModel as the generic argument at runtime, for Gson's
 * getType().
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;

import com.google.gson.reflect.TypeToken;

class BuySubscriptionActivity$2 extends TypeToken<BuySubscriptionModel> {
    public BuySubscriptionActivity$2() {}
}
