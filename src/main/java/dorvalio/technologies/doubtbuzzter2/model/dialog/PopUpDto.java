/*
 * Describes a pop-up with a title, a subtitle and one button name, plus a navigation type, a class
 * name and a free-form parameter map.
 */
package dorvalio.technologies.doubtbuzzter2.model.dialog;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PopUpDto implements Serializable {
    private String title;
    private String subTitle;
    private String btnName;
    private String navigationType;
    private String className;
    /**
     * Java serialization of this object succeeds only if every value placed in the map is itself
     * serializable.
     */
    private Map<String, Object> activityParams;
}
