/*
 * Callback taking a key, an option and a selected flag each time a filter changes.
 */
package app.adapter;

public interface FilterListener {
    void onFilterChanged(String key, String option, boolean selected);
}
