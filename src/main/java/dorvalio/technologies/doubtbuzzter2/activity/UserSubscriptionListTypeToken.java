/*
 * Gives Gson the full type List<UserSubscriptionDto> through a TypeToken subclass, so a JSON array
 * parses into that list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserSubscriptionListTypeToken extends TypeToken<List<UserSubscriptionDto>> {
    public UserSubscriptionListTypeToken() {
    }
}
