/*
 * Six subjects, each with a display value and an alternate value; only MATHEMATICS differs, with
 * "Maths" as its alternate, and fromString accepts any of the three spellings in any case, so
 * "maths", "MATHEMATICS" and "Mathematics" all give MATHEMATICS.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum SubjectEnum {
    PHYSICS("Physics", "Physics"),
    CHEMISTRY("Chemistry", "Chemistry"),
    BIOLOGY("Biology", "Biology"),
    MATHEMATICS("Mathematics", "Maths"),
    HINDI("Hindi", "Hindi"),
    ENGLISH("English", "English");

    private final String value;
    private final String alternateValue;

    SubjectEnum(String value, String alternateValue) {
        this.value = value;
        this.alternateValue = alternateValue;
    }

    public String getValue() {
        return value;
    }

    public String getAlternateValue() {
        return alternateValue;
    }

    /**
     * The subject whose name, value or alternate value equals the code, ignoring case; null when
     * none does.
     */
    public static SubjectEnum fromString(String code) {
        // Null returns early; each equalsIgnoreCase would return false for null anyway, so this
        // only skips the loop.
        if (code == null) return null;
        for (SubjectEnum subject : values()) {
            if (subject.name().equalsIgnoreCase(code) || subject.value.equalsIgnoreCase(code)
                    || subject.alternateValue.equalsIgnoreCase(code)) {
                return subject;
            }
        }
        return null;
    }
}
