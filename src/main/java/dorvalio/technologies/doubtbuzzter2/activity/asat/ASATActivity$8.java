/*
 * Gson TypeToken subclass whose type argument, UserSubscriptionDto, Gson reads at runtime when
 * parsing JSON.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

class ASATActivity$8 extends TypeToken<UserSubscriptionDto> {
    public ASATActivity$8() {}
}
