package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, which Maven Central does not serve).
 * Keeps one in-memory JSON tree per process: maps of children down to String, Long, Double and Boolean leaves.
 * A write replaces the value at its path and every listener whose path lies on, above or below the written path is
 * called on the main thread with a snapshot of its own path; writes from other threads are applied on the main
 * thread. The backend stand-in and tests write through the same public API:
 * FirebaseDatabase.getInstance().getReference(path).setValue(value).
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return DataSnapshot.copy(node);
    }

    /** Replaces the value at path (null removes it) and notifies the listeners it concerns. */
    void write(List<String> path, Object value) {
        Object normalized = DataSnapshot.normalize(value);
        // A write from another thread (the backend stand-in's, as the server's) reaches the app after what its main
        // thread is running, so after the app's own writes made meanwhile.
        if (Looper.myLooper() != mainHandler.getLooper()) {
            mainHandler.post(() -> write(path, normalized));
            return;
        }
        synchronized (this) {
            if (path.isEmpty()) {
                root = normalized instanceof Map ? castMap(normalized) : new LinkedHashMap<>();
            } else {
                put(root, path, 0, normalized);
            }
        }
        notifyListeners(path);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    private static void put(Map<String, Object> node, List<String> path, int index, Object value) {
        String key = path.get(index);
        if (index == path.size() - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new LinkedHashMap<String, Object>();
            node.put(key, child);
        }
        Map<String, Object> childMap = castMap(child);
        put(childMap, path, index + 1, value);
        // A node left without children no longer exists, as in the real database.
        if (childMap.isEmpty()) {
            node.remove(key);
        }
    }

    synchronized void addRegistration(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration);
    }

    synchronized void removeRegistration(Query query, ValueEventListener listener) {
        Iterator<Registration> iterator = registrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                registration.active = false;
                iterator.remove();
            }
        }
    }

    private synchronized void notifyListeners(List<String> changed) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (related(registration.query.path, changed)) {
                deliver(registration);
            }
        }
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /** Calls the listener on the main thread with the value its path holds when the call runs. */
    private void deliver(final Registration registration) {
        mainHandler.post(() -> {
            if (!registration.active) {
                return;
            }
            if (registration.once) {
                registration.active = false;
            }
            DatabaseReference ref = registration.query.getRef();
            registration.listener.onDataChange(new DataSnapshot(ref, read(ref.path)));
        });
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
