/*
 * Points to a guide video either by class name with parameters or by deep link. Because it is
 * Serializable, its map values must be serializable too.
 */
package dorvalio.technologies.doubtbuzzter2.model.todo;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TodayClassGuideVideoDto implements Serializable {
    private String className;
    private Map<String, Object> activityParams;
    private String deepLink;
}
