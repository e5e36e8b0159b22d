package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token used to deserialize JSON into a NameAndIdDto.
 */
class VerifyNumberFragment$15 extends TypeToken<NameAndIdDto> {
    public VerifyNumberFragment$15() {}
}
