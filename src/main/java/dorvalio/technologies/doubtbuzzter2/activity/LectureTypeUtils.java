package dorvalio.technologies.doubtbuzzter2.activity;

/**
 * The chapter list's lecture type as the int the screen keeps: 1 for "LIVE", 2 for "PREMIUM".
 */
public final class LectureTypeUtils {

    private LectureTypeUtils() {
    }

    /** The code of a type name, ignoring case; an unknown name throws IllegalArgumentException. */
    public static int fromName(String name) {
        if ("LIVE".equalsIgnoreCase(name)) {
            return 1;
        }
        if ("PREMIUM".equalsIgnoreCase(name)) {
            return 2;
        }
        throw new IllegalArgumentException("Unknown lecture type: " + name);
    }
}
