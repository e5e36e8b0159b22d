/*
 * Gives Gson the full UserOnboardingState type through a named TypeToken subclass.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserOnboardingState;

import com.google.gson.reflect.TypeToken;

class OnboardingStateTypeToken extends TypeToken<UserOnboardingState> {
}
