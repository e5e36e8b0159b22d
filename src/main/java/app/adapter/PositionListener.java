/*
 * Callback interface through which a list reports one selected position.
 */
package app.adapter;

public interface PositionListener {
    void onPositionSelected(int position);
}
