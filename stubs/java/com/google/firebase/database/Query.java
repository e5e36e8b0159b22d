package com.google.firebase.database;

import java.util.List;

/**
 * Stand-in for com.google.firebase.database.Query (firebase-database is not served by Maven Central): a path in the
 * in-memory tree of {@link FirebaseDatabase} that value listeners can watch.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addRegistration(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addRegistration(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeRegistration(this, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }
}
