package app.ui;

/**
 * Notified with the index of the item that was selected.
 */
public interface IndexListener {
    void onItemSelected(int i);
}
