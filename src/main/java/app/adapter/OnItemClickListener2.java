/*
 * Callback that receives the adapter position of a clicked item.
 */
package app.adapter;

public interface OnItemClickListener2 {
     void onItemClick(int position);
}
