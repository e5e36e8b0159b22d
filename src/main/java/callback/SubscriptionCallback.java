package callback;

/**
 * Opens the carousel item at a position (activity.ResponseHandler on the toppers notes screen).
 */
public interface SubscriptionCallback {
    void openCarouselItem(int position);
}
