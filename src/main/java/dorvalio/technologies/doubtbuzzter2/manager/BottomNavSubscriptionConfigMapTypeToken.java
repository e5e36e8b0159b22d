/*
 * Captures a Map from String keys to BottomNavSubscriptionConfig values, letting Gson build typed
 * map entries despite erasure.
 */
package dorvalio.technologies.doubtbuzzter2.manager;

import dorvalio.technologies.doubtbuzzter2.model.bottom_nav.BottomNavSubscriptionConfig;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class BottomNavSubscriptionConfigMapTypeToken extends TypeToken<Map<String, BottomNavSubscriptionConfig>> {
    public BottomNavSubscriptionConfigMapTypeToken() {
    }
}
