/*
 * Callback with a single no-argument hook for requesting a refresh.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface UpdateCallback {
    void onRefresh();
}
