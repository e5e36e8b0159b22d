/*
 * Supplies ConfigurationResult to Gson as a Type taken from this subclass's generic superclass.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;

import com.google.gson.reflect.TypeToken;

class VideoUrlConfigTypeToken extends TypeToken<ConfigurationResult> {
    public VideoUrlConfigTypeToken() {
    }
}
