package listener;

/**
 * Receives a failed request's message (activity.ResponseHandler; the same shape as
 * SubscriptionListener.onError).
 */
public interface ErrorResponseListener {
    void onError(String message);
}
