/*
 * Maps each AnswerState ordinal to a case number (ANSWERED 1, UNANSWERED 2,
 * UNANSWERED_MARK_FOR_REVIEW 3, ANSWERED_MARK_FOR_REVIEW 4) so a switch can branch on a fixed int.
 */
package dorvalio.technologies.doubtbuzzter2;

import dorvalio.technologies.doubtbuzzter2.model.AnswerState;

public abstract class AnswerStateSwitchMap {
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState = new int[AnswerState.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time leaves only its own
        // slot at 0.
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.ANSWERED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.UNANSWERED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.UNANSWERED_MARK_FOR_REVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$AnswerState[AnswerState.ANSWERED_MARK_FOR_REVIEW.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
