package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore is not served by Maven Central): a
 * copy of one document's fields as read by DocumentReference.get().
 */
public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data == null ? null : new LinkedHashMap<>(data);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The document's fields, or null when the document does not exist (as Firestore answers). */
    public Map<String, Object> getData() {
        return data;
    }
}
