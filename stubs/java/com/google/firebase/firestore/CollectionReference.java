package com.google.firebase.firestore;

import java.util.LinkedHashMap;

/** Stand-in for com.google.firebase.firestore.CollectionReference (firebase-firestore is not served by Maven Central). */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, new LinkedHashMap<>());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }
}
