package subscription;

/**
 * Tap on an item of a promotional carousel (test series carousel: TestSeriesCarouselListener).
 * ClickDebouncer-filtered clicks arrive here with the item position.
 */
public interface SubscriptionCallback {
    void onItemClick(int position);
}
