/*
 * Predicate whose operand and test both depend on kind. The operand is cast on each test to the
 * type its branch needs: an Object array, a failable predicate, a thread or thread-group
 * predicate, a Class array or a HashSet of Integer. A wrong pairing fails at test time with
 * ClassCastException.
 */
package org.apache.commons.lang3;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.function.Predicate;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.reflect.MethodUtils;

public final class ConditionalPredicate implements Predicate {
    public final Object operand;
    public final int kind;

    public ConditionalPredicate(final Object operand, final int kind) {
        this.kind = kind;
        this.operand = operand;
    }

    @Override
    public boolean test(final Object t) {
        switch (kind) {
            case 0: return ArrayUtils.d(t, (Object[]) operand);
            case 1: return Functions.b((Functions.FailablePredicate<Object, Throwable>) operand, t);
            case 2: return ((ThreadUtils.ThreadGroupPredicate) operand).test((ThreadGroup) t);
            case 3: return ((ThreadUtils.ThreadPredicate) operand).test((Thread) t);
            case 4: return Failable.a((FailablePredicate<Object, Throwable>) operand, t);
            case 5: return MethodUtils.h((Class<?>[]) operand, (Method) t);
            // Any kind above 5, or a negative kind, tests set membership, so t must be an Integer
            // or null.
            default: return ((HashSet<Integer>) operand).contains((Integer) t);
        }
    }

}
