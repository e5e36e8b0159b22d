/*
 * Gson type token that captures UserSubscriptionDto; buyNowPreCall passes its getType() when
 * parsing the pre-subscription response.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

class ProPlanSubscriptionActivity$8 extends TypeToken<UserSubscriptionDto> {
  public ProPlanSubscriptionActivity$8() {
    super();
  }
}
