/*
 * Kinds of half-yearly content, such as each subject's notes, videos, test series, practice, live
 * classes and doubts.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum HalfYearlyContentType {
    TIME_TABLE,
    NOTES,
    NOTES_LIST,
    ALL_NOTES_LIST,
    PHYSICS_NOTES,
    CHEMISTRY_NOTES,
    MATHEMATICS_NOTES,
    BIOLOGY_NOTES,
    TEST_SERIES,
    VIDEO,
    MICROLECTURE_VIDEO,
    LIVE_CLASSES,
    PRACTICE,
    CHAPTER_LIST,
    ASK_DOUBT,
    ASAT,
    CLASS_PARAMS
}
