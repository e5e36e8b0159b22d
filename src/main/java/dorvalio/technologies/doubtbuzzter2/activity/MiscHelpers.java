/*
 * Static helpers shared by the activities: a state check, an integer formula, StringBuilder
 * append-and-return shortcuts, an int check that throws, drawable loading, SparseArray filling and
 * error logging. The class is abstract and holds no fields, so each helper works only from its
 * arguments.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;




import java.util.Collections;
import java.util.List;


public abstract class MiscHelpers {
    /**
     * States 4 and 5 count as final and 1 to 3 as not; any other value reaches throw null, which
     * throws a NullPointerException.
     */
    public static boolean isFinalState(int state) {
        switch (state) {
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return true;
            case 5:
                return true;
            default:
                throw null;
        }
    }

    /**
     * Integer division truncates before doubling, so x=7, y=2, r=1 gives n=3 and a result of
     * 3+3+1=7; y=0 throws ArithmeticException.
     */
    public static int scaledQuotientOffset(int x, int y, int r) {
        int n = x / y;
        return n + n + r;
    }

    /**
     * The append helpers write into the caller's builder, so the returned string holds everything
     * appended to it so far, not only these parts.
     */
    public static String appendClassName(Class cls, StringBuilder sb, String append) {
        sb.append(cls.getName());
        sb.append(append);
        return sb.toString();
    }

    public static String appendObjectClassName(Object object, StringBuilder sb, String append) {
        sb.append(object.getClass().getName());
        sb.append(append);
        return sb.toString();
    }

    public static String appendIntAndChar(StringBuilder sb, int number, char append) {
        sb.append(number);
        sb.append(append);
        return sb.toString();
    }

    public static String appendFourStrings(StringBuilder sb, String append1, String append2, String append3, String append4) {
        sb.append(append1);
        sb.append(append2);
        sb.append(append3);
        sb.append(append4);
        return sb.toString();
    }

    /**
     * StringBuilder.append(Object) uses the list's toString, so a list of 1 and 2 adds [1, 2], and
     * a null list adds null.
     */
    public static String appendListAndString(StringBuilder sb, List array, String append) {
        sb.append(array);
        sb.append(append);
        return sb.toString();
    }

    public static String appendBooleanAndChar(StringBuilder sb, boolean bool, char append) {
        sb.append(bool);
        sb.append(append);
        return sb.toString();
    }

    /**
     * The number goes between the two strings: ("a=", ";", 5) gives a=5;.
     */
    public static StringBuilder buildLongString(String str, String str2, long l) {
        return new StringBuilder(str).append(l).append(str2);
    }

    public static StringBuilder concatThreeStrings(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    /**
     * Throws NullPointerException with the given message when arg is 0 and does nothing for any
     * other value.
     */
    public static void checkNotNullArg(int arg, String message) {
        if (arg == 0) {
            throw new NullPointerException(message);
        }
    }
    public static void setDrawableFromResource(MicrolectureListActivity activity, int i, ImageView imageView) {
        imageView.setImageDrawable(activity.getResources().getDrawable(i));
    }

    /**
     * Each key gets an immutable one-element list; if i equals i2, the second put replaces the
     * first.
     */
    public static void putSingletonLists(String s, SparseArray sparseArray, int i, String s2, int i2) {
        sparseArray.put(i, Collections.singletonList(s));
        sparseArray.put(i2, Collections.singletonList(s2));
    }

    /**
     * str and str2 are joined to form the message, and str3 is the log tag.
     */
    public static void logError(String str, String str2, String str3) {
        Log.e(str3, new StringBuilder(str).append(str2).toString());
    }

}
