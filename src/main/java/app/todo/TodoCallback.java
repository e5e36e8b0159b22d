package app.todo;

/**
 * Host of TodoStepsFragment (the to-do steps screen); the fragment reaches the host through it.
 */
public interface TodoCallback {
}
