/*
 * Two switches for a test analysis result: whether it is hidden and whether it is disabled.
 */
package dorvalio.technologies.doubtbuzzter2.model.remote_config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestAnalysisConfig {
    private boolean resultHidden;
    private boolean resultDisabled;
}
