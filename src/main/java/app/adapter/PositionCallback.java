/*
 * Callback that reports a new position as a single int.
 */
package app.adapter;

public interface PositionCallback {

    void onPositionChanged(int pos);
}
