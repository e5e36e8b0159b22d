/*
 * Pairs a batch number with an immutable document map that fromMap builds from a map of document
 * keys to entries.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Selection {
    public final int batchId;
    public final app.collection.PersistentMap filter;

    public Selection(int i, app.collection.PersistentMap filter) {
        this.batchId = i;
        this.filter = filter;
    }

    public static Selection fromMap(int i, HashMap hashMap) {
        app.collection.PersistentMap filter = app.model.DocumentMaps.EMPTY;
        // filter is reassigned with each insert result, and an empty input map yields the EMPTY
        // map unchanged.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            filter = filter.insert((app.model.DocumentKey) entry.getKey(), ((Entry) entry.getValue()).document);
        }
        return new Selection(i, filter);
    }
}
