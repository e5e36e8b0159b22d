/*
 * Holds a subscriber through a weak reference and runs callbacks on it only while it is still
 * reachable, so holding this wrapper never keeps the subscriber alive.
 */
package app.config;

import java.lang.ref.WeakReference;

import app.mibevik.Subscriber;

import kotlin.jvm.functions.Function1;

public final class WeakSubscriber {

    public final SubscriberRegistry registry;

    public final WeakReference with;

    public WeakSubscriber(SubscriberRegistry registry, Subscriber with) {
        this.registry = registry;
        this.with = new WeakReference<>(with);
    }

    public final void dispatch(final Function1 callback) {
        Subscriber subscriber = (Subscriber) with.get();
        // Once the subscriber has been collected, the callback is dropped without any notice.
        if (subscriber == null) {
            return;
        }

        try {
            callback.invoke(subscriber);
        } catch (Exception e) {
            registry.logger.error("Exception in subscriber callback: " + e.getMessage());
        }
    }
}
