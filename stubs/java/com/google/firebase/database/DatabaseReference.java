package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for com.google.firebase.database.DatabaseReference (firebase-database is not served by Maven Central):
 * reads and writes one path of the in-memory tree of {@link FirebaseDatabase}.
 */
public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        if (path != null) {
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(split(path));
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        // Hex key, not Firebase's 20-character push id.
        return child(String.format("-%013x%s", System.currentTimeMillis(), UUID.randomUUID().toString().substring(0, 7)));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.write(path, value);
        // Runs at once on the calling thread; Firebase calls it later on the main thread.
        listener.onComplete(null, this);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            List<String> childPath = new ArrayList<>(path);
            childPath.addAll(split(entry.getKey()));
            // Each entry is written and notified separately, unlike Firebase's single atomic
            // update.
            database.write(childPath, entry.getValue());
        }
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", Collections.unmodifiableList(path));
    }
}
