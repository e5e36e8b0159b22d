/*
 * Switches the video player view based on a fullscreen flag fixed at construction: true calls
 * handleBackPressed, and false calls showNormalScreen.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import java.util.ArrayList;

public final class VideoPlaybackToggle {
    public final boolean fullscreen;
    public final VideoPlayerActivity activity;

    public VideoPlaybackToggle(VideoPlayerActivity videoPlayerActivity, boolean isFullscreen) {
        this.activity = videoPlayerActivity;
        this.fullscreen = isFullscreen;
    }

    public void updateState() {
        if (fullscreen) {
            String tag = VideoPlayerActivity.logTag;
            activity.handleBackPressed();
        } else {
            activity.showNormalScreen();
        }
    }

    /**
     * Does the same switch as updateState, then calls logLectureFeedback with null, an empty
     * string and a new empty list.
     */
    public void updateAndReload() {
        String emptyString = "";
        if (fullscreen) {
            String tag = VideoPlayerActivity.logTag;
            activity.handleBackPressed();
        } else {
            activity.showNormalScreen();
        }
        activity.logLectureFeedback(null, emptyString, new ArrayList<>());
    }
}
