/*
 * Hands out increasing ids from a lazily built shared counter; after a reset to 10, the next id is
 * 11.
 */
package app.replay;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.LazyKt;

import util.DigestHolder;

public abstract class IdGenerator {

    public static final DigestHolder idCounter = LazyKt.lazy(ReflectionLookup.rootMethod);

    public static int nextId() {
        return ((AtomicInteger) idCounter.getValue()).incrementAndGet();
    }
}
