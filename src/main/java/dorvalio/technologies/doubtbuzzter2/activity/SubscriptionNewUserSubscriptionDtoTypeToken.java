/*
 * Gson type token that records UserSubscriptionDto as the runtime target type when parsing a user
 * subscription response.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

class SubscriptionNewUserSubscriptionDtoTypeToken extends TypeToken<UserSubscriptionDto> {
    public SubscriptionNewUserSubscriptionDtoTypeToken() {
    }
}
