/*
 * Callback with two separate notifications: a selected position and a selected text.
 */
package app.adapter;

public interface PositionTextCallback {

    void onPositionSelected(int pos);

    void onTextSelected(String text);
}
