/*
 * Holds a lookup array, indexed by StepType ordinal, that gives six step types the case numbers 1
 * to 6. It is filled once, when the class is first loaded.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.StepType;

// Maps StepType ordinals to the case labels used when switching on a step type
public abstract class StepTypeOrdinalMap {
    /**
     * The array is sized to the StepType constants present at run time. Entries start at 0, so an
     * unlisted type maps to 0, which matches none of the cases 1 to 6.
     */
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$StepType = new int[StepType.values().length];

    static {
        // Each assignment has its own try block. If a constant is missing from the StepType loaded
        // at run time, NoSuchFieldError leaves only that slot at 0 and the other slots are still
        // filled.
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$StepType[StepType.ULTIMATE_PLANNER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$StepType[StepType.INTERACTIVE_LECTURES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$StepType[StepType.PERFORMANCE_ANALYSIS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$StepType[StepType.DOUBT_SOLVING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$StepType[StepType.PRACTICE_PROBLEMS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$StepType[StepType.END_SCREEN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
