/*
 * Two languages, each tied to a short code.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum DorvalioLanguageEnum {
    ENGLISH("en"),
    HINDI("hi");

    private final String name;

    DorvalioLanguageEnum(String name) {
        this.name = name;
    }

    /**
     * Gives "en" or "hi", unlike the built-in name(), which gives "ENGLISH" or "HINDI".
     */
    public String getName() {
        return name;
    }
}
