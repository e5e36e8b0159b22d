/*
 * Holds a map and lock shared by all instances as statics, plus a per-instance LruCache2 built
 * with argument 2.
 */
package app.queue;

import app.preference.LruCache2;

import java.util.LinkedHashMap;

public final class EventCache {
    public static final LinkedHashMap cache = new LinkedHashMap();
    public static final Object LOCK = new Object();
    public final LruCache2 buffer = new LruCache2(2);
}
