package dispatch;

/**
 * Told after a wrapped click listener has run (app.adapter.ActionClickListener 15 forwards the
 * click to the real listener first).
 */
public interface ClickDispatcher {
    void onDispatched(int clicks);
}
