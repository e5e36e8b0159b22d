/*
 * Fills, once when the class loads, an int array indexed by TooltipType ordinal that gives
 * CLICK_HERE through SUBMIT the case numbers 1 to 5, so switches read a fixed number instead of
 * the raw ordinal.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

// Ordinal lookup table for switches over TooltipType
public abstract class TooltipTypeSwitchMap {
    /**
     * Sized to every TooltipType constant; any ordinal not assigned below stays 0 and matches no
     * case.
     */
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$TooltipType = new int[TooltipType.values().length];

    static {
        // Each entry has its own try, so a constant missing from TooltipType at runtime leaves
        // only its slot at 0 while the other entries still fill.
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$TooltipType[TooltipType.CLICK_HERE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$TooltipType[TooltipType.OPTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$TooltipType[TooltipType.UPLOAD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$TooltipType[TooltipType.REVIEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$TooltipType[TooltipType.SUBMIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
