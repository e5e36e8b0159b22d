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
        VideoPlayerActivity vp = activity;
        if (fullscreen) {
            String tag = VideoPlayerActivity.logTag;
            vp.handleBackPressed();
        } else {
            vp.showNormalScreen();
        }
    }

    public void updateAndReload() {
        String emptyString = "";
        VideoPlayerActivity vp = activity;
        if (fullscreen) {
            String tag = VideoPlayerActivity.logTag;
            vp.handleBackPressed();
        } else {
            vp.showNormalScreen();
        }
        vp.logLectureFeedback(null, emptyString, new ArrayList<>());
    }
}
