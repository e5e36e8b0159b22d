/*
 * Display texts for the to-do steps: header, subheader, body and mode, one label for each time of
 * day from morning to night, and labels for checked and unchecked chapters.
 */
package dorvalio.technologies.doubtbuzzter2.model.remote_config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TodoStepsConfig {
    private String headerText;
    private String subHeaderText;
    private String bodyText;
    private String modeText;
    private String morningTimeText;
    private String afternoonTimeText;
    private String eveningTimeText;
    private String nightTimeText;
    private String chapterCheckedText;
    private String chapterUnCheckedText;
}
