/*
 * Settings for one tooltip: text, type, alignment and margin, step and fragment counters, anchor
 * sides and display flags, usually set through the builder.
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
public class MyTooltipDto {
    private String text;
    private TooltipType tooltipType;
    private int alignment;
    private int yMargin;
    private int stepCount;
    private int totalSteps;
    private int fragmentNumber;
    private int currentFragment;
    /**
     * The builder keeps the full field name, as in isAboveAnchor(true), while the setter drops
     * "is": setAboveAnchor; the other is-named flags follow the same rule.
     */
    private boolean isAboveAnchor;
    private boolean isRightAnchor;
    private boolean hideArrow;
    private boolean autoDismiss;
    private boolean showNext;
    private boolean isTest;
}
