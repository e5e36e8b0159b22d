/*
 * Three flags for a step's display state, done, current and next; the builder leaves any unset
 * flag false.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StepViewModel {
    private boolean done;
    private boolean current;
    private boolean next;
}
