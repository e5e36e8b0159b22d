/*
 * Three plan levels, each with an English and a Hindi display title; fromString matches only the
 * constant name, not either title, so "Test Series" finds nothing while "test_series" gives
 * TEST_SERIES.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum PlanLevel {
    COURSE("Course", "कोर्स"),
    DOUBT_SOLVING("Doubt Solving", "डाउट सॉल्विंग"),
    TEST_SERIES("Test Series", "टेस्ट सीरीज़");

    private final String title;
    private final String hindiTitle;

    PlanLevel(String title, String hindiTitle) {
        this.title = title;
        this.hindiTitle = hindiTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getHindiTitle() {
        return hindiTitle;
    }

    // The level with this name, ignoring case; null when none matches.
    public static PlanLevel fromString(String value) {
        for (PlanLevel level : values()) {
            // A null value never matches, because equalsIgnoreCase returns false for null, so null
            // input falls through and returns null.
            if (level.name().equalsIgnoreCase(value)) {
                return level;
            }
        }
        return null;
    }
}
