/*
 * Keeps the generic type List<SubscriptionBenefitsModel>, which erasure would otherwise lose, so
 * Gson can parse JSON arrays into typed elements.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubscriptionBenefitsListTypeToken extends TypeToken<List<SubscriptionBenefitsModel>> {
    public SubscriptionBenefitsListTypeToken() {}
}
