/*
 * Holds a lookup table from AnswerState ordinals to small case numbers 1 to 4, for use in switch
 * statements. A slot left unset stays 0. Each assignment catches NoSuchFieldError, so a constant
 * missing at run time leaves its slot 0 instead of failing class setup.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.AnswerState;

public abstract class AnswerStateSwitchMap {
    /**
     * Sized to the number of AnswerState constants, so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState = new int[AnswerState.values().length];

    static {
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.ANSWERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.UNANSWERED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.UNANSWERED_MARK_FOR_REVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.ANSWERED_MARK_FOR_REVIEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
