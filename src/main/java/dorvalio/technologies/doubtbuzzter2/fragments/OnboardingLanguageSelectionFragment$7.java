package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token keeping the NameAndIdDto type for deserialisation.
 */
class OnboardingLanguageSelectionFragment$7 extends TypeToken<NameAndIdDto> {
    OnboardingLanguageSelectionFragment$7() {
    }
}
