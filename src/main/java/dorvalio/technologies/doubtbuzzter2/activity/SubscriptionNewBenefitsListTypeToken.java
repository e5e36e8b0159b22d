/*
 * Gson type token that keeps List<SubscriptionBenefitsModel> at runtime, so each element is parsed
 * as a benefits model.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubscriptionNewBenefitsListTypeToken extends TypeToken<List<SubscriptionBenefitsModel>> {
    public SubscriptionNewBenefitsListTypeToken() {
    }
}
