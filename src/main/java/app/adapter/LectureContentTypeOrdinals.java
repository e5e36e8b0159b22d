/*
 * Builds a static lookup from each LectureContentType ordinal to a fixed number from 1 to 12, so
 * code can switch on small constant ints instead of the enum. The array is sized from
 * values().length when the class loads. Any ordinal not assigned below keeps the default 0.
 */
package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;

public abstract class LectureContentTypeOrdinals {
    // Maps each LectureContentType ordinal to its switch case index.
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType = new int[LectureContentType.values().length];

    static {
        try {
            // Example: if CONCEPTUAL_QUESTION has ordinal 0, this sets index 0 to 1.
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.CONCEPTUAL_QUESTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.MULTIPLE_CHOICE_QUESTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.NUMERICAL_QUESTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.FILL_IN_THE_BLANKS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.ONE_WORD_ANSWER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.TRUE_FALSE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.MATCH_THE_COLUMN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.VERY_SHORT_ANSWERS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.ONE_LINER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.SHORT_ANSWERS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.LONG_ANSWERS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.ESSAY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
    }
}
