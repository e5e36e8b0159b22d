/*
 * Gson type token capturing the generic List<SubscriptionBenefitsModel> type, which a plain class
 * literal cannot express because of type erasure.
 */
package dorvalio.technologies.doubtbuzzter2;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * TypeToken for {@code List<SubscriptionBenefitsModel>}.
 */
class SubscriptionBenefitsListTypeToken extends TypeToken<List<SubscriptionBenefitsModel>> {
    public SubscriptionBenefitsListTypeToken() {}
}
