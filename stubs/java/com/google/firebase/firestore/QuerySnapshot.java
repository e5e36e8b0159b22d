package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/** Stand-in for com.google.firebase.firestore.QuerySnapshot (firebase-firestore is not served by Maven Central). */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    /**
     * Offers only iteration, not getDocuments or size.
     */
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
