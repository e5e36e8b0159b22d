/*
 * Two-way mapping between transport Priority values and small integers (DEFAULT 0, VERY_LOW 1,
 * HIGHEST 2), built once in a static block. Lookups in either direction throw for any priority or
 * integer outside this table.
 */
package priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

import transport.Priority;
import util.ViewInflater;

public abstract class PriorityMapping {

    public static final HashMap valueByPriority;

    public static final SparseArray<Priority> priorityByValue;

    static {
        // Built from valueByPriority's entries, so it starts as the exact inverse of that map.
        priorityByValue = new SparseArray();

        HashMap values = new HashMap<>();
        values.put(Priority.DEFAULT, 0);
        values.put(Priority.VERY_LOW, 1);
        values.put(Priority.HIGHEST, 2);

        valueByPriority = values;

        for (Priority priority : (Set<Priority>) valueByPriority.keySet()) {
            priorityByValue.append((Integer) valueByPriority.get(priority), priority);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = (Integer) valueByPriority.get(priority);
        // Reached only for a priority missing from the table, for example any Priority constant
        // other than the three put above.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        } else {
            return value;
        }
    }

    /**
     * Example: fromValue(2) returns HIGHEST, while fromValue(3) finds no entry and throws
     * IllegalArgumentException.
     */
    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException(ViewInflater.concat(value, "Unknown Priority for value "));
        } else {
            return priority;
        }
    }
}
