package dorvalio.technologies.doubtbuzzter2.helper;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Captures List<SubscriptionBenefitsModel> as a generic type for Gson.
class SubscriptionBenefitsListTypeToken extends TypeToken<List<SubscriptionBenefitsModel>> {
    public SubscriptionBenefitsListTypeToken() {}
}
