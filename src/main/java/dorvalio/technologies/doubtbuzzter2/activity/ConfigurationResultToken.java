/*
 * Captures the ConfigurationResult type so Gson can deserialize JSON into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;

import com.google.gson.reflect.TypeToken;

class ConfigurationResultToken extends TypeToken<ConfigurationResult> {
    public ConfigurationResultToken() {
    }
}
