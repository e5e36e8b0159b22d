/*
 * Describes a feedback prompt: title, subtitle, primary and secondary button texts with their
 * subtexts, and a list of FeedbackOption entries.
 */
package dorvalio.technologies.doubtbuzzter2.model.microlecture;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FeedbackModel implements Serializable {
    private String title;
    private String subtitle;
    private String primaryBtnText;
    private String secondaryBtnText;
    private String primarySubText;
    private String secondarySubText;
    private List<FeedbackOption> feedbackOptions;

}
