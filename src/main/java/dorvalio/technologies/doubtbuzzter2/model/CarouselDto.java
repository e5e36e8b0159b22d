/*
 * One carousel item: an image url, a class name and a deeplink for its action, and two free-form
 * maps of activity params and callMeBack values.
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
public class CarouselDto implements Serializable {
    private String url;
    private String className;
    private String actionDeeplink;
    private Map<String, Object> activityParams;
    private Map<String, Object> callMeBack;
}
