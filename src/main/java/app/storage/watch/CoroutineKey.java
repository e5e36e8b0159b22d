/*
 * Stateless class usable as a coroutine context key, with INSTANCE as its shared instance.
 */
package app.storage.watch;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineKey implements CoroutineContext.Key {
    public static final CoroutineKey INSTANCE = new CoroutineKey();
}
