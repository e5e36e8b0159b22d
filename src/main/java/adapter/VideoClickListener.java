package adapter;

/**
 * Told the URL of a video tapped in a VideoListAdapter; onPayClicked is the host's pay action
 * (ProPlanSubscriptionActivity starts the purchase of its selected plan).
 */
public interface VideoClickListener {
    void onVideoClick(String videoUrl);

    void onPayClicked();
}
