package app.adapter;

/**
 * Host of a compact HighlistAdapter list (the to-do list); the adapter keeps it as its listener.
 */
public interface ListCallback {
}
