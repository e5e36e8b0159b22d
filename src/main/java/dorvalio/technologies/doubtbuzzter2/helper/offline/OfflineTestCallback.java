package dorvalio.technologies.doubtbuzzter2.helper.offline;

/**
 * Callback interface for offline test submission results.
 */
public interface OfflineTestCallback {
    /**
     * Called before the test is sent to the server.
     */
    void onStart();
    /**
     * Called when the test is successfully submitted.
     */
    void onSuccess();
    /**
     * Called when test submission fails.
     */
    void onError();
}
