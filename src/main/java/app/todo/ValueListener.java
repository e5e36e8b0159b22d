/*
 * A single-method callback that hands a changed string value to its listener.
 */
package app.todo;

public interface ValueListener {

    void onValueChanged(String value);
}
