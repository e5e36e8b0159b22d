package app.adapter;

/**
 * Host of a doubt list (FeedAdapter mode 0): asked to load the list again.
 */
public interface DoubtClickListener {
    void onRetry();
}
