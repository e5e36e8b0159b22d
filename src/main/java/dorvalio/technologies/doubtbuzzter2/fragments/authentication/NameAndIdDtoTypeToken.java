/*
 * Subclass recording NameAndIdDto as its type argument, readable by Gson via getType().
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

import com.google.gson.reflect.TypeToken;

class NameAndIdDtoTypeToken extends TypeToken<NameAndIdDto> {
    public NameAndIdDtoTypeToken() {}
}
