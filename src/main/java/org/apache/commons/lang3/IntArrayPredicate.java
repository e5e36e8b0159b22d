/*
 * Int predicate that passes each tested int, together with the fixed int array, to ArrayUtils.g.
 */
package org.apache.commons.lang3;

import java.util.function.IntPredicate;

public final class IntArrayPredicate implements IntPredicate {
    public final int[] indices;

    public IntArrayPredicate(final int[] indices) {
        this.indices = indices;
    }

    @Override
    public boolean test(final int operand) {
        return ArrayUtils.g(operand, indices);
    }
}
