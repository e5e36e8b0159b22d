/*
 * Another capture of Map<String, String> for Gson deserialization via getType().
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class WelcomeStringMapTypeToken extends TypeToken<Map<String, String>> {
    public WelcomeStringMapTypeToken() {}
}
