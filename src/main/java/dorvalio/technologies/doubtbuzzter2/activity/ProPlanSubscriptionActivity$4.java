/*
 * Gson type token that captures SubscriptionModel; fetchPlans passes its getType() when parsing
 * the plan response.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;

import com.google.gson.reflect.TypeToken;

class ProPlanSubscriptionActivity$4 extends TypeToken<SubscriptionModel> {
  public ProPlanSubscriptionActivity$4() {
    super();
  }
}
