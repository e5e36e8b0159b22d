/*
 * Maps each SectionActionType constant, by its ordinal, to a fixed case number from 1 to 5, so a
 * switch can branch on the array value. The array is sized from values(), and any constant not set
 * below keeps 0, which matches no case.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SectionActionType;

public abstract class SectionActionSwitchMap {
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType = new int[SectionActionType.values().length];

    static {
        try {
            // If the enum at run time lacks this constant, a NoSuchFieldError is thrown. Catching
            // it leaves that slot at 0 and lets the remaining entries still be filled.
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.CONTACT_US.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.SAMPLE_PAPER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.CHAPTER_NOTES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.QUICK_NOTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$SectionActionType[SectionActionType.ASK_A_DOUBT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
