/*
 * Holds a database, a loader built over this cache and two value suppliers that read different
 * stores from the same session; the constructor wires all of them once and every field is final
 * afterwards.
 */
package app.core;

import app.database.queries.CacheLoader;

import java.util.concurrent.TimeUnit;

public final class Cache {
    public static final long DEFAULT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15);
    public static final long LONG_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(1);
    public final int maxEntries;
    public final Database database;
    public final CacheLoader loader;
    public final ValueSupplier primarySupplier;
    public final ValueSupplier secondarySupplier;

    public Cache(Database database, app.event.Registry registry, Session session) {
        // Kind 0 makes the supplier return the session's primaryStore, and kind 1 its
        // documentStore.
        ValueSupplier primary = new ValueSupplier(session, 0);
        ValueSupplier secondary = new ValueSupplier(session, 1);
        maxEntries = 50;
        this.database = database;
        // This cache is passed to the loader while primarySupplier and secondarySupplier are still
        // null, because they are assigned only on the following lines.
        loader = new CacheLoader(this, registry);
        primarySupplier = primary;
        secondarySupplier = secondary;
    }
}
