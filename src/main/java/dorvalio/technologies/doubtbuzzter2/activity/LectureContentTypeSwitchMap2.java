/*
 * Maps each LectureContentType constant to a fixed case number from 1 to 10, indexed by the
 * constant's ordinal, so a switch can branch on these numbers. Constants not listed keep the
 * default 0. Each assignment has its own try block, so if the enum lacks one of these constants at
 * run time, only that entry is skipped and the rest are still filled.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;

public abstract class LectureContentTypeSwitchMap2 {
    /**
     * Sized to the enum's length at class load, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType = new int[LectureContentType.values().length];

    static {
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.LONG_ANSWERS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.SHORT_ANSWERS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.VERY_SHORT_ANSWERS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.CONCEPTUAL_QUESTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.NUMERICAL_QUESTION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.MULTIPLE_CHOICE_QUESTION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.TRUE_FALSE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.ONE_WORD_ANSWER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.FILL_IN_THE_BLANKS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.MATCH_THE_COLUMN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
