/*
 * Captures BuySubscriptionModel in a Gson TypeToken subclass so the parser gets the exact type.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;

import com.google.gson.reflect.TypeToken;

class CouponBuySubscriptionModelTypeToken extends TypeToken<BuySubscriptionModel> {
    public CouponBuySubscriptionModelTypeToken() {
    }
}
