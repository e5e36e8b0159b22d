/*
 * Gives Gson the ConfigurationResult type through the generic argument of this TypeToken subclass.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;

import com.google.gson.reflect.TypeToken;

class LanguageSelectionConfigTypeToken extends TypeToken<ConfigurationResult> {
    LanguageSelectionConfigTypeToken() {
    }
}
