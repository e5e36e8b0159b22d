/*
 * Two-argument consumer that waits on a target for a bounded time. Kind 0 calls the target's
 * wait(millis, nanos), and any other kind calls join(millis, nanos) on the target as a Thread.
 * first must be a boxed Long and second a boxed Integer.
 */
package org.apache.commons.lang3;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class DispatchingTimedBiConsumer implements FailableBiConsumer<Object, Object, Throwable> {
    public final Object target;
    public final int kind;
    public DispatchingTimedBiConsumer(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void accept(final Object first, final Object second) throws Throwable {
        switch (kind) {
            // Object.wait requires the caller to hold the target's monitor, otherwise it throws
            // IllegalMonitorStateException.
            case 0: ((java.lang.Object) target).wait((long) first, (int) second); break;
            default: ((Thread) target).join((long) first, (int) second); break;
        }

    }

}
