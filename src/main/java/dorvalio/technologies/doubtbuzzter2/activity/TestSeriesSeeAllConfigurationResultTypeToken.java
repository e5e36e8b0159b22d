/*
 * Gson type token for ConfigurationResult; subclassing records the type argument for Gson to read
 * at runtime.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;

import com.google.gson.reflect.TypeToken;

class TestSeriesSeeAllConfigurationResultTypeToken extends TypeToken<ConfigurationResult> {
}
