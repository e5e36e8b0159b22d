/*
 * Gson TypeToken for ConfigurationResult, used to parse the popup key-value configuration
 * response.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;

import com.google.gson.reflect.TypeToken;

class ConfigurationResultTypeToken extends TypeToken<ConfigurationResult> {
    public ConfigurationResultTypeToken() {
    }
}
