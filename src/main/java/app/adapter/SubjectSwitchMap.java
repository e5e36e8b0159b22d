/*
 * Builds a lookup table indexed by SubjectEnum ordinal, filled once when the class loads. The six
 * listed subjects get case numbers 1 to 6 in the order shown. Any other constant keeps the array
 * default of 0, so a switch that reads this table sends it to its default branch.
 */
package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.SubjectEnum;

// Maps SubjectEnum constants to the case numbers of switches over subjects.
public abstract class SubjectSwitchMap {

    /**
     * Sized from values().length, so every constant's ordinal is a valid index.
     */
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SubjectEnum = new int[SubjectEnum.values().length];

    static {
        // Each assignment has its own try, so a constant that cannot be resolved at runtime leaves
        // only its own entry at 0 while the rest are still set.
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SubjectEnum[SubjectEnum.PHYSICS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SubjectEnum[SubjectEnum.CHEMISTRY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SubjectEnum[SubjectEnum.BIOLOGY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SubjectEnum[SubjectEnum.MATHEMATICS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SubjectEnum[SubjectEnum.HINDI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SubjectEnum[SubjectEnum.ENGLISH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
