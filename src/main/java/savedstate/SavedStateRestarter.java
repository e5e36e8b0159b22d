/*
 * Connects a SavedStateOwner's lifecycle to a restore callback. attach must run once, while the
 * owner's lifecycle is still INITIALIZED. It then runs onRestore, registers a lifecycle observer
 * built on this object, and marks the restarter attached.
 */
package savedstate;

import callbacks.RestoreCallback;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import observers.LifecycleObserverCallback;

import java.util.LinkedHashMap;

import store.ProviderStore;

import owners.SavedStateOwner;

public final class SavedStateRestarter {
    public final SavedStateOwner owner;
    public final RestoreCallback onRestore;

    public final ProviderStore components;
    public final LinkedHashMap providers;

    public boolean restored;

    public Bundle restoredState;

    public boolean allowRestore;

    // Whether the registry has been attached.
    public boolean attached;

    public SavedStateRestarter(SavedStateOwner savedStateRegistryOwner, RestoreCallback restoreCallback) {
        this.owner = savedStateRegistryOwner;
        this.onRestore = restoreCallback;
        this.components = new ProviderStore(23);
        this.providers = new LinkedHashMap();

        this.allowRestore = true;
    }

    public final void attach() {
        var lifecycleOwner = owner;
        // Reads the state field of LifecycleRegistry directly, so the owner's lifecycle must be
        // that class or the cast throws ClassCastException.
        var lifecycleInitialized = ((LifecycleRegistry) lifecycleOwner.getLifecycle()).state == Lifecycle.State.INITIALIZED;
        if (!lifecycleInitialized) {
            throw new IllegalStateException("Restarter must be created only during " +
                    "owner's initialization stage");
        } else if (attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        } else {
            onRestore.invoke();

            var lifecycleObserver = new LifecycleObserverCallback(this, 2);
            lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);

            // Set only after onRestore and the observer registration succeed, so an exception in
            // either leaves attached false and attach can be retried.
            this.attached = true;
        }
    }

}
