/*
 * Gson TypeToken subclass that keeps the SubscriptionRenewalReminder type argument at runtime for
 * deserialisation.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReminder;

import com.google.gson.reflect.TypeToken;

class SubscriptionReminderTypeToken extends TypeToken<SubscriptionRenewalReminder> {
    public SubscriptionReminderTypeToken() {}
}
