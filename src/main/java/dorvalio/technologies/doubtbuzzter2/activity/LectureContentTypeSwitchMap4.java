/*
 * Lookup table from LectureContentType ordinal to small case numbers, which a switch can use to
 * branch on the enum by array index.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;

public abstract class LectureContentTypeSwitchMap4 {
    // Maps LectureContentType ordinals to switch case labels.
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType = new int[LectureContentType.values().length];

    static {
        // NUMERICAL_QUESTION maps to 1 and CONCEPTUAL_QUESTION to 2. Every other constant stays 0,
        // which matches no case. Catching NoSuchFieldError keeps the table loading even if a
        // constant is missing from the enum at run time.
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.NUMERICAL_QUESTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$LectureContentType[LectureContentType.CONCEPTUAL_QUESTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
