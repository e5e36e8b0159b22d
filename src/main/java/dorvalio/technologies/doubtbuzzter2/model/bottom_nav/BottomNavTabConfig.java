/*
 * Describes one bottom-navigation tab: localized label and badge maps, tab type, action, remote
 * config key, and the tab's default navigation target.
 */
package dorvalio.technologies.doubtbuzzter2.model.bottom_nav;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.Data;

@Data
public class BottomNavTabConfig {
    private Map<String, String> label;
    private String tabType;
    private String action;
    private Map<String, String> badge;
    private String remoteConfigKey;
    /**
     * Gson maps the JSON key "default" here because default is a Java keyword.
     */
    @SerializedName("default")
    private BottomNavTabNavigation defaultNavigation;
}
