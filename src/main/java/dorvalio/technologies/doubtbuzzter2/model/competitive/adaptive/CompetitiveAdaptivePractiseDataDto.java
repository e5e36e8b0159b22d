/*
 * Serializable card with a title and image url plus a class name and parameter map. The map values
 * must be serializable for the card to serialize.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.adaptive;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CompetitiveAdaptivePractiseDataDto implements Serializable {
    private String title;
    private String imageUrl;
    private String className;
    private Map<String, Object> activityParams;
}
