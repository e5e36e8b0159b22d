package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;

import com.google.gson.reflect.TypeToken;

// Gson type token for deserializing a ConfigurationResult
class ConfigurationResultTypeToken extends TypeToken<ConfigurationResult> {
}
