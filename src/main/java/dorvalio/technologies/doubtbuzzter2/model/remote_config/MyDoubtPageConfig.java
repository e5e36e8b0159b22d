/*
 * Visibility switches for the ask-doubt option, the filter, its marker and search on the doubts
 * page.
 */
package dorvalio.technologies.doubtbuzzter2.model.remote_config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MyDoubtPageConfig {
    private boolean askDoubtOptionVisible;
    private boolean filterVisible;
    private boolean filterMarkerVisible;
    private boolean searchVisible;
}
