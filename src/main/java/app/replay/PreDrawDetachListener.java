/*
 * One-shot cleanup attached to a view: when the view leaves its window, the listener undoes
 * pre-draw tracking and drops its cache entry.
 */
package app.replay;

import android.view.View;

public final class PreDrawDetachListener implements View.OnAttachStateChangeListener {
    public final int key;
    public final EventCache registry;
    public final View view;
    public final DirtyViewTracker preDrawListener;
    public PreDrawDetachListener(View view, DirtyViewTracker dirtyViewTracker, EventCache eventCache, int key) {
        this.view = view;
        this.preDrawListener = dirtyViewTracker;
        this.registry = eventCache;
        this.key = key;
    }
    public final void onViewAttachedToWindow(View view) {
    }
    public final void onViewDetachedFromWindow(View view) {
        // Unregistering itself first means later attach cycles of the same view never run this
        // cleanup again.
        this.view.removeOnAttachStateChangeListener(this);
        view.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        // The key is boxed as an Integer before it is removed from the shared map.
        this.registry.entries.remove(Integer.valueOf(this.key));
    }
}
