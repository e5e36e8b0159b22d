package adapter;

/**
 * Told the URL of a video tapped in a VideoListAdapter.
 */
public interface VideoClickListener {
    void onVideoClick(String videoUrl);
}
