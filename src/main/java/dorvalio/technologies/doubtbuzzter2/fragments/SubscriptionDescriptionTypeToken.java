/*
 * Hands Gson the SubscriptionDescriptionModel type through TypeToken's captured type argument.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionDescriptionModel;

import com.google.gson.reflect.TypeToken;

class SubscriptionDescriptionTypeToken extends TypeToken<SubscriptionDescriptionModel> {
}
