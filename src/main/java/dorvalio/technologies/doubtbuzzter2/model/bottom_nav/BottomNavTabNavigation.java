/*
 * Describes a tab's navigation target: localized label, navigation type, class name and named
 * parameters.
 */
package dorvalio.technologies.doubtbuzzter2.model.bottom_nav;

import java.util.Map;

import lombok.Data;

@Data
public class BottomNavTabNavigation {
    private Map<String, String> label;
    private String navigationType;
    private String className;
    private Map<String, Object> params;
}
