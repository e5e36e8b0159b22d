/*
 * Supplier that stores a component type and a size, then passes both on each get() to one of two
 * ArrayUtils helpers chosen by kind.
 */
package org.apache.commons.lang3;

import java.util.function.Supplier;

public final class ArrayFactorySupplier implements Supplier {
    public final Class type;
    public final int size;
    public final int kind;

    /**
     * The parameter order (size, kind, type) differs from the field order, so callers must pass
     * the size first.
     */
    public ArrayFactorySupplier(final int size, final int kind, final Class type) {
        this.kind = kind;
        this.type = type;
        this.size = size;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: return ArrayUtils.m(type, size);
            // Any kind other than 0 lands here, including negative values.
            default: return ArrayUtils.c(type, size);
        }
    }
}
