package app.todo;

/**
 * Host of SubjectSelectionFragment (the to-do steps screen); the fragment reaches the host through it.
 */
public interface SubjectSelectionListener {
}
