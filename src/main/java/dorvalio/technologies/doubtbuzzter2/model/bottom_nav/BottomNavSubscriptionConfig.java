/*
 * Holds the ordered list of bottom-navigation tab configurations.
 */
package dorvalio.technologies.doubtbuzzter2.model.bottom_nav;

import java.util.List;

import lombok.Data;

@Data
public class BottomNavSubscriptionConfig {
    private List<BottomNavTabConfig> tabs;
}
