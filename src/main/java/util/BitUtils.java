package util;

/**
 * Helpers for values kept as small ints in place of enum constants: a constant's code is its
 * ordinal plus one, so the first constant is 1 and 0 means none.
 */
public final class BitUtils {

    private BitUtils() {
    }

    /** The zero-based ordinal of a code, for switches that number cases from 0. */
    public static int toIndex(int code) {
        return code - 1;
    }

    public static int ordinal(int code) {
        return toIndex(code);
    }

    public static int ordinalOf(int code) {
        return toIndex(code);
    }

    /** Whether two codes stand for the same constant. */
    public static boolean matches(int code, int other) {
        return code == other;
    }

    public static boolean isSame(int code, int other) {
        return code == other;
    }

    public static StringBuilder concat(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }

    public static StringBuilder newBuilder(String first, String second) {
        return concat(first, second);
    }
}
