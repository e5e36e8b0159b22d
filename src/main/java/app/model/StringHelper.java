/*
 * Static string helpers. Several join values, often into a caller's StringBuilder, and then return
 * or debug-log the result. Others translate codes: chapter status names to ints, and int codes to
 * key names. parseChapterStatus wraps chapterStatusCode and turns any failure into 4.
 */
package app.model;

import android.util.Log;

import java.util.Locale;

public abstract class StringHelper {
    /**
     * Set to 1 in the static block; passed to typeKeyToDownloadUrl, it would give
     * "TEST_JEE_CHAPETR".
     */
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 1;
    }

    /**
     * Appends to the caller's builder, so target is changed, and returns the whole builder text:
     * target "a", 5 and "b" give "a5b".
     */
    public static String appendIntAndExtract(StringBuilder target, int value, String sValue) {
        target.append(value);
        target.append(sValue);
        return target.toString();
    }

    /**
     * Logs the whole builder, not just sValue, at debug level under the given tag; the builder
     * keeps the appended text.
     */
    public static void appendAndLogString(StringBuilder target, String sValue, String tag) {
        target.append(sValue);
        Log.d(tag, target.toString());
    }

    /**
     * The char is appended as a character, not as its numeric code: an empty target with "x" and
     * ':' gives "x:".
     */
    public static String appendStringBuilderAndExtract(StringBuilder target, String sValue, char tagName) {
        target.append(sValue);
        target.append(tagName);
        return target.toString();
    }

    /**
     * Builds on a fresh StringBuilder, so no argument is changed; "a", "b" and "c" give "abc".
     */
    public static String appendStringsAndExtract(String sValue, String sValue1, String sValue2) {
        StringBuilder json = new StringBuilder(sValue);
        json.append(sValue1);
        json.append(sValue2);
        return json.toString();
    }

    /**
     * Places the number between the two strings: 3, "size=" and ";" give "size=3;".
     */
    public static String appendStringAndExtract(int tagSize, String sValue, String sValue2) {
        StringBuilder json = new StringBuilder(sValue);
        json.append(tagSize);
        json.append(sValue2);
        return json.toString();
    }

    /**
     * Logs sValue followed by the number at debug level; 4 with "count " logs "count 4".
     */
    public static void appendAndLogInt(int tagNum, String sValue, String tagName) {
        StringBuilder json = new StringBuilder(sValue);
        json.append(tagNum);
        Log.d(tagName, json.toString());
    }

    public static String appendAndExtractString(String sValue, String sValue2) {
        return sValue + sValue2;
    }

    public static String appendStringSplash(String newType, String userType, String typeValue) {
        return newType + userType + typeValue;
    }

    /**
     * Upper-cases with Locale.ROOT so mixed case is accepted: "live" becomes "LIVE" and yields 2.
     * A null value or an unknown name throws inside the try and yields 4, the same code as
     * RECORDED.
     */
    public static int parseChapterStatus(String statusValue) {
        try {
            return chapterStatusCode(statusValue.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return 4;
        }
    }

    /**
     * Maps codes 1 to 32 to fixed key names; codes 25, 26, 27 and 29 give the same names as
     * typeKeyFor.
     */
    public static String typeKeyToDownloadUrl(int typeKey) {
        switch (typeKey) {
            case 1:
                return "TEST_JEE_CHAPETR";
            case 2:
                return "TEST_JEE";
            case 3:
                return "TEST_NEET";
            case 4:
                return "TEST_NEET_CHAPETR";
            case 5:
                return "TEST_BOARD";
            case 6:
                return "TEST_BOARD_CHAPETR";
            case 7:
                return "TEST_JEE_CHAPETR_ANALYSIS";
            case 8:
                return "TEST_JEE_ANALYSIS";
            case 9:
                return "TEST_NEET_ANALYSIS";
            case 10:
                return "TEST_NEET_CHAPETR_ANALYSIS";
            case 11:
                return "TEST_BOARD_ANALYSIS";
            case 12:
                return "TEST_BOARD_CHAPETR_ANALYSIS";
            case 13:
                return "QUESTION_TYPE_A_ANALYSIS";
            case 14:
                return "QUESTION_TYPE_A_ATTEMPT_TEST";
            case 15:
                return "QUESTION_TYPE_A_ATTEMPT_PRACTICE";
            case 16:
                return "QUESTION_TYPE_A_ANALYSIS_PRACTICE";
            case 17:
                return "QUESTION_TYPE_SAV_ANALYSIS_TEST";
            case 18:
                return "QUESTION_TYPE_MATCH_TEST_ANALYSIS";
            case 19:
                return "QUESTION_TYPE_MATCH_TEST_ATTEMPT";
            case 20:
                return "QUESTION_TYPE_SAV_TEST_ATTEMPT";
            case 21:
                return "QUESTION_TYPE_MATCH_PRACTICE_ATTEMPT";
            case 22:
                return "QUESTION_TYPE_SAV_PRACTICE_ATTEMPT";
            case 23:
                return "QUESTION_TYPE_SAV_PRACTICE_ANALYSIS";
            case 24:
                return "QUESTION_TYPE_MATCH_PRACTICE_ANALYSIS";
            case 25:
                return "QUESTION_TYPE_PRACTICE_LIST";
            case 26:
                return "SUBSCRIPTION";
            case 27:
                return "DOUBT_CHAT";
            case 28:
                return "LECTURE";
            case 29:
                return "HOME_SCREEN";
            case 30:
                return "TOPPERS_NOTES";
            case 31:
                return "TODO_MAIN_SCREEN";
            case 32:
                return "DYNAMIC_URL";
            default:
                // unknown keys fail with a NullPointerException
                throw null;
        }
    }

    /**
     * Matching is exact and case-sensitive: "LIVE" gives 2 but "live" throws
     * IllegalArgumentException, and null throws NullPointerException before any comparison.
     */
    public static int chapterStatusCode(String statusValue) {
        if (statusValue == null) {
            throw new NullPointerException("Name is null");
        }
        if (statusValue.equals("UPCOMING")) {
            return 1;
        }
        if (statusValue.equals("LIVE")) {
            return 2;
        }
        if (statusValue.equals("CONVERTING")) {
            return 3;
        }
        if (statusValue.equals("RECORDED")) {
            return 4;
        }
        if (!statusValue.equals("LIVE_SCHEDULED")) {
            throw new IllegalArgumentException("No enum constant dorvalio.technologies.doubtbuzzter2.enums.ChapterEnum.ChapterStatus."
                    .concat(statusValue));
        }
        return 5;
    }

    /**
     * The name of a how-to video type (the int code the screens pass to HowToVideoView.showVideo),
     * used in the per-type view-count keys: typeKeyFor(t) + "_COUNT" + language. The codes the
     * screens also write by name keep those names (25, 26, 27 and 29, see MicrolectureListActivity,
     * SubscriptionActivityNew, ChatScreenChooseSubjectForChat, StartActivity); the others are keyed
     * by their code.
     */
    public static String typeKeyFor(int type) {
        switch (type) {
            case 25:
                return "QUESTION_TYPE_PRACTICE_LIST";
            case 26:
                return "SUBSCRIPTION";
            case 27:
                return "DOUBT_CHAT";
            case 29:
                return "HOME_SCREEN";
            default:
                // Codes without a named case get a numbered key, so 3 becomes "HOW_TO_VIDEO_3".
                return "HOW_TO_VIDEO_" + type;
        }
    }
}
