/*
 * Content for a subscription lock popup: title, subtitle and button name, dialog title, text and
 * button text, a class name with activity parameters, and course ids; the builder lets callers set
 * only some fields.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubscriptionLockPopupDto implements Serializable {
    private String title;
    private String subTitle;
    private String btnName;
    private String dialogTitle;
    private String dialogText;
    private String buttonText;
    private String className;
    private Map<String, Object> activityParams;
    private List<String> courseIds;
}
