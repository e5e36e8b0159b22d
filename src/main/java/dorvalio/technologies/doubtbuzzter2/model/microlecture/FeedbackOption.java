/*
 * One selectable feedback choice: an icon, its message text, and whether it is currently selected.
 */
package dorvalio.technologies.doubtbuzzter2.model.microlecture;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FeedbackOption implements Serializable {
    private String icon;
    private String message;
    private boolean selected;
}
