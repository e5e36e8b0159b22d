/*
 * One class serves several callback interfaces, and the int passed to the constructor picks the
 * branch that create, onResult, handle and apply take. The same instance can be registered as a
 * component factory, a boolean result callback, an observer dispatcher, a function or a task
 * continuation. Each of those four methods switches on type on its own, so a type value matters
 * only to the methods that test it, and any value they do not list falls to their default branch.
 * The two then methods ignore type entirely.
 */
package app.analytics3;

import app.query.OnErrorResponseListener;

import webview.client.ResultCallback;
import webview.client.StringChecks;

import mapping.Callback;

import components.ComponentContainer;

import contexts.ContextBuilder;

import crash.CrashSafety;

import features.FeatureInitializer;

import hosts.QueryHost;

import observers.Observer;
import observers.Subject;
import observers.Subscriber;

import priority.PriorityMapping;

import registry.Handler;

import results.ResultHolder;

import storage.Listener;

import tasks.WorkItem;

import tracking.EventTracker;

import transport.ContextFactory;

import values.ValueSource;

import versions.AgentPublisher;
import versions.DataCallback;
import versions.VersionEntry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.firestore.FirestoreRegistrar;

import java.util.ArrayList;
import java.util.Set;

public final class MultiTypeHandler implements ResultCallback, Callback, Handler, SuccessContinuation, Listener, Subscriber, Continuation {
    public final int type;

    /**
     * Unwraps a ResultHolder. A successful task becomes a completed task holding its value field,
     * and a failed task becomes a failed task carrying the same exception.
     */
    @Override
    public Object then(Task task) {
        return task.isSuccessful() ? Tasks.forResult(((ResultHolder) task.getResult()).value)
                : Tasks.forException(task.getException());
    }

    /**
     * Ignores the input and returns an already-completed task with a null result, so a chained
     * step continues at once.
     */
    @Override
    public Task then(Object obj) {
        return Tasks.forResult(null);
    }

    /**
     * Types 2, 3 and 4 go to three different TransportRegistrar calls, 10 builds an AgentPublisher
     * and 14 goes to AbtRegistrar. Every other value, including 0, falls to FirestoreRegistrar.
     */
    @Override
    public Object create(ComponentContainer container) {
        switch (type) {
            case 2:
                return TransportRegistrar.c(container);
            case 3:
                return TransportRegistrar.b(container);
            case 4:
                return TransportRegistrar.a(container);
            case 10: {
                // Collects every VersionEntry registered in the container and passes that set to
                // the publisher.
                Set entries = container.getAll(VersionEntry.class);
                // lazily create the shared registry
                DataCallback registry = DataCallback.instance;
                // Double-checked creation: the unlocked read skips the monitor once the registry
                // exists, and the second read inside the lock stops two threads that both saw null
                // from each creating a registry.
                if (registry == null) {
                    synchronized (DataCallback.class) {
                        registry = DataCallback.instance;
                        if (registry == null) {
                            registry = new DataCallback(0);
                            DataCallback.instance = registry;
                        }
                    }
                }
                // Every AgentPublisher built here shares the one DataCallback held in
                // DataCallback.instance.
                return new AgentPublisher(entries, registry);
            }
            case 14:
                return AbtRegistrar.a(container);
            default:
                return FirestoreRegistrar.a(container);
        }
    }

    /**
     * Acts only when z is true. Type 0 runs WorkItem(4) through StringChecks.runTask, and any
     * other type enables EventTracker and starts it. Each branch is skipped while CrashSafety
     * reports its class disabled, and any Throwable goes to CrashSafety instead of reaching the
     * caller.
     */
    @Override
    public void onResult(boolean z) {
        switch (type) {
            case 0:
                if (z) {
                    if (!CrashSafety.isDisabled(FeatureInitializer.class)) {
                        try {
                            StringChecks.runTask(new WorkItem(4));
                        } catch (Throwable e) {
                            CrashSafety.handleThrowable(e, FeatureInitializer.class);
                        }
                    }
                }
                return;
            default:
                if (z) {
                    if (!CrashSafety.isDisabled(EventTracker.class)) {
                        try {
                            // The flag is set before start, so it stays true even if start throws.
                            EventTracker.enabled = true;
                            EventTracker.instance.start();
                        } catch (Throwable e) {
                            CrashSafety.handleThrowable(e, EventTracker.class);
                        }
                    }
                }
                return;
        }
    }

    /**
     * Forwards one lifecycle event per type: 17 started, 18 ended, 19 cancelled, 20 paused, and
     * any other value resumed. Only the first three pass the subject along.
     */
    @Override
    public void handle(Observer observer, Subject subject) {
        switch (type) {
            case 17:
                observer.onStarted(subject);
                return;
            case 18:
                observer.onEnded(subject);
                return;
            case 19:
                observer.onCancelled(subject);
                return;
            case 20:
                observer.onPaused();
                return;
            default:
                observer.onResumed();
                return;
        }
    }

    /**
     * Type 5 reads a ValueSource, 13 loads transport contexts from a database, and any other value
     * wraps a QueryHost. The argument is cast unchecked, so an argument of the wrong type throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        switch (type) {
            case 5:
                return ((ValueSource) obj).get();
            case 13: {
                // The join with events keeps only contexts that have at least one event, and
                // distinct drops the repeats the join produces when a context has several events.
                Cursor cursor = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                ArrayList contexts;
                try {
                    contexts = new ArrayList();
                    while (cursor.moveToNext()) {
                        ContextBuilder builder = ContextFactory.builder();
                        builder.setBackendName(cursor.getString(1));
                        // Column 2 holds the stored priority number, which PriorityMapping turns
                        // back into a priority value.
                        builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                        String string = cursor.getString(3);
                        // Extras are stored as Base64 text with flag 0, which is Base64.DEFAULT. A
                        // NULL column stays null rather than becoming an empty array.
                        builder.extras = string == null ? null : Base64.decode(string, 0);
                        contexts.add(builder.build());
                    }
                } finally {
                    // Closing in finally releases the cursor even when a row fails to decode or
                    // build.
                    cursor.close();
                }
                // No matching rows yields an empty list, never null.
                return contexts;
            }
            default:
                return new OnErrorResponseListener((QueryHost) obj);
        }
    }

    public MultiTypeHandler(int type) {
        this.type = type;
    }
}
