package org.apache.commons.lang3;

import java.util.function.Predicate;

/**
 * Predicate that passes its fixed thread id and each tested Thread to ThreadUtils.a.
 */
public final class ThreadIdPredicate implements Predicate {
    public final long threadId;

    public ThreadIdPredicate(final long threadId) {
        this.threadId = threadId;
    }

    @Override
    public boolean test(Object thread) {
        return ThreadUtils.a(threadId, (Thread) thread);
    }

}
