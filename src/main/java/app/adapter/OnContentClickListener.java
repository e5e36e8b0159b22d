/*
 * Receives a tapped content row's position and its header title.
 */
package app.adapter;

public interface OnContentClickListener {
    void onContentClick(int i, String headerTitle);
}
