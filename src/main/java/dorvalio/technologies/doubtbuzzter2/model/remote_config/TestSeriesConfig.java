/*
 * Settings for test series: retry and exit counts, whether the interruption dialog is visible, and
 * two message texts.
 */
package dorvalio.technologies.doubtbuzzter2.model.remote_config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestSeriesConfig {
    private int errorRetryCount;
    private int exitAllowedCount;
    private boolean testInterruptionDialogVisibility;
    private String syncingLastOfflineTestMsg;
    private String testAttemptExceedMsg;
}
