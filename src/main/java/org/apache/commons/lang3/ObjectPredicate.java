/*
 * Predicate with five tests chosen by kind: Annotation assignability of a Class, String emptiness,
 * non-null, null, and non-null for a Supplier.
 */
package org.apache.commons.lang3;

import j$.util.Objects;

import java.lang.annotation.Annotation;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class ObjectPredicate implements Predicate {
    public final int kind;

    public ObjectPredicate(final int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(final Object object) {
        switch (kind) {
            case 0: return Annotation.class.isAssignableFrom((Class<?>) object);
            // StringUtils.isEmpty is true for null as well as for a zero-length string.
            case 1: return StringUtils.isEmpty((String) object);
            case 2: return Objects.nonNull(object);
            case 3: return Objects.isNull(object);
            // A non-null object that is not a Supplier throws ClassCastException; otherwise the
            // result matches kind 2.
            default: return Objects.nonNull((Supplier<?>) object);
        }
    }
}
