/*
 * Builds, once at class load, a lookup table from each SectionActionType constant's ordinal to a
 * fixed case number from 1 to 17. A switch on table[type.ordinal()] therefore keeps stable case
 * labels even if the enum's declaration order changes. The array is sized from values().length, so
 * every ordinal has a slot, and constants not listed here keep the default 0. Each assignment sits
 * in its own try, because referencing a constant the loaded enum lacks raises NoSuchFieldError.
 * Catching it skips only that entry, and the remaining ones are still filled.
 */
package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.SectionActionType;

public abstract class SectionActionTypeSwitchMap
{
    /**
     * Example: if QNS were declared first, the slot for ordinal 0 would hold 2, and a switch would
     * still take the QNS case.
     */
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType = new int[SectionActionType.values().length];

    static {
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.NOTES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.QNS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.QUICK_NOTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.TEST_SERIES.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.PREVIOUS_YEARS_PAPERS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.SAMPLE_PAPER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.CHAPTER_NOTES.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.REELS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.ASK_A_DOUBT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.PHYSICS_SUBJECT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.CHEMISTRY_SUBJECT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.MATHS_SUBJECT.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.HINDI_SUBJECT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.ENGLISH_SUBJECT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.BIOLOGY_SUBJECT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.CONTACT_US.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            // PRACTICE receives the highest code, 17; each listed constant has its own unique
            // code.
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.PRACTICE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
    }
}
