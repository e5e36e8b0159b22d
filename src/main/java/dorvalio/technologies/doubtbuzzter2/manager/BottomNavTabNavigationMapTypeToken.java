/*
 * Captures a Map from String keys to BottomNavTabNavigation values so Gson can produce typed map
 * entries.
 */
package dorvalio.technologies.doubtbuzzter2.manager;

import dorvalio.technologies.doubtbuzzter2.model.bottom_nav.BottomNavTabNavigation;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class BottomNavTabNavigationMapTypeToken extends TypeToken<Map<String, BottomNavTabNavigation>> {
    public BottomNavTabNavigationMapTypeToken() {
    }
}
