/*
 * Gson type token for List<SubscriptionBenefitsModel>, so a JSON array of benefits parses into a
 * typed list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MySubscriptionsBenefitsListTypeToken extends TypeToken<List<SubscriptionBenefitsModel>> {
    public MySubscriptionsBenefitsListTypeToken() {
    }
}
