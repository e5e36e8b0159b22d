/*
 * Single lazily initialized value, built by LazyInitializers.holderInitializer on first access.
 */
package app.replay;

import kotlin.LazyKt;

import util.DigestHolder;

public abstract class LazyHolder {
    public static final DigestHolder lazyHolder = LazyKt.lazy(LazyInitializers.holderInitializer);
}
