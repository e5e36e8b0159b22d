package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

import com.google.gson.reflect.TypeToken;

/**
 * Subclass of TypeToken for use in VerifyNumberFragment
 */
class NameAndIdDtoTypeToken extends TypeToken<NameAndIdDto> {
}
