/*
 * Runnable that binds a target and an index at construction. Kind 0 passes a
 * Functions.FailableRunnable array and the index to Functions.m; any other kind passes a
 * FailableIntConsumer and the index to Failable.l.
 */
package org.apache.commons.lang3;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableIntConsumer;
import org.apache.commons.lang3.function.FailableRunnable;

public final class DispatchingFailableRunnable implements FailableRunnable {
    public final Object target;
    public final int index;
    public final int kind;

    public DispatchingFailableRunnable(final Object target, final int index, final int kind) {
        this.target = target;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: Functions.m((Functions.FailableRunnable[]) target, index); return;
            // Without a return this branch leaves the switch and run ends, which has the same
            // effect as case 0's return.
            default: Failable.l((FailableIntConsumer<Throwable>) target, index);
        }
    }

}
