/*
 * A Runnable that performs one of three actions on VideoPlayerActivity, chosen by the action code.
 * Action 0 sets up speech recognition once the microphone permission is held. Action 1 opens the
 * quality settings, shows a tip and saves the chosen quality. Any other code hides the answer
 * animations.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.pm.PackageManager;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.ShowTooltipRunnable;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto;

import tooltip.ComponentContainer;

import java.lang.ref.WeakReference;

public final class VideoPlayerTask implements Runnable {
    public final int action;
    public final VideoPlayerActivity activity;

    public VideoPlayerTask(VideoPlayerActivity videoPlayerActivity, int i) {
        this.action = i;
        this.activity = videoPlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (i) {
            case 0:
                // When no player exists, action 0 does nothing at all.
                if (videoPlayerActivity.exoPlayer != null) {
                    // Without RECORD_AUDIO, playback is paused and the permission is requested
                    // with request code 101. The recognizer is not created in that case; the
                    // result is delivered to the activity under that code.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(videoPlayerActivity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                        videoPlayerActivity.exoPlayer.pause();
                        Log.d("micIssue pop up", "initializeSpeechRecognizer speech recognition : ");
                        androidx.core.app.ActivityCompat.requestPermissions(videoPlayerActivity, new String[]{"android.permission.RECORD_AUDIO"}, 101);
                        return;
                    }
                    // A new recognizer is created on each run, with the activity as its
                    // RecognitionListener, before playback resumes.
                    videoPlayerActivity.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(videoPlayerActivity);
                    videoPlayerActivity.speechRecognizer.setRecognitionListener(videoPlayerActivity);
                    videoPlayerActivity.exoPlayer.play();
                    return;
                }
                return;
            case 1:
                // Playback is paused first; the settings button is then clicked before the
                // controls button, and the tip is anchored to the speed panel.
                videoPlayerActivity.exoPlayer.pause();
                videoPlayerActivity.settingsButton.performClick();
                videoPlayerActivity.controlsButton.performClick();
                MyTooltipDto build = MyTooltipDto.builder().text(videoPlayerActivity.getString(R.string.tip_tray_select_video_quality)).isRightAnchor(true).alignment(20).autoDismiss(true).hideArrow(true).build();
                TooltipHelper tooltipHelper = TooltipHelper.getInstance();
                View anchorView = videoPlayerActivity.speedPanel;
                ComponentContainer anchor = new ComponentContainer(anchorView, videoPlayerActivity);
                // The anchor is stored on the TooltipHelper singleton so that later code can reach
                // the tooltip that is showing.
                tooltipHelper.tooltip = anchor;
                // Posting defers showing the tip until the anchor view's queued work runs, after
                // the clicks above have taken effect.
                anchorView.post(new ShowTooltipRunnable(anchor, anchorView, build));
                View view = videoPlayerActivity.speedPanel;
                new WeakReference(view);
                view.getContext();
                // The chosen quality name is stored locally, under a key taken from a string
                // resource, and also written to the remote user reference.
                String string = videoPlayerActivity.getString(R.string.shared_pref_quality_level);
                MyApplication.saveData(videoPlayerActivity.selectedQualityName, string);
                MyApplication.getUserVideoQualityRef().setValue(videoPlayerActivity.selectedQualityName);
                return;
            default:
                // Hides all three answer animations.
                videoPlayerActivity.loadingAnimation.setVisibility(View.GONE);
                // cancelAnimation also stops any animation still running, not just its visibility.
                videoPlayerActivity.loadingAnimation.cancelAnimation();
                videoPlayerActivity.correctAnimation.setVisibility(View.GONE);
                videoPlayerActivity.correctAnimation.cancelAnimation();
                videoPlayerActivity.wrongAnimation.setVisibility(View.GONE);
                videoPlayerActivity.wrongAnimation.cancelAnimation();
                return;
        }
    }
}
