/*
 * Resumes playback from a saved position when the resume prompt is confirmed. The player seeks to
 * seekPosition and is set to play when ready, then the resume dialog is dismissed and
 * scheduleFeedbackCheck is called. Every mode value runs these same steps.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

public final class VideoResumeClickListener implements View.OnClickListener {

    public final VideoPlayerActivity videoActivity;
    public final long seekPosition;
    public final int mode;

        public VideoResumeClickListener(VideoPlayerActivity videoActivity, long seekPosition, int mode) {
            this.mode = mode;
            this.videoActivity = videoActivity;
            this.seekPosition = seekPosition;
        }

        @Override
        public void onClick(View v) {

            switch (this.mode){
                case 0:
                    VideoPlayerActivity ar = this.videoActivity;
                    // Seeking before setPlayWhenReady(true) makes playback start at the saved
                    // position rather than where the player stood. seekPosition is in
                    // milliseconds, as ExoPlayer's seekTo expects, and is fixed when the listener
                    // is built.
                    ar.exoPlayer.seekTo(seekPosition);
                    ar.exoPlayer.setPlayWhenReady(true);
                    ar.resumeDialog.dismiss();
                    ar.scheduleFeedbackCheck();
                break;
                default:
                    VideoPlayerActivity videoPlayerActivity = this.videoActivity;
                    videoPlayerActivity.exoPlayer.seekTo(seekPosition);
                    videoPlayerActivity.exoPlayer.setPlayWhenReady(true);
                    videoPlayerActivity.resumeDialog.dismiss();
                    videoPlayerActivity.scheduleFeedbackCheck();
                break;
            }

        }
    }
