/*
 * Two-state flag for whether a to-do list has been created.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum ToDoListState {
    TO_DO_LIST_NOT_CREATED,
    TO_DO_LIST_CREATED
}
