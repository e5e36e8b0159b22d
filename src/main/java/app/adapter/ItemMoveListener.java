/*
 * Reports a row moved between two positions; onMoveCompleted defaults to doing nothing.
 */
package app.adapter;

public interface ItemMoveListener {
    void onItemMoved(int fromPosition, int toPosition);

    default void onMoveCompleted() {}
}
