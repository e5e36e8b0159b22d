/*
 * Immutable wrapper around a single long value, alongside one static NativeSharedCounter created
 * when the class loads.
 */
package app.storage.watch;

import androidx.datastore.core.NativeSharedCounter;

public final class CounterValue {
    public static final NativeSharedCounter SHARED_COUNTER = new NativeSharedCounter();
    public final long value;

    public CounterValue(long j) {
        this.value = j;
    }
}
