/*
 * A navigation target: a navigation type, a class name, and maps of params and callMeBack values,
 * the same action fields CarouselDto carries.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NavigationConfig implements Serializable {
    private String navigationType;
    private String className;
    private Map<String, Object> params;
    private Map<String, Object> callMeBack;
}
