/*
 * Gson type token that keeps the List element type, which erasure would otherwise lose, for
 * benefit lists.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubscriptionBenefitsListTypeToken extends TypeToken<List<SubscriptionBenefitsModel>> {
    public SubscriptionBenefitsListTypeToken() {}
}
