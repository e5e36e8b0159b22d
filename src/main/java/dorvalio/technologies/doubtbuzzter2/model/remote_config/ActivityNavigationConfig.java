/*
 * Names a feature and how to reach it: a navigation type, a target class name, and a parameter map
 * whose values must be serializable for Java serialization to succeed.
 */
package dorvalio.technologies.doubtbuzzter2.model.remote_config;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ActivityNavigationConfig implements Serializable {
    private String featureName;
    private String navigationType;
    private String className;
    private Map<String, Object> params;
}
