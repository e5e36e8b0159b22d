/*
 * Receives a progress sheet's close click, and its item when the action row is tapped.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface SheetCallback {
    void onCloseClick();

    void onItemSelected(String item);
}
