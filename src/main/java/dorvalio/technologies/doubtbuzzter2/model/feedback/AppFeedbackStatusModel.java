/*
 * Two flags: whether to show the feedback dialog and whether a review has already been submitted.
 */
package dorvalio.technologies.doubtbuzzter2.model.feedback;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppFeedbackStatusModel {
    private boolean show_feedback_dialog;
    private boolean review_submitted;
}
