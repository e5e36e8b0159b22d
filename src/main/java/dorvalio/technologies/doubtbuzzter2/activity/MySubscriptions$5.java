package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps List<SubscriptionBenefitsModel> generic at runtime for Gson parsing.
 */
class MySubscriptions$5 extends TypeToken<List<SubscriptionBenefitsModel>> {
    public MySubscriptions$5() {
    }
}
