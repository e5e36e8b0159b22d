package app.todo;

/**
 * Work posted shortly after a to-do step fragment has laid out its views. Kind 0 (TodoStepsFragment)
 * re-checks whether the list overflows its viewport, so the "next" card matches the final layout.
 */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TodoStepsFragment fragment = (TodoStepsFragment) target;
        if (fragment.isAdded() && fragment.recycler != null) {
            new LayoutVisibilityListener(fragment, 0).onGlobalLayout();
        }
    }
}
