package app.todo;

/**
 * Host of TodoStepsFragment2 (the to-do steps screen); onAttach requires the context to implement it.
 */
public interface TodoStepsHost {
}
