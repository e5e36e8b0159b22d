package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for com.google.firebase.firestore.Query (firebase-firestore is not served by Maven Central): the documents
 * of one collection whose fields equal the given values.
 */
public class Query {

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final Map<String, Object> equalities;

    Query(FirebaseFirestore firestore, String collectionPath, Map<String, Object> equalities) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.equalities = equalities;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new LinkedHashMap<>(equalities);
        more.put(field, value);
        return new Query(firestore, collectionPath, more);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        synchronized (firestore) {
            // Insertion order, where Firestore returns matches sorted by document id.
            for (Map<String, Object> document : firestore.documents(collectionPath).values()) {
                if (matches(document)) {
                    matches.add(new QueryDocumentSnapshot(new LinkedHashMap<>(document)));
                }
            }
        }
        // Already complete; Firestore's task completes asynchronously.
        return Tasks.forResult(new QuerySnapshot(matches));
    }

    private boolean matches(Map<String, Object> fields) {
        for (Map.Entry<String, Object> equality : equalities.entrySet()) {
            // The field name is a literal key; Firestore reads a dotted name as a nested path.
            Object value = fields.get(equality.getKey());
            if (!fields.containsKey(equality.getKey()) || !sameValue(value, equality.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }
}
