package logtag;

/**
 * Names the log tag of the to-do list screens (TodoListFragment takes its simple name as TAG).
 */
public final class TodoLogTag {
    private TodoLogTag() {
    }
}
