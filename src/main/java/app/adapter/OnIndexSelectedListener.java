/*
 * Callback that reports which position in a list was selected.
 */
package app.adapter;

public interface OnIndexSelectedListener {
    public void onIndexSelected(int position);
}
