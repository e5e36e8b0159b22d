/*
 * Insertion-ordered map of cached entries, filled by cacheIfAbsent and pruned by
 * PreDrawDetachListener when a view detaches.
 */
package app.replay;

import java.util.LinkedHashMap;
import java.util.Map;

import model.KeyedEntry;

public final class EventCache {
    public final LinkedHashMap entries;

    public EventCache(int variant) {
        switch (variant) {
            case 1:
                this.entries = new LinkedHashMap();
                break;
            default:
                this.entries = new LinkedHashMap();
                break;
        }
    }

    // Stores the entry under its first key unless that key is already present.
    public final void cacheIfAbsent(KeyedEntry entry) {
        long[] keys = entry.keys;
        // An entry with no keys is never stored; for keys {5, 9} followed by keys {5, 2}, only the
        // first entry stays under 5.
        if (keys.length > 0) {
            Map map = this.entries;
            if (map.containsKey(Long.valueOf(keys[0]))) {
                return;
            }
            map.put(Long.valueOf(entry.keys[0]), entry);
        }
    }
}
