/*
 * Detach listener that unregisters a view's integer key from one of two maps, chosen by mode; the
 * attach callback does nothing. In the non-zero mode it also resets the shared id counter once the
 * last tracked view is gone.
 */
package app.replay;

import android.view.View;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ViewDetachListener implements View.OnAttachStateChangeListener {

    public final int mode;

    public final View view;

    public final int key;

    public final Object target;

    public ViewDetachListener(View view, int key, int mode, Object target) {
        this.mode = mode;
        this.view = view;
        this.target = target;
        this.key = key;
    }

    private final void attachHook(View v) {
    }

    private final void detachHook(View v) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View v) {
        int currentMode = this.mode;
    }

    // Mode 0 unregisters the key from a ViewRegistry; other modes from the replay dependencies.
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.mode) {
            case 0:
                // The target must be a ViewRegistry here, and the key is boxed to Integer before
                // removal.
                this.view.removeOnAttachStateChangeListener(this);
                ((ViewRegistry) this.target).registry.remove(Integer.valueOf(this.key));
                return;
            default:
                this.view.removeOnAttachStateChangeListener(this);
                ((Map) ((ReplayDependencies) this.target).sender.viewsByTarget.getValue()).remove(Integer.valueOf(this.key));
                // When the map becomes empty, the counter drops to 10, so the next
                // IdGenerator.nextId call returns 11.
                if (((Map) ((ReplayDependencies) this.target).sender.viewsByTarget.getValue()).isEmpty()) {
                    ((AtomicInteger) IdGenerator.idCounter.getValue()).set(10);
                }
                return;
        }
    }
}
