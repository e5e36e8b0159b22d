package feedback;

import dorvalio.technologies.doubtbuzzter2.activity.VideoPlaybackToggle;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;

/**
 * The state of one lecture feedback sheet: the player it belongs to, whether the viewer voted
 * like (isPositive) and whether the sheet came from leaving the player (fullscreen). handleBack
 * closes the sheet without feedback.
 */
public final class BackHandler {
    public final VideoPlayerActivity host;
    public final boolean isPositive;
    public final boolean fullscreen;

    public BackHandler(VideoPlayerActivity host, boolean isPositive, boolean fullscreen) {
        this.host = host;
        this.isPositive = isPositive;
        this.fullscreen = fullscreen;
    }

    public void handleBack() {
        if (host.feedbackDialog != null && host.feedbackDialog.isShowing()) {
            host.feedbackDialog.dismiss();
        }
        new VideoPlaybackToggle(host, fullscreen).updateAndReload();
    }
}
