/*
 * Two-argument function that passes left and right to the stored function through a helper. Kind 0
 * uses Functions.e with the older Functions.FailableBiFunction type; any other kind uses
 * Failable.t with the function-package FailableBiFunction type.
 */
package org.apache.commons.lang3;

import java.util.function.BiFunction;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiFunction;

public final class DispatchingBiFunction implements BiFunction {
    public final Object function;
    public final int kind;

    public DispatchingBiFunction(final Object function, final int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public Object apply(final Object left, final Object right) {
        switch (kind) {
            case 0: return Functions.e((Functions.FailableBiFunction<Object, Object, Object, Throwable>) function, left, right);
            default:
                return Failable.t((FailableBiFunction<Object, Object, Object, Throwable>) function, left, right);
        }
    }

}
