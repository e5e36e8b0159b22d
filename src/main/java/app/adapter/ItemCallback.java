/*
 * Callback receiving a string value together with the chosen list item.
 */
package app.adapter;

public interface ItemCallback {
    void onItemSelected(String value, app.model.ListItem item);
}
