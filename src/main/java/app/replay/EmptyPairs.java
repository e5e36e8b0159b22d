/*
 * Shared Kotlin pair of a null first value and an empty list.
 */
package app.replay;

import kotlin.Pair;
import kotlin.collections.EmptyList;

public abstract class EmptyPairs {
    public static final Pair emptyPair = new Pair(null, EmptyList.INSTANCE);
}
