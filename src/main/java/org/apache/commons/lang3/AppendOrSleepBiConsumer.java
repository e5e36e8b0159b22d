/*
 * Two-argument consumer whose action is fixed by the kind code given at construction. Kind 0 hands
 * an Appendable and a value to AppendableJoiner.a; any other kind makes the current thread sleep.
 */
package org.apache.commons.lang3;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class AppendOrSleepBiConsumer implements FailableBiConsumer<Object, Object, Throwable> {
    public final int kind;

    public AppendOrSleepBiConsumer(final int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(final Object first, final Object second) throws Throwable {
        switch (kind) {
            case 0: AppendableJoiner.a((Appendable) first, (Object) second);
                return;
            // first must be a boxed Long (milliseconds) and second a boxed Integer (nanoseconds),
            // or the casts throw ClassCastException. Thread.sleep rejects negative milliseconds or
            // nanoseconds outside 0..999999. For example, accept(5L, 0) sleeps for about 5 ms.
            default: Thread.sleep((long) first, (int) second); return;
        }
    }

}
