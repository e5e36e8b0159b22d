package org.apache.commons.lang3;

import java.util.Comparator;

/**
 * Comparator with three orderings chosen by kind: natural Comparable order, String order, or
 * ClassUtils.g for Class objects.
 */
public final class DispatchingComparator implements Comparator<Object> {
    public final int kind;

    public DispatchingComparator(final int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        switch (kind) {
            // o1 must implement Comparable, otherwise the cast throws ClassCastException.
            case 0: return ((Comparable<Object>) o1).compareTo((Comparable<?>) o2);
            case 1: return ((String) o1).compareTo((String) o2);
            default: return ClassUtils.g((Class<?>) o1, (Class<?>) o2);
        }
    }
}
