/*
 * Holds a preference store, a cache store and a pending list, or instead just a Link in the
 * pending slot, depending on the constructor used.
 */
package app.services;

import app.callbacks.CallbackRegistry;

import app.prefs.PreferenceStore;

import app.cache.CacheStore;

import app.links.Link;

import java.util.ArrayList;

public final class ServiceRegistry{

    public volatile Object registry;
    public final Object pending;
    public volatile Object store;
    public ServiceRegistry(CallbackRegistry callbacks) {



            PreferenceStore preferenceStore = new PreferenceStore();
            CacheStore cacheStore = new CacheStore();
            this.registry = preferenceStore;
            pending = new ArrayList<>();
            this.store = cacheStore;
            // Registration comes last, after all three fields are set.
            callbacks.register(new OptionClickListener(this));

    }
    public ServiceRegistry(Link link) {
        // With this constructor registry and store stay null.
        this.pending = link;
    }
}
