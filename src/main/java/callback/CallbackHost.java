package callback;

/**
 * Told that a call-back request was accepted by the server.
 */
public interface CallbackHost {
    void onCallbackSuccess();
}
