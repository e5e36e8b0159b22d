/*
 * Gson type token that records SubscriptionModel as the runtime target type when parsing a
 * response.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;

import com.google.gson.reflect.TypeToken;

class SubscriptionNewSubscriptionModelTypeToken extends TypeToken<SubscriptionModel> {
    public SubscriptionNewSubscriptionModelTypeToken() {
    }
}
