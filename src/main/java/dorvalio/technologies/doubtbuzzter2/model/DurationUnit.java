/*
 * Four time units, each holding an English singular and plural label.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum DurationUnit {
    DAY("Day", "Days"),
    WEEK("Week", "Weeks"),
    MONTH("Month", "Months"),
    YEAR("Year", "Years");

    private final String singular;
    private final String plural;

    DurationUnit(String singular, String plural) {
        this.singular = singular;
        this.plural = plural;
    }

    // The unit's name for the given amount: singular for "1", plural otherwise.
    public String getFormattedName(String duration) {
        // Examples: " 1 " trims to "1" and gives Day; null, "01" and "2" all give Days.
        return "1".equals(duration == null ? null : duration.trim()) ? singular : plural;
    }
}
