/*
 * Content for a subscription check dialog: title, text, subtitle and button text, plus a class
 * name and a map of activity parameters.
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
public class SubscriptionCheckDto implements Serializable {
    private String className;
    private String dialogTitle;
    private String dialogText;
    private String subTitle;
    private String buttonText;
    private Map<String, Object> activityParams;
}
