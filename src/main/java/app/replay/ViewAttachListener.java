/*
 * Attach-state listener whose mode decides both what the target is and which callback acts: mode 0
 * expects a DirtyViewTracker, and any other mode a DialogHolder.
 */
package app.replay;

import android.view.View;

import ui.DialogHolder;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {

    public final int mode;

    public final View view;

    public final Object target;

    public ViewAttachListener(View view, Object target, int mode) {
        this.mode = mode;
        this.view = view;
        this.target = target;
    }

    private final void attachHook(View v) {
    }

    private final void detachHook(View v) {
    }

    // Mode 0 adds a pre-draw listener on attach; other modes dismiss the dialog on detach.
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        switch (this.mode) {
            case 0:
                // Removing itself before adding the tracker keeps the pre-draw listener from being
                // added twice on a later attach.
                this.view.removeOnAttachStateChangeListener(this);
                view.getViewTreeObserver().addOnPreDrawListener((DirtyViewTracker) this.target);
                break;
            default:
                break;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // A target of the wrong type for the mode fails with a ClassCastException when
                // this callback runs.
                this.view.removeOnAttachStateChangeListener(this);
                ((DialogHolder) this.target).dismiss();
                break;
        }
    }
}
