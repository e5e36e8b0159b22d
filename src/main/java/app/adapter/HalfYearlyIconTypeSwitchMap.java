/*
 * Builds a lookup table that turns a HalfYearlyIconType constant into a fixed small integer, so
 * code can switch on table[type.ordinal()] with cases 1 to 21 instead of on the enum itself. The
 * static initializer fills the table once, when the class is first used, and later reads only
 * index it. Each constant is set in its own try block, so one failing lookup leaves just that slot
 * at zero and the rest still get filled.
 */
package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyIconType;

/**
 * Maps HalfYearlyIconType ordinals to switch case indices.
 */
public abstract class HalfYearlyIconTypeSwitchMap {

    /**
     * One slot per enum constant, sized from values() so every ordinal is a valid index. Slots
     * start at Java's default zero, and a zero read from here matches no case, so a switch falls
     * to its default branch. For example, whichever ordinal CHEMISTRY_NOTES has, that slot ends up
     * holding 17.
     */
    public static final int[] $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType = new int[HalfYearlyIconType.values().length];

    static {
        // If the HalfYearlyIconType loaded at run time has no TIME_TABLE constant, reading it
        // throws NoSuchFieldError. Catching it here keeps class initialization from failing:
        // TIME_TABLE's slot stays at zero and the remaining blocks still run.
        try {
            int ordinal = HalfYearlyIconType.TIME_TABLE.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal] = 1;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal2 = HalfYearlyIconType.NOTES.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal2] = 2;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal3 = HalfYearlyIconType.TEST_SERIES.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal3] = 3;
        } catch (NoSuchFieldError e) {}

        // Ordinals are distinct, so the blocks never overwrite each other's slots and their order
        // does not change the result. The case numbers follow the order of these blocks, not the
        // ordinal order of the enum.
        try {
            int ordinal4 = HalfYearlyIconType.PHYSICS_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal4] = 4;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal5 = HalfYearlyIconType.CHEMISTRY_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal5] = 5;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal6 = HalfYearlyIconType.MATHEMATICS_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal6] = 6;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal7 = HalfYearlyIconType.BIOLOGY_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal7] = 7;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal8 = HalfYearlyIconType.HISTORY_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal8] = 8;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal9 = HalfYearlyIconType.GEOGRAPHY_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal9] = 9;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal10 = HalfYearlyIconType.HINDI_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal10] = 10;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal11 = HalfYearlyIconType.BUSINESS_STUDIES_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal11] = 11;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal12 = HalfYearlyIconType.ACCOUNTANCY_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal12] = 12;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal13 = HalfYearlyIconType.ECONOMICS_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal13] = 13;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal14 = HalfYearlyIconType.POLITICAL_SCIENCE_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal14] = 14;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal15 = HalfYearlyIconType.SOCIOLOGY_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal15] = 15;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal16 = HalfYearlyIconType.ENGLISH_SUBJECT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal16] = 16;
        } catch (NoSuchFieldError e) {}

        // Subject constants take cases 4 to 16 and the per-subject notes constants take 17 to 20,
        // apart from the general NOTES case 2, so a switch can treat them separately.
        try {
            int ordinal17 = HalfYearlyIconType.CHEMISTRY_NOTES.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal17] = 17;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal18 = HalfYearlyIconType.PHYSICS_NOTES.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal18] = 18;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal19 = HalfYearlyIconType.BIOLOGY_NOTES.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal19] = 19;
        } catch (NoSuchFieldError e) {}

        try {
            int ordinal20 = HalfYearlyIconType.MATHEMATICS_NOTES.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal20] = 20;
        } catch (NoSuchFieldError e) {}

        // ASK_DOUBT gets the highest case, 21; any enum constant without a block here keeps the
        // value zero.
        try {
            int ordinal21 = HalfYearlyIconType.ASK_DOUBT.ordinal();
            $SwitchMap$dorvalio$technologies$doubtbuzzter2$model$HalfYearlyIconType[ordinal21] = 21;
        } catch (NoSuchFieldError e) {}
    }
}
