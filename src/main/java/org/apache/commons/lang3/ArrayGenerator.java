/*
 * Index-taking function whose array field holds one of eleven array types, chosen by kind. apply
 * casts array to the type its kind expects and forwards it with startIndex to a helper. A
 * mismatched array and kind fails with ClassCastException only when apply runs, not at
 * construction.
 */
package org.apache.commons.lang3;

import java.util.function.IntFunction;

import org.apache.commons.text.AlphabetConverter;

public final class ArrayGenerator implements IntFunction {
    public final Object array;
    public final int kind;
    public ArrayGenerator(final Object array, final int kind) {
        this.kind = kind;
        this.array = array;
    }

    @Override
    public Object apply(final int startIndex) {
        switch (kind) {
            case 0: return ArrayUtils.w((float[]) array, startIndex);
            case 1: return ArrayUtils.s((char[]) array, startIndex);
            // This helper takes the index first and the array second, unlike most branches here.
            case 2: return ArrayUtils.h(startIndex, (int[]) array);
            case 3: return ArrayUtils.q((boolean[]) array, startIndex);
            case 4: return ArrayUtils.l((double[]) array, startIndex);
            case 5: return ArrayUtils.a((long[]) array, startIndex);
            case 6: return ArrayUtils.n((short[]) array, startIndex);
            // As in case 2, the index comes before the array in this call.
            case 7: return ArrayUtils.x(startIndex, (byte[]) array);
            case 8: return ClassUtils.h(startIndex, (Object[]) array);
            case 9: return Functions.q((Functions.FailableRunnable<Throwable>[]) array, startIndex);
            default: return AlphabetConverter.b((Character[]) array, startIndex);
        }
    }

}
