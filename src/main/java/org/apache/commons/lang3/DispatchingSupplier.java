/*
 * Supplier that computes its value from the stored target on each get(), with the helper picked by
 * kind. The target may be an older or newer failable supplier, a system-property key, a Class
 * array, or a TypeVariable. Nothing is cached, so every call repeats the work.
 */
package org.apache.commons.lang3;

import java.lang.reflect.TypeVariable;
import java.util.function.Supplier;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableSupplier;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.commons.lang3.reflect.TypeUtils;

public final class DispatchingSupplier implements Supplier<Object> {
    public final Object target;
    public final int kind;
    public DispatchingSupplier(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: return Functions.a((Functions.FailableSupplier<Object, Throwable>) target);
            case 1: return SystemProperties.a((String) target);
            case 2: return Failable.b((FailableSupplier<Object, Throwable>) target);
            case 3: return MethodUtils.c((Class<?>[]) target);
            // Any kind above 3, or a negative kind, treats the target as a TypeVariable.
            default: return TypeUtils.b((TypeVariable<?>) target);
        }
    }

}
