package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (firebase-firestore is not served by Maven Central). */
public class QueryDocumentSnapshot {

    private final Map<String, Object> data;

    QueryDocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
