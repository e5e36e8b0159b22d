/*
 * Builds a lookup table, indexed by AnswerState ordinal, that turns three answer states into the
 * case numbers 1, 2 and 3 once, when the class is first initialized.
 */
package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.AnswerState;

// Maps AnswerState ordinals to switch case indices.
public abstract class AnswerStateSwitchMap {
    /**
     * Sized to all AnswerState values; any ordinal not set below keeps the default value 0.
     */
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState = new int[AnswerState.values().length];

    static {
        // Each assignment has its own catch for NoSuchFieldError, so if a constant is missing at
        // run time only its slot stays 0 and class initialization still succeeds.
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.ANSWERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.ANSWERED_MARK_FOR_REVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.UNANSWERED_MARK_FOR_REVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
