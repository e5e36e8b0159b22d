/*
 * Tooltip walk-through progress: the tooltip type, a step count against a total, two fragment
 * ints, and active and finished flags.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TooltipStatusDto {
    private TooltipType tooltipType;
    private int stepCount;
    private int totalSteps;
    private int fragment;
    private int currentFragment;
    private boolean active;
    private boolean finished;
}
