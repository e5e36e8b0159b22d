/*
 * Captures NameAndIdDto as a runtime Type for Gson to deserialize a single object.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

import com.google.gson.reflect.TypeToken;

class LanguageSelectionNameAndIdTypeToken extends TypeToken<NameAndIdDto> {
    LanguageSelectionNameAndIdTypeToken() {
    }
}
