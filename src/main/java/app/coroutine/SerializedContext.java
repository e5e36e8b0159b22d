/*
 * Carries coroutine context elements through Java serialization; on reading, readResolve rebuilds
 * one combined context and returns it in place of this holder.
 */
package app.coroutine;

import java.io.Serializable;

import kotlin.coroutines.CombinedContext$Serialized$Companion;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SerializedContext implements Serializable {

    
    public final CoroutineContext[] contexts;
    private static final long serialVersionUID = 0;

    static {
        new CombinedContext$Serialized$Companion(0);
    }

    public SerializedContext(CoroutineContext[] contexts) {
        this.contexts = contexts;
    }

    /**
     * Folds left from the empty context, so an empty array yields the empty context itself.
     */
    private Object readResolve() {
        CoroutineContext hashmap = EmptyCoroutineContext.INSTANCE;
        for (CoroutineContext context : contexts) {
            hashmap = hashmap.plus(context);
        }
        return hashmap;
    }
}
