/*
 * Gson TypeToken for UserSubscriptionDto; subclassing keeps the type argument in the class
 * signature for parsing.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

class CampaignUserSubscriptionDtoTypeToken extends TypeToken<UserSubscriptionDto> {
    public CampaignUserSubscriptionDtoTypeToken() {}
}
