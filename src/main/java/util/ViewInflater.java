/*
 * Static helpers, many of them aliases that pass their arguments unchanged to one core method.
 * Those core methods are inflate, setLinearLayoutManager, mapOf, itemFromEnd, the
 * prefix-plus-value string builders and the Log wrappers. Nothing here keeps state between calls.
 */
package util;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

/**
 * Small static helpers shared by adapters, screens and listeners: row inflation, linear layout
 * managers, one- and two-entry parameter maps, prefixed log lines and string joins.
 */
public final class ViewInflater {

    /**
     * A private constructor, since the class is only a holder of static methods.
     */
    private ViewInflater() {
    }

    /** Inflates the layout with the parent's inflater. */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // The parent only supplies the context. With a root and attachToRoot false, the row gets
        // the root's layout params without being added to it, which is the usual pattern for
        // RecyclerView rows.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    // ---- Recycler layout managers (orientation 0 = horizontal, 1 = vertical) ----

    public static void setLinearLayoutManager(RecyclerView recyclerView, int orientation) {
        // Orientation maps to LinearLayoutManager's constants, 0 for horizontal and 1 for
        // vertical. Any other value makes the manager throw IllegalArgumentException.
        // reverseLayout is false, so items start at the top or left.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
    }

    /**
     * Each alias down to attachLayoutManager delegates unchanged, so the argument alone sets the
     * direction.
     */
    public static void setLayoutManager(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    public static void configureRecycler(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    public static void configureRecyclerView(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    public static void setupRecyclerView(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    public static void setup(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    public static void setupLinearLayout(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    /**
     * Despite the name, passing 0 gives a horizontal list.
     */
    public static void setVerticalLinearLayout(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    public static void attachLayoutManager(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    // ---- Fragment transactions ----

    public static FragmentTransaction beginTransaction(FragmentManager manager, FragmentManager owner) {
        // Returns a new, empty transaction of manager. The caller must add operations and commit
        // it.
        return manager.beginTransaction();
    }

    public static FragmentTransaction newTransaction(FragmentManager manager, FragmentManager owner) {
        return manager.beginTransaction();
    }

    // ---- Parameter maps ----

    public static <K, V> HashMap<K, V> mapOf(K key, V value) {
        // A new mutable HashMap on every call, so callers may add further entries.
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> HashMap<K, V> mapOf(K key1, V value1, K key2, V value2) {
        // The second put wins on equal keys: mapOf("a", 1, "a", 2) yields {a=2}.
        HashMap<K, V> map = mapOf(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /**
     * The aliases down to createParamMap all return a fresh one-entry map built by mapOf.
     */
    public static <K, V> HashMap<K, V> singleEntryMap(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> HashMap<K, V> paramsOf(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> HashMap<K, V> hashMapOf(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> HashMap<K, V> newMap(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> HashMap<K, V> buildParams(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> HashMap<K, V> createParams(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> HashMap<K, V> createParamMap(K key, V value) {
        return mapOf(key, value);
    }

    // ---- Lists ----

    /** The element {@code fromEnd} places from the end: 1 is the last one. */
    public static <T> T itemFromEnd(int fromEnd, List<T> list) {
        // Example: with five items, fromEnd 1 reads index 4. fromEnd 0 or more than the size
        // throws IndexOutOfBoundsException.
        return list.get(list.size() - fromEnd);
    }

    public static <T> T elementFromEnd(int fromEnd, List<T> list) {
        return itemFromEnd(fromEnd, list);
    }

    // ---- Strings ----

    /** The prefix followed by the value, e.g. {@code concat(3, "Invalid padding: ")}. */
    public static String concat(Object value, String prefix) {
        // The value comes first in the arguments but is placed last in the result. A null value
        // prints as "null".
        return prefix + value;
    }

    public static String format(Object value, String prefix) {
        return prefix + value;
    }

    /** The number with the prefix before it, used for two-digit indexes. */
    public static String prefixNumber(int number, String prefix) {
        // No padding is applied: prefixNumber(7, "0") gives "07", and prefixNumber(12, "0") gives
        // "012".
        return prefix + number;
    }

    /**
     * Unlike concat and format, the prefix is the first argument here.
     */
    public static String buildPreExamKey(String prefix, Object value) {
        return prefix + value;
    }

    public static void checkArgument(Object value) {
        // Throws an unchecked exception, so a null argument ends the caller unless it catches.
        if (value == null) {
            throw new IllegalArgumentException("argument is null");
        }
    }

    // ---- Logging: the message is the prefix followed by the value, under the given tag ----

    public static void log(String prefix, Object value, String tag) {
        // Debug-level log. The five methods after it behave the same.
        Log.d(tag, prefix + value);
    }

    public static void logWithTag(String prefix, Object value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logWithPrefix(String prefix, Object value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logMessage(String prefix, Object value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logValue(String prefix, Object value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logConcat(String prefix, Object value, String tag) {
        Log.d(tag, prefix + value);
    }

    /**
     * This overload appends to the caller's builder, so the caller's builder is changed
     * afterwards, and it logs at error level, unlike the String overload of the same name.
     */
    public static void logWithPrefix(Object value, StringBuilder message, String tag) {
        message.append(value);
        Log.e(tag, message.toString());
    }

    public static void appendAndLog(Object value, StringBuilder message, String tag) {
        message.append(value);
        // Same appending as above, but at debug level; logResponse does the same.
        Log.d(tag, message.toString());
    }

    public static void logResponse(Object response, StringBuilder message, String tag) {
        message.append(response);
        Log.d(tag, message.toString());
    }

    public static void logError(Object error, StringBuilder message, String tag) {
        message.append(error);
        // Error-level log of the builder after the error is appended. logVolleyError and
        // logErrorResponse delegate here.
        Log.e(tag, message.toString());
    }

    public static void logVolleyError(Object error, StringBuilder message, String tag) {
        logError(error, message, tag);
    }

    public static void logErrorResponse(Object error, StringBuilder message, String tag) {
        logError(error, message, tag);
    }

    public static void logErrorMessage(Object error, StringBuilder message, String tag) {
        // For a Throwable only its message is appended, which prints "null" when the message is
        // absent. Any other object is appended as its string.
        message.append(error instanceof Throwable ? ((Throwable) error).getMessage() : error);
        Log.e(tag, message.toString());
    }

    /** Lets a TextView shrink its text between min and max sp to fit its bounds (uniform autosize). */
    public static void applyTextSizeRange(android.widget.TextView textView, int minSp, int maxSp) {
        // Sizes step by 1 sp, so min 12 and max 20 lets the text take any whole size from 12 to
        // 20. Uniform autosize needs the view's size to be bounded rather than wrap_content.
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView, minSp, maxSp, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
    }
}
