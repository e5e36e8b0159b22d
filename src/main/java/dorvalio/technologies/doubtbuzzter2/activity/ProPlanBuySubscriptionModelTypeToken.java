/*
 * Gson type token that keeps BuySubscriptionModel as the runtime target type when parsing a
 * response.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;

import com.google.gson.reflect.TypeToken;

class ProPlanBuySubscriptionModelTypeToken extends TypeToken<BuySubscriptionModel> {
  public ProPlanBuySubscriptionModelTypeToken() {
    super();
  }
}
