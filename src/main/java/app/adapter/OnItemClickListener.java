/*
 * Receives the position of a tapped item in its list.
 */
package app.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
