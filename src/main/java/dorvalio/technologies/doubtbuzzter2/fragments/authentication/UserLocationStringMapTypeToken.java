/*
 * Keeps Map<String, String>, which erasure would lose, available to Gson via getType().
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class UserLocationStringMapTypeToken extends TypeToken<Map<String, String>> {
    public UserLocationStringMapTypeToken() {}
}
