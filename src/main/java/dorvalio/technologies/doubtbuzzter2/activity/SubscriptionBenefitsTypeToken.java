/*
 * Gson type token that carries the generic type List<SubscriptionBenefitsModel> for
 * deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import java.util.List;

class SubscriptionBenefitsTypeToken extends com.google.gson.reflect.TypeToken<List<SubscriptionBenefitsModel>> {
}
