package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the ASAT call-back flow: the stored time format, the hours since a stored time,
 * and whether the time of day lies in a "HH:mm" window.
 */
public final class DateUtils {
    /** Format of the times kept in the preferences, e.g. "asat_last_call_back_time". */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private DateUtils() {
    }

    /** Hours elapsed since a time in {@link #dateFormat}; a time that cannot be read counts as long ago. */
    public static float elapsedSince(String storedTime) {
        try {
            Date then = dateFormat.parse(storedTime);
            return (System.currentTimeMillis() - then.getTime()) / 3_600_000f;
        } catch (ParseException | NullPointerException e) {
            return Float.MAX_VALUE;
        }
    }

    /** Whether the current time of day lies between two "HH:mm" times (inclusive). */
    public static boolean isWithinRange(String start, String end) {
        int from = minutesOfDay(start);
        int to = minutesOfDay(end);
        if (from < 0 || to < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return from <= to ? current >= from && current <= to : current >= from || current <= to;
    }

    private static int minutesOfDay(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
