/*
 * Names the home-screen content kinds, such as carousels, subjects, toppers' notes and welcome
 * text, each convertible to a string key.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum HomeScreenCacheData {
    HOME_SCREEN_CAROUSEL,
    BOARD_TEST_SERIES,
    NON_BOARD_TEST_SERIES,
    COMPETITIVE_SCREEN_CAROUSEL,
    BOARD_SUBJECTS,
    NON_BOARD_SUBJECTS,
    HIGHLIGHT_CACHE_KEY,
    HIGHLIGHT_CACHE_KEY_HALF_YEARLY,
    TOPPER_NOTES_CAROUSEL,
    HALF_YEARLY_CAROUSEL,
    TOPPERS_NOTES,
    IMPORTANT_NOTES,
    SAMBHAV_TIMETABLE,
    REFER_AND_WIN,
    PREVIOUS_YEAR_PAPER,
    NCERT_SOLUTIONS,
    TODAYS_CLASSES,
    TEST_SERIES_CAROUSEL,
    TOPPERS_DATA,
    FEATURE_SECTION_DATA,
    COMPETITIVE_TOPPERS_DATA,
    HOME_SCREEN_WELCOME_ICON,
    HOME_SCREEN_WELCOME_TEXT,
    HOME_SCREEN_FOOTER_IMAGE_URL;

    /**
     * Returns the declared constant name, so BOARD_SUBJECTS becomes "BOARD_SUBJECTS", and renaming
     * a constant changes its key string.
     */
    @Override
    public String toString() {
        return name();
    }
}
