package app.query;

import java.util.Iterator;

/** String building shared by preference keys, filter texts and log lines. */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    /** The builder's text, then the value, then the suffix, e.g. a preference key "&lt;type&gt;Type". */
    public static String appendWithSuffix(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendField(StringBuilder sb, Object value, String suffix) {
        return appendWithSuffix(sb, value, suffix);
    }

    /** The current text with one more token after it. */
    public static String appendText(StringBuilder sb, Object text, String token) {
        return appendWithSuffix(sb, text, token);
    }

    public static String buildString(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder createStringBuilder(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /** The error thrown when an iterator that must be empty still holds an element. */
    public static IllegalStateException toError(Iterator<?> it) {
        return new IllegalStateException("Unexpected element: " + it.next());
    }

    /** Joins the parts in order, e.g. "IMG_", stamp, ".jpg" (ImageCropClickListener's file names). */
    public static String concat(String... parts) {
        return createStringBuilder(parts).toString();
    }
}
