/*
 * A success flag with a nested ConfigData that wraps a string-to-string map of configuration
 * values; both data and its map start null under the no-argument constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ConfigurationResult {
    private boolean success;
    private ConfigData data;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ConfigData {
        private Map<String, String> keyValues;
    }
}
