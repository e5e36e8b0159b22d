package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore is not served by Maven Central): one
 * document of the in-memory store.
 */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    /**
     * Writes the fields of a map; with SetOptions.merge() the document's other fields stay, otherwise they are
     * dropped.
     */
    public Task<Void> set(Object data, SetOptions options) {
        synchronized (firestore) {
            Map<String, Map<String, Object>> documents = firestore.documents(collectionPath);
            Map<String, Object> fields = options.merge && documents.containsKey(id) ? documents.get(id) : new LinkedHashMap<>();
            for (Map.Entry<?, ?> field : ((Map<?, ?>) data).entrySet()) {
                fields.put(String.valueOf(field.getKey()), field.getValue());
            }
            documents.put(id, fields);
        }
        return Tasks.forResult(null);
    }

    /** The document's path, "collection/id". */
    public String getPath() {
        return collectionPath + "/" + id;
    }

    /** Reads the document; a missing document gives a snapshot whose getData() is null. */
    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            return Tasks.forResult(new DocumentSnapshot(id, firestore.documents(collectionPath).get(id)));
        }
    }
}
