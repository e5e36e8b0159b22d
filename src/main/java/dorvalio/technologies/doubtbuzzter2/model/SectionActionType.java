package dorvalio.technologies.doubtbuzzter2.model;

/**
 * Kinds of global search results. The search adapters route by ordinal, so the order is fixed:
 * ordinals 16 and 17 are routed by that code but named nowhere.
 */
public enum SectionActionType {
    QUICK_NOTE,
    TEST_SERIES,
    PREVIOUS_YEARS_PAPERS,
    REELS,
    CONTACT_US,
    ASK_A_DOUBT,
    PHYSICS_SUBJECT,
    CHEMISTRY_SUBJECT,
    MATHS_SUBJECT,
    BIOLOGY_SUBJECT,
    HINDI_SUBJECT,
    ENGLISH_SUBJECT,
    PRACTICE,
    QNS,
    CHAPTER_NOTES,
    SAMPLE_PAPER,
    UNNAMED_16,
    UNNAMED_17,
    NOTES
}
